// Stand-in for a house style the host mod could hand in: a fixed light palette, plain drawing.
package de.dorrerel.narutodestination.api.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class PlainHouseStyle implements HouseStyle {
    private static final Palette PALETTE = new Palette(0xFFE8DCC0, 0xFFF4ECD8, 0xFFCDBE9C, 0xFF8A7450,
            0xFFB0452F, 0xFFD0654A, 0xFF7A2A1C, 0xFF2B2118, 0xFF54463A, 0xFF8A7C6C, 0xFFFFF6E8);
    private static final Identifier CARD = Identifier.fromNamespaceAndPath("narutodestination", "textures/gui/infocard/card.png");

    @Override public Palette palette() {
        return PALETTE;
    }

    @Override public boolean dark() {
        return false;
    }

    @Override public Identifier cardArt() {
        return CARD;
    }

    @Override public void drawInStyle(Runnable draw) {
        draw.run();
    }

    /** One line under the other, right of the mouse. */
    @Override public void tooltip(GuiGraphicsExtractor g, Font font, List<String> lines,
                                  int mouseX, int mouseY, int width, int height) {
        int y = mouseY - 12;
        for (String line : lines) {
            g.text(font, line, mouseX + 12, y, PALETTE.ink(), false);
            y += 10;
        }
    }
}
