/*
 * Draws UI pieces purely as filled rectangles sent to a RectSink, and does the ARGB colour
 * arithmetic they need. Composite shapes build on each other: button picks colours from an Ink and
 * Accent and passes them to plate, which, like inset, lays a fill and then calls outline for a
 * one-pixel border. Every fill here treats x1 and y1 as one past the last pixel, so outline's top
 * edge fill(x, y, x + w, y + 1) is a single row. Later fills paint over earlier ones, so the order
 * of calls inside each method decides what shows.
 */
package de.dorrerel.ndpets.client.gui;

public final class Furniture {

    public static final int WOOD = 0xFF7A5330;
    public static final int WOOD_DARK = 0xFF4E3320;
    public static final int GOLD = 0xFF8A6A10;
    public static final int GOLD_LIT = 0xFFE8C252;
    public static final int SHADOW = 0x33000000;

    private Furniture() {}

    /**
     * The shadow is drawn first, offset by 2 pixels, so the body covers it except for a 2-pixel
     * band to the right and below.
     */
    public static void plate(RectSink sink, int x, int y, int w, int h, int fill, int rule, boolean shadow) {
        if (shadow) {
            sink.fill(x + 2, y + 2, x + w + 2, y + h + 2, SHADOW);
        }
        sink.fill(x, y, x + w, y + h, fill);
        outline(sink, x, y, w, h, rule);
    }

    /**
     * Four one-pixel strips inside the w by h box; each corner pixel is covered by two strips, so
     * a translucent colour shows darker there.
     */
    public static void outline(RectSink sink, int x, int y, int w, int h, int colour) {
        sink.fill(x, y, x + w, y + 1, colour);
        sink.fill(x, y + h - 1, x + w, y + h, colour);
        sink.fill(x, y, x + 1, y + h, colour);
        sink.fill(x + w - 1, y, x + w, y + h, colour);
    }

    /**
     * After the border, translucent black darkens the inner top row and inner left column, the top
     * row slightly more.
     */
    public static void inset(RectSink sink, int x, int y, int w, int h, int fill, int rule) {
        sink.fill(x, y, x + w, y + h, fill);
        outline(sink, x, y, w, h, rule);
        sink.fill(x + 1, y + 1, x + w - 1, y + 2, 0x1E000000);
        sink.fill(x + 1, y + 1, x + 2, y + h - 1, 0x12000000);
    }

    /**
     * Three rows from x0 to x1: the middle row runs full width at 45% alpha with a full-colour
     * core inset by tip, and the rows above and below are inset by swell at 42%. For span 120, tip
     * is 10 and swell is 20; a span of 6 or less draws nothing.
     */
    public static void brushRule(RectSink sink, int x0, int x1, int y, int colour) {
        int span = x1 - x0;
        if (span <= 6) return;
        int spine = y + 1;
        sink.fill(x0, spine, x1, spine + 1, fade(colour, 0.45f));
        int tip = Math.max(2, span / 12);
        sink.fill(x0 + tip, spine, x1 - tip, spine + 1, colour);
        int swell = Math.max(3, span / 6);
        sink.fill(x0 + swell, y,     x1 - swell, y + 1, fade(colour, 0.42f));
        sink.fill(x0 + swell, y + 2, x1 - swell, y + 3, fade(colour, 0.42f));
    }

    public static void scrollbar(RectSink sink, int trackX, int trackY, int trackW, int trackH,
                                 int thumbY, int thumbH, boolean hot, Ink.Accent accent, Ink ink) {
        sink.fill(trackX, trackY, trackX + trackW, trackY + trackH, 0x28000000);
        sink.fill(trackX, trackY,                 trackX + 1,      trackY + trackH, 0x3C000000);
        sink.fill(trackX + trackW - 1, trackY, trackX + trackW, trackY + trackH, 0x14FFFFFF);

        sink.fill(trackX, thumbY, trackX + trackW, thumbY + thumbH,
                hot ? accent.base() : accent.deep());
        sink.fill(trackX + 1, thumbY, trackX + 2, thumbY + thumbH, fade(ink.inkOnAccent(), 0.28f));
        // Cap height is held to 2 or 3: thumbH 14 gives 2, thumbH 30 gives 3.
        int cap = Math.min(3, Math.max(2, thumbH / 6));
        sink.fill(trackX, thumbY, trackX + trackW, thumbY + cap, WOOD);
        sink.fill(trackX, thumbY + thumbH - cap, trackX + trackW, thumbY + thumbH, WOOD);
        sink.fill(trackX, thumbY + cap - 1, trackX + trackW, thumbY + cap, WOOD_DARK);
        sink.fill(trackX, thumbY + thumbH - cap, trackX + trackW, thumbY + thumbH - cap + 1, WOOD_DARK);
    }

    /**
     * Five pixels wide and seven tall: a shackle over rows 0 to 2 and a solid body over rows 3 to
     * 6.
     */
    public static void lockGlyph(RectSink sink, int x, int y, int colour) {
        sink.fill(x + 1, y, x + 4, y + 1, colour);
        sink.fill(x, y + 1, x + 1, y + 3, colour);
        sink.fill(x + 4, y + 1, x + 5, y + 3, colour);
        sink.fill(x, y + 3, x + 5, y + 7, colour);
    }

    public static void card(RectSink sink, int x, int y, int w, int h, Ink.Accent accent, Ink ink) {
        sink.fill(x + 3, y + 3, x + w + 3, y + h + 3, 0x55000000);
        sink.fill(x, y, x + w, y + h, ink.pageLit());
        outline(sink, x, y, w, h, accent.base());
        sink.fill(x + 1, y + 1, x + w - 1, y + 2, fade(ink.pageLit(), 0.8f));
    }

    public static void button(RectSink sink, int x, int y, int w, int h,
                              boolean current, boolean hover, boolean pressed,
                              Ink.Accent accent, Ink ink) {
        // Current wins over hover and press, and a press counts only while the pointer still
        // hovers. A pressed, hovered, non-current button shifts 1 pixel down and right and loses
        // its shadow; a current button never has a shadow.
        int fill = current ? accent.plate()
                : (pressed && hover) ? ink.pageShade() : hover ? ink.pageLit() : ink.page();
        int rule = (current || hover) ? accent.base() : accent.deep();
        int off = (pressed && hover && !current) ? 1 : 0;
        plate(sink, x + off, y + off, w, h, fill, rule, !current && !(pressed && hover));
    }

    public static int keep(int argb, boolean dark) {
        // In dark mode the RGB is kept and alpha is forced to 0xBF.
        return dark ? (argb & 0x00FFFFFF) | 0xBF000000 : argb;
    }

    /**
     * Scales the colour's own alpha, then rounds and clamps it to 0..255: fade(0xFF123456, 0.5f)
     * gives 127.5, rounded to 128, so 0x80123456.
     */
    public static int fade(int argb, float alpha) {
        int a = Math.round(((argb >>> 24) & 0xFF) * alpha);
        return (Math.max(0, Math.min(255, a)) << 24) | (argb & 0x00FFFFFF);
    }

    /**
     * Interpolates each of the four 8-bit channels separately, with t clamped to 0..1:
     * mix(0xFF000000, 0xFFFFFFFF, 0.5f) gives 0xFF808080.
     */
    public static int mix(int a, int b, float t) {
        float k = Math.max(0f, Math.min(1f, t));
        int out = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int ca = (a >>> shift) & 0xFF;
            int cb = (b >>> shift) & 0xFF;
            out |= Math.round(ca + (cb - ca) * k) << shift;
        }
        return out;
    }
}
