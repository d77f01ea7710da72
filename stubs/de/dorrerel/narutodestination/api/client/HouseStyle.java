// Stand-in for the host mod's house style, the look its screens share (the host mod is not available here).
package de.dorrerel.narutodestination.api.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public interface HouseStyle {
    /** Colours as ARGB. */
    record Palette(int page, int pageLit, int pageShade, int pageEdge,
                   int accent, int accentLit, int accentDeep,
                   int ink, int inkSoft, int inkFaded, int inkOnAccent) {}

    Palette palette();

    boolean dark();

    Identifier cardArt();

    void drawInStyle(Runnable draw);

    void tooltip(GuiGraphicsExtractor g, Font font, List<String> lines, int mouseX, int mouseY, int width, int height);
}
