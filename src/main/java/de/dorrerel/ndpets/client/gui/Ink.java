/*
 * Holds an eleven-colour ARGB palette for the page, accent and text, plus the Accent colour sets
 * that themed buttons and banners draw with. own() turns this palette's accent fields into an
 * Accent. RollScroll pairs a colour name with a preset Accent and derives its art file name, and
 * roll picks one of the five presets from a Shiny.
 */
package de.dorrerel.ndpets.client.gui;

import de.dorrerel.ndpets.core.Shiny;

public record Ink(
        int page,
        int pageLit,
        int pageShade,
        int pageEdge,
        int accent,
        int accentLit,
        int accentDeep,
        int ink,
        int inkSoft,
        int inkFaded,
        int inkOnAccent
) {

    public static final Ink FALLBACK = new Ink(
            0xFFEDEBEF, 0xFFF3F0F4, 0xFFDEDAE3, 0xFFBAB6BD, 0xFFC12E4D,
            0xFFD9536F, 0xFF8E1F33, 0xFF2A1606, 0xFF6B5A4A, 0xFF9A94A0,
            0xFFF6F1E6);

    public static final int BANNER_SHADOW = 0xFF720510;

    private static final int PALE = 0xFFF6F1E6;

    private static final int INK = 0xFF2A1606;

    public record Accent(int base, int lit, int deep, int bannerShadow, int lettering, boolean inkLettered) {
        /**
         * Ink-lettered accents put their lettering on the base colour, the others on the deep one;
         * YELLOW is the only preset with ink lettering.
         */
        public int plate() {
            return inkLettered ? base : deep;
        }
    }

    public Accent own() {
        // Always uses the BANNER_SHADOW constant and never ink lettering, so plate() on the result
        // returns accentDeep.
        return new Accent(
                accent, accentLit, accentDeep, BANNER_SHADOW,
                inkOnAccent,
                false);
    }

    public int buttonInk(boolean current, Accent of) {
        return current ? of.lettering : ink;
    }

    public record RollScroll(String colour, Accent accent) {
        public String art(boolean dark) {
            // Red in light mode uses the bare name; otherwise blue in dark mode, for example,
            // gives scroll_stats_blue_dark.png, and red in dark mode gives
            // scroll_stats_red_dark.png.
            return colour.equals("red") && !dark
                    ? "scroll_stats.png"
                    : "scroll_stats_" + colour + (dark ? "_dark" : "") + ".png";
        }
    }

    public static final RollScroll RED    = new RollScroll("red",    new Accent(0xFFC12E4C, 0xFFD9536E, 0xFF8E1F32, 0xFF72050F, PALE, false));
    public static final RollScroll BLUE   = new RollScroll("blue",   new Accent(0xFF2E6CC0, 0xFF5A8FD8, 0xFF1C3F7A, 0xFF0E2A5E, PALE, false));
    public static final RollScroll GREEN  = new RollScroll("green",  new Accent(0xFF2A7E48, 0xFF4E9E68, 0xFF1A5530, 0xFF0A361A, PALE, false));
    public static final RollScroll PINK   = new RollScroll("pink",   new Accent(0xFFC8507F, 0xFFE07AA2, 0xFF8E2652, 0xFF6A1A3E, PALE, false));
    public static final RollScroll YELLOW = new RollScroll("yellow", new Accent(0xFFD6A62A, 0xFFE8C252, 0xFF6E5208, 0xFF8A6608, INK, true));

    public static RollScroll roll(Shiny shiny) {
        // DEFAULT yields null, so callers must handle a missing scroll. With no default branch, a
        // new Shiny constant stops this switch from compiling until it gets a case.
        return switch (shiny) {
            case DEFAULT -> null;
            case RED -> RED;
            case GREEN -> GREEN;
            case YELLOW -> YELLOW;
            case PINK -> PINK;
            case BLUE -> BLUE;
        };
    }
}
