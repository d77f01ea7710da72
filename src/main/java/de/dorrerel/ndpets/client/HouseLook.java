package de.dorrerel.ndpets.client;

import de.dorrerel.narutodestination.api.client.HouseStyle;
import de.dorrerel.narutodestination.api.client.NarutoDestinationClientApi;
import de.dorrerel.ndpets.client.gui.Ink;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** The house's own look, read from Naruto Destination's active style. {@link House} probes for it and
 *  falls back to its own look when it is missing. */
final class HouseLook implements House.Look {
    private final HouseStyle style;
    private final Ink ink;

    private HouseLook(HouseStyle style) {
        this.style = style;
        HouseStyle.Palette p = style.palette();
        // The ink is built once here from the palette. Darkness, art, drawing and tooltips ask the
        // style again on every call.
        this.ink = new Ink(p.page(), p.pageLit(), p.pageShade(), p.pageEdge(),
                p.accent(), p.accentLit(), p.accentDeep(), p.ink(), p.inkSoft(), p.inkFaded(), p.inkOnAccent());
    }

    /** The house's active style, or the {@link IllegalStateException} that makes {@link House} fall back. */
    static House.Look create() {
        HouseStyle style = NarutoDestinationClientApi.get().style();
        // Throwing here is what makes House fall back to OWN.
        if (style == null) throw new IllegalStateException("no house style");
        return new HouseLook(style);
    }

    @Override public Ink ink() {
        return ink;
    }

    @Override public boolean dark() {
        return style.dark();
    }

    @Override public Identifier art() {
        return style.cardArt();
    }

    @Override public void draw(Runnable draw) {
        style.drawInStyle(draw);
    }

    @Override public boolean tooltip(GuiGraphicsExtractor g, Font font, List<String> lines,
                                     int mouseX, int mouseY, int width, int height) {
        style.tooltip(g, font, lines, mouseX, mouseY, width, height);
        // Always true: the house paints every tooltip it is handed.
        return true;
    }
}
