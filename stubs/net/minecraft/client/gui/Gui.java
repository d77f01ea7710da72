// Stand-in for Minecraft's Gui / screen holder (the game's client is not available here): the screen showing, if any.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private Screen screen;

    public Screen screen() {
        return screen;
    }

    /** Shows the screen, laid out at the window size; null closes the one showing. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(Minecraft.WINDOW_WIDTH, Minecraft.WINDOW_HEIGHT);
    }
}
