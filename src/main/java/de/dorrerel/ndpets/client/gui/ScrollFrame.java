package de.dorrerel.ndpets.client.gui;

/**
 * Where everything sits on a scroll frame, as fractions of its 440×440 art.
 */
public final class ScrollFrame {
    /**
     * Holds constants and static helpers only, so it is never instantiated.
     */
    private ScrollFrame() {
    }

    /** The size the frame's layout is measured in. */
    public static final int REF = 440;

    /** Texture size. */
    public static final int TEX = 256;

    /** Edges in the art, as fractions of its size. */
    public static final float ART_TOP = 0.1274f,
            ART_BOTTOM = 0.873f,
            BANNER_TOP = 0.1709f,
            BANNER_BOTTOM = 0.231f,
            FIELD_X0 = 0.190f,
            FIELD_X1 = 0.945f,
            FIELD_Y0 = 0.240f,
            FIELD_Y1 = 0.762f,
            /** Bottom of the foot-tab rung. */
            ROLL_BOTTOM = 0.7856f;

    /** The tab rung. */
    public static final int TAB_X = 3, TAB_W = 58, TAB_H = 30, TAB_GAP = 6, NAV_MARGIN = 5;

    public static int u(float fraction) {
        // Converts a fraction of the art to layout units; 0.190 gives round(83.6) = 84.
        return Math.round(REF * fraction);
    }

    /**
     * A rectangle in layout space: top-left + size. {@link #contains} is the hit
     * test and its edges are half-open, so adjacent fields never both claim a pixel.
     */
    public record Rect(int x, int y, int w, int h) {
        public int x1() { return x + w; }
        public int y1() { return y + h; }
        /**
         * Integer division rounds down, so a width of 81 centres 40 in.
         */
        public int cx() { return x + w / 2; }
        public int cy() { return y + h / 2; }

        public boolean contains(double px, double py) {
            // The right and bottom edges are excluded, so a point at x1 belongs to the neighbour
            // that starts there.
            return px >= x && px < x1() && py >= y && py < y1();
        }

        /** Whether every edge of this rectangle lies within {@code outer}. */
        public boolean inside(Rect outer) {
            // Equal edges count as inside, because x1 and y1 are already exclusive.
            return x >= outer.x && y >= outer.y && x1() <= outer.x1() && y1() <= outer.y1();
        }
    }

    /** Left and right edges of the writing field. */
    public static final int FIELD_LEFT = u(FIELD_X0), FIELD_RIGHT = u(FIELD_X1);

    /** Top and bottom edges of the writing field. */
    public static final int FIELD_TOP = u(FIELD_Y0), FIELD_BOTTOM = u(FIELD_Y1);

    /** The writing field. */
    public static final Rect FIELD = new Rect(u(FIELD_X0), u(FIELD_Y0), u(FIELD_X1) - u(FIELD_X0), u(FIELD_Y1) - u(FIELD_Y0));

    /** The title band above the field. */
    public static final Rect BANNER = new Rect(u(FIELD_X0), u(BANNER_TOP), u(FIELD_X1) - u(FIELD_X0),
        u(BANNER_BOTTOM) - u(BANNER_TOP));

    /** Tab slot counted down from the field's top. */
    public static Rect tab(int slot) {
        // Slot 0's top is at FIELD_TOP (106), and each later slot sits 36 lower.
        return new Rect(TAB_X, FIELD_TOP + slot * (TAB_H + TAB_GAP), TAB_W, TAB_H);
    }

    /** Tab slot counted up from the foot rung. */
    public static Rect footTab(int slot) {
        // The foot rung is at u(0.7856) = 346, so slot 0's top is 311 and slot 1's is 275.
        return new Rect(TAB_X, u(ROLL_BOTTOM) - NAV_MARGIN - TAB_H - slot * (TAB_H + TAB_GAP), TAB_W, TAB_H);
    }

    /** The close button: right-aligned to the field, centred vertically between
     *  the field's bottom and the art's bottom. */
    public static final Rect CLOSE = new Rect(FIELD_RIGHT - ScrollFrame.CLOSE_W,
            FIELD_BOTTOM + (u(ART_BOTTOM) - FIELD_BOTTOM - ScrollFrame.CLOSE_H) / 2, ScrollFrame.CLOSE_W, ScrollFrame.CLOSE_H);
    public static final int CLOSE_W = 40, CLOSE_H = 14;

    /** Clear room kept between landmarks and laid-out content. */
    public static final int PAD = 6;

    /**
     * The largest frame size that fits the screen, capped at {@link #REF}: the
     * visible art must fit the height and the whole frame the width, with a
     * margin on each.
     */
    public static int cardSize(int screenW, int screenH) {
        // The art's visible height share.
        int byHeight = (int) Math.floor((screenH - 8) / (ART_BOTTOM - ART_TOP));
        // For example, 320 × 240 gives 232 / 0.7456 ≈ 311, and the width allows 312, so the result
        // is 311. The floor of 1 catches screens under 8 high.
        return Math.max(1, Math.min(REF, Math.min(byHeight, screenW - 8)));
    }

}
