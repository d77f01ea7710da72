package de.dorrerel.ndpets.client;

import de.dorrerel.ndpets.DestinationPets;
import de.dorrerel.ndpets.client.gui.Ink;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** Naruto Destination's house look for the pet screens, or our own scroll look when it has none. */
public final class House {
    private House() { }

    /** The look behind {@link House}'s surface - the house's, or {@link #OWN}. Chosen on first use and
     *  kept for the rest of the run. */
    interface Look {
        Ink ink();
        boolean dark();
        Identifier art();
        void draw(Runnable draw);
        /** {@code false} says the house did not paint this tooltip, and the caller draws the frame itself. */
        boolean tooltip(GuiGraphicsExtractor g, Font font, List<String> lines,
                        int mouseX, int mouseY, int width, int height);
    }

    /** Our own scroll look, used where there is no house look; it declines every tooltip. */
    static final Look OWN = new Look() {
        @Override public Ink ink() { return Ink.FALLBACK; }
        @Override public boolean dark() { return false; }
        @Override public Identifier art() { return mod("scroll_stats.png"); }
        @Override public void draw(Runnable draw) { draw.run(); }
        @Override public boolean tooltip(GuiGraphicsExtractor g, Font font, List<String> lines,
                                         int mouseX, int mouseY, int width, int height) {
            return false;
        }
    };

    /**
     * Null until the first look() call, then fixed for the run.
     */
    private static Look look;

    static Look look() {
        Look found = look;
        // The fallback is stored too, so probe() runs at most once per run.
        if (found == null) look = found = probe();
        return found;
    }

    /** No reachable house style means our own scrolls for the whole run. */
    private static Look probe() {
        try {
            return HouseLook.create();
        } catch (LinkageError | RuntimeException olderMod) {
            DestinationPets.LOGGER.info("[{}] This Naruto Destination has no house style to share; the pet"
                    + " screens keep their own scroll look.", DestinationPets.MOD_ID);
            return OWN;
        }
    }

    static Identifier mod(String file) {
        // Art always comes from Destination's namespace. For example, mod("scroll_stats.png")
        // gives narutodestination:textures/gui/infocard/scroll_stats.png.
        return Identifier.fromNamespaceAndPath("narutodestination", "textures/gui/infocard/" + file);
    }

    public static Ink ink() {
        return look().ink();
    }

    /** Whether the surface behind the lines is dark. */
    public static boolean dark() {
        return look().dark();
    }

    public static Identifier art() {
        return look().art();
    }

    /** The scroll art for a roll, picked by whether the look is dark. */
    public static Identifier art(Ink.RollScroll scroll) {
        // The roll scroll picks its file from dark(), so it follows whichever look was chosen.
        return mod(scroll.art(dark()));
    }

    /** Draw some surface in the house's style, if there is one - as is otherwise. */
    public static void draw(Runnable draw) {
        look().draw(draw);
    }

    /** Draw a tooltip in the house's own style. {@code false} says the caller draws the frame itself;
     *  always {@code false} for empty lines. */
    public static boolean tooltip(GuiGraphicsExtractor g, Font font, List<String> lines,
                                  int mouseX, int mouseY, int width, int height) {
        // The check short-circuits, so empty lines never reach the look.
        return !lines.isEmpty() && look().tooltip(g, font, lines, mouseX, mouseY, width, height);
    }
}
