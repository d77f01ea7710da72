// Stand-in for Minecraft's Screen (the game's client is not available here): title, size, font and input hooks.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final Component title;
    public int width;
    public int height;
    protected Font font;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Lays the screen out at the given size, then lets it build itself. */
    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.font = Minecraft.getInstance().font;
        init();
    }

    protected void init() {}

    public boolean isPauseScreen() {
        return true;
    }

    /** The backdrop behind the screen; the game's dimmed world draws nothing here. */
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {}

    /** The screen's own widgets; a bare screen has none. */
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {}

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        return false;
    }

    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        return false;
    }

    /** Escape and the screen's own close: back to the game. */
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(null);
    }

    // ---- host side: drive the screen as the game's input and frame loop would ----

    /** One frame: the background, then the screen; returns what was drawn. */
    public GuiGraphicsExtractor frame(int mouseX, int mouseY, float partial) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        extractBackground(g, mouseX, mouseY, partial);
        extractRenderState(g, mouseX, mouseY, partial);
        return g;
    }

    public boolean click(double x, double y, int button) {
        return mouseClicked(new MouseButtonEvent(x, y, button), false);
    }

    public boolean release(double x, double y, int button) {
        return mouseReleased(new MouseButtonEvent(x, y, button));
    }

    public boolean drag(double x, double y, int button, double dx, double dy) {
        return mouseDragged(new MouseButtonEvent(x, y, button), dx, dy);
    }

    /** Wheel up is positive. */
    public boolean scroll(double x, double y, double amount) {
        return mouseScrolled(x, y, 0, amount);
    }

    /** The Escape key: closes through onClose, as the game's screens do. */
    public void pressEscape() {
        onClose();
    }
}
