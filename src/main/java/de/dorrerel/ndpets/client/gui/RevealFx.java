/*
 * Draws animated reveal effects through a RectSink: pointers, edge fades, rotating rays, ripples,
 * a breathing frame, a flash, a particle burst and a themed particle shower. Time arrives as a
 * millisecond argument, and particle positions come from rand(seed, i, k), so the same seed and
 * time redraw the same frame without stored state. theme maps each Shiny to four ARGB colours,
 * which burst and shower pick by index.
 */
package de.dorrerel.ndpets.client.gui;

import de.dorrerel.ndpets.core.Shiny;

public final class RevealFx {

    private RevealFx() {}

    /**
     * Builds a fresh array on each call; glow reads index 1, burst cycles through all four, and
     * shower uses [2] for secondary strokes and [3] for highlights.
     */
    public static int[] theme(Shiny shiny) {
        return switch (shiny) {
            case RED    -> new int[] { 0xFFFF7A1A, 0xFFFFC23A, 0xFFE8361C, 0xFFFFE7A0 };
            case GREEN  -> new int[] { 0xFF3E9E52, 0xFF7ACB6A, 0xFF1E6E3A, 0xFFC6EFA0 };
            case YELLOW -> new int[] { 0xFFFFD84A, 0xFFFFF2B0, 0xFFE0A21E, 0xFFFFFFFF };
            case PINK   -> new int[] { 0xFFF7A8C8, 0xFFFFD0E2, 0xFFE0709A, 0xFFFFFFFF };
            case BLUE   -> new int[] { 0xFFA8E6FF, 0xFFE6F8FF, 0xFF5AB8F0, 0xFFFFFFFF };
            case DEFAULT -> new int[] { Ink.FALLBACK.accent(), Furniture.GOLD_LIT, Ink.FALLBACK.accentDeep(), Ink.FALLBACK.pageLit() };
        };
    }

    public static int glow(Shiny shiny) {
        return shiny.isShiny() ? theme(shiny)[1] : Furniture.GOLD_LIT;
    }

    /**
     * Draws a downward triangle with its tip 2 rows above top and an upward one with its tip 1 row
     * below bottom, each narrowing over five rows from 10 pixels wide to 2. The edge colour is
     * filled one pixel wider first, leaving a one-pixel rim.
     */
    public static void pointer(RectSink sink, int x, int top, int bottom, int colour, int edge) {
        for (int k = 0; k < 5; k++) {
            int half = 5 - k;
            sink.fill(x - half - 1, top - 6 + k, x + half + 1, top - 5 + k, edge);
            sink.fill(x - half,     top - 6 + k, x + half,     top - 5 + k, colour);
            sink.fill(x - half - 1, bottom + 5 - k, x + half + 1, bottom + 6 - k, edge);
            sink.fill(x - half,     bottom + 5 - k, x + half,     bottom + 6 - k, colour);
        }
        // A 1-pixel stem runs 4 rows inward from each marker at 80% alpha.
        sink.fill(x, top - 1, x + 1, top + 3, Furniture.fade(colour, 0.8f));
        sink.fill(x, bottom - 3, x + 1, bottom + 1, Furniture.fade(colour, 0.8f));
    }

    /**
     * Eleven 2-pixel columns on each side, inside the 1-pixel border, fade paper from 0.95 alpha
     * along (1 - i/11)^1.6; at i = 5 that is about 0.36, so 22 pixels on each side blend into the
     * paper.
     */
    public static void edgeFade(RectSink sink, ScrollFrame.Rect window, int paper) {
        final int steps = 11;
        for (int i = 0; i < steps; i++) {
            float a = (float) Math.pow(1.0f - (float) i / steps, 1.6) * 0.95f;
            int c = Furniture.fade(paper, a);
            sink.fill(window.x() + 1 + i * 2, window.y() + 1, window.x() + 3 + i * 2,   window.y1() - 1, c);
            sink.fill(window.x1() - 3 - i * 2, window.y() + 1, window.x1() - 1 - i * 2, window.y1() - 1, c);
        }
    }

    /**
     * Fourteen spokes turn 0.00035 rad per ms, one revolution in about 18 s. Even spokes reach
     * outer, odd ones three fifths of the way (50 for inner 20, outer 70). Dots every 3 pixels
     * shrink from 3 to 1 over thirds of the spoke and fade linearly, each with a fainter twin 2
     * pixels to the side.
     */
    public static void rays(RectSink sink, int cx, int cy, long ms, int colour,
                             int inner, int outer, float strength) {
        final int count = 14;
        double turn = ms * 0.00035;
        for (int i = 0; i < count; i++) {
            double angle = turn + i * Math.PI * 2.0 / count;
            int reach = (i % 2 == 0) ? outer : inner + (outer - inner) * 3 / 5;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            for (int r = inner; r < reach; r += 3) {
                float fall = 1f - (float) (r - inner) / (reach - inner);
                int size = r < inner + (reach - inner) / 3 ? 3
                         : r < inner + 2 * (reach - inner) / 3 ? 2 : 1;
                int px = cx + (int) Math.round(cos * r);
                int py = cy + (int) Math.round(sin * r);
                sink.fill(px, py, px + size, py + size, Furniture.fade(colour, strength * fall * 0.6f));
                int sx = px + (int) Math.round(-sin * 2.0);
                int sy = py + (int) Math.round(cos * 2.0);
                sink.fill(sx, sy, sx + size, sy + size, Furniture.fade(colour, strength * fall * 0.25f));
            }
        }
    }

    /**
     * Two rings half a period apart repeat every 1100 ms, growing outward from 3 pixels by 0.03
     * per ms while alpha falls from 0.55. At ms 0 one ring sits at 3 pixels with alpha 0.55 and
     * the other at 19 pixels with 0.275.
     */
    public static void ripple(RectSink sink, ScrollFrame.Rect card, long ms, int colour) {
        final int rings = 2;
        for (int k = 0; k < rings; k++) {
            long t = (ms + k * 550L) % 1100L;
            int r = 3 + (int) (t * 0.03);
            float a = 0.55f * (1f - t / 1100f);
            Furniture.outline(sink, card.x() - r, card.y() - r, card.w() + 2 * r,
                    card.h() + 2 * r, Furniture.fade(colour, a));
        }
    }

    public static void frame(RectSink sink, ScrollFrame.Rect r, long ms, int colour) {
        // breath swings between 0.3 and 1.0 about every 1047 ms on the outer ring and at 0.6 of
        // that on the middle ring; the innermost ring stays solid GOLD_LIT.
        float breath = 0.65f + 0.35f * (float) Math.sin(ms * 0.006);
        Furniture.outline(sink, r.x() - 3, r.y() - 3, r.w() + 6, r.h() + 6, Furniture.fade(colour, breath));
        Furniture.outline(sink, r.x() - 2, r.y() - 2, r.w() + 4, r.h() + 4, Furniture.fade(colour, breath * 0.6f));
        Furniture.outline(sink, r.x() - 1, r.y() - 1, r.w() + 2, r.h() + 2, Furniture.GOLD_LIT);
    }

    public static void flash(RectSink sink, ScrollFrame.Rect area, float alpha) {
        // An alpha of 0 or less draws nothing; above 1, fade clamps to opaque white.
        if (alpha > 0f) {
            sink.fill(area.x(), area.y(), area.x1(), area.y1(), Furniture.fade(0xFFFFFFFF, alpha));
        }
    }

    public static void burst(RectSink sink, int cx, int cy, long sinceLand, Shiny theme, long seed) {
        if (sinceLand < 0 || sinceLand > 1000) return;
        final int[] colours = theme(theme);
        float life = 1f - sinceLand / 1000f;

        // 28 particles fly out at 0.10 to 0.26 pixels per ms in seeded directions; the quadratic
        // term has added 180 to y by 1000 ms, and every particle fades linearly to zero.
        for (int i = 0; i < 28; i++) {
            double a = rand(seed, i, 0) * Math.PI * 2.0;
            double v = 0.10 + rand(seed, i, 1) * 0.16;
            double x = cx + Math.cos(a) * v * sinceLand;
            double y = cy + Math.sin(a) * v * sinceLand + 0.00018 * sinceLand * sinceLand;
            int size = rand(seed, i, 2) < 0.4 ? 3 : 2;
            sink.fill((int) x, (int) y, (int) x + size, (int) y + size,
                    Furniture.fade(colours[i % colours.length], life));
        }
    }

    public static void shower(RectSink sink, ScrollFrame.Rect area, long sinceLand, Shiny theme, long seed) {
        if (sinceLand < 0) return;
        final int[] c = theme(theme);
        // Fades in over the first 400 ms; rand channels 3 to 5 differ from burst's 0 to 2, so one
        // seed gives both effects independent values.
        float in = Math.min(1f, sinceLand / 400f);
        final int w = area.w();
        final int h = area.h();
        final int N = 44;

        for (int i = 0; i < N; i++) {
            double r1 = rand(seed, i, 3);
            double r2 = rand(seed, i, 4);
            double r3 = rand(seed, i, 5) * Math.PI * 2.0;
            double t = sinceLand;
            int colour = c[i % c.length];
            switch (theme) {
                // Embers climb from the bottom edge and wrap every h pixels, dimming as
                // (climb/h)^2 nears 1. Their colour steps through the first three theme entries
                // every 90 ms, with a half-alpha tail below.
                case RED -> {
                    double speed = 0.018 + r2 * 0.022;
                    double climb = (t * speed + r1 * h) % h;
                    int x = area.x() + (int) (r1 * w + Math.sin(t * 0.003 + r3) * 5);
                    int y = area.y1() - (int) climb;
                    float a = in * (float) (1.0 - Math.pow(climb / h, 2));
                    int flicker = c[(int) ((t / 90.0 + i) % 3)];
                    sink.fill(x, y, x + 3, y + 3, Furniture.fade(flicker, a));
                    sink.fill(x + 1, y + 3, x + 2, y + 6, Furniture.fade(c[2], a * 0.5f));
                }
                // Falls and wraps at the bottom, swaying up to 9 pixels and switching between a 5
                // by 3 and a 3 by 4 shape whenever the sine changes sign.
                case GREEN -> {
                    double speed = 0.012 + r2 * 0.016;
                    int x = area.x() + (int) (r1 * w + Math.sin(t * 0.0022 + r3) * 9);
                    int y = area.y() + (int) ((t * speed + r2 * h) % h);
                    boolean flat = Math.sin(t * 0.004 + r3) > 0;
                    sink.fill(x, y, x + (flat ? 5 : 3), y + (flat ? 3 : 4), Furniture.fade(colour, in * 0.9f));
                    sink.fill(x + 1, y + 1, x + (flat ? 4 : 2), y + 2, Furniture.fade(c[2], in * 0.8f));
                }
                // Fixed points twinkle: alpha is the positive half of a sine, so each point is
                // dark for half of every roughly 1396 ms cycle, and its arms grow to 4 pixels when
                // alpha exceeds 0.7.
                case YELLOW -> {
                    int x = area.x() + (int) (r1 * w);
                    int y = area.y() + (int) (r2 * h);
                    float a = in * (float) Math.max(0, Math.sin(t * 0.0045 + r3));
                    int arm = a > 0.7f ? 4 : 3;
                    sink.fill(x - arm, y, x + arm + 2, y + 2, Furniture.fade(c[0], a));
                    sink.fill(x, y - arm, x + 2, y + arm + 2, Furniture.fade(c[0], a));
                    sink.fill(x, y, x + 2, y + 2, Furniture.fade(c[3], a));
                }
                case PINK -> {
                    double speed = 0.010 + r2 * 0.012;
                    // Drifts right at 0.012 pixels per ms and wraps across w; Java's % keeps the
                    // sign of a negative operand, so a negative remainder is shifted up by w.
                    double across = (r1 * w + t * 0.012 + Math.sin(t * 0.002 + r3) * 7) % w;
                    int x = area.x() + (int) (across < 0 ? across + w : across);
                    int y = area.y() + (int) ((t * speed + r2 * h) % h);
                    boolean open = Math.sin(t * 0.006 + r3) > 0;
                    sink.fill(x, y, x + (open ? 5 : 3), y + (open ? 3 : 4), Furniture.fade(colour, in * 0.9f));
                    sink.fill(x, y, x + 2, y + 1, Furniture.fade(c[2], in * 0.7f));
                }
                case BLUE -> {
                    // Slowest fall: each particle has a 2 by 2 centre, and all but every third add
                    // four diagonal corner pieces alternating between the first two theme colours.
                    double speed = 0.007 + r2 * 0.010;
                    int x = area.x() + (int) (r1 * w + Math.sin(t * 0.0015 + r3) * 4);
                    int y = area.y() + (int) ((t * speed + r2 * h) % h);
                    int ice = Furniture.fade(i % 2 == 0 ? c[0] : c[1], in * 0.95f);
                    if (i % 3 == 0) {
                        sink.fill(x, y, x + 2, y + 2, Furniture.fade(c[3], in));
                    } else {
                        sink.fill(x, y, x + 2, y + 2, Furniture.fade(c[3], in));
                        sink.fill(x - 2, y - 2, x, y, ice);
                        sink.fill(x + 2, y - 2, x + 4, y, ice);
                        sink.fill(x - 2, y + 2, x, y + 4, ice);
                        sink.fill(x + 2, y + 2, x + 4, y + 4, ice);
                    }
                }
                case DEFAULT -> {
                    double speed = 0.020 + r2 * 0.020;
                    int x = area.x() + (int) (r1 * w + Math.sin(t * 0.004 + r3) * 6);
                    int y = area.y() + (int) ((t * speed + r2 * h) % h);
                    boolean turn = Math.sin(t * 0.008 + r3) > 0;
                    sink.fill(x, y, x + (turn ? 4 : 2), y + (turn ? 3 : 4), Furniture.fade(colour, in * 0.9f));
                }
            }
        }
    }

    /**
     * Mixes the seed with the counter i*8 + k + 1, which is distinct for each (i, k) while k stays
     * below 8, and scales the top 53 bits into [0, 1).
     */
    static double rand(long seed, int i, int k) {
        long z = seed + 0x9E3779B97F4A7C15L * (i * 8L + k + 1L);
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z = z ^ (z >>> 31);
        return (z >>> 11) * (1.0 / (1L << 53));
    }
}
