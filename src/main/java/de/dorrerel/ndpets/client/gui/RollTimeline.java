package de.dorrerel.ndpets.client.gui;

/**
 * The reel's clock: every curve the card reveal plays, reduced to a function of
 * elapsed milliseconds, so the animation does not depend on the frame rate.
 * A curve is evaluated, never advanced.
 *
 * <p>The choreography:
 * <ol>
 *   <li>{@code [0, INTRO_MS]} — the intro, easing out;</li>
 *   <li>{@code (INTRO_MS, INTRO_MS + SPIN_MS)} — the strip decelerates into the
 *       result, overshooting by a drift ({@link #MAX_DRIFT}) and easing back;</li>
 *   <li>{@code [LAND_MS, …)} — the landing: a flash, the type stamp, the card's
 *       pop ({@link #pop}), the shiny shake and the recolour
 *       ({@link #recolour}).</li>
 * </ol>
 */
public final class RollTimeline {
    private RollTimeline() {
    }

    public static final long INTRO_MS = 450;
    /** Duration of the spin. */
    public static final long SPIN_MS = 5600;
    /** When the strip comes to rest. */
    public static final long LAND_MS = INTRO_MS + SPIN_MS;
    /** Tail of the spin devoted to easing back from the drift. */
    public static final double SETTLE_SHARE = 0.11;
    /** Largest distance (in cards) the reel may drift past the stop before
     *  easing back to it. */
    public static final double MAX_DRIFT = 0.44;

    /** Scale of the fully popped card. */
    public static final float POP = 1.22f;

    /** {@code [0, 1]} intro progress, eased out cubically. */
    public static float intro(long ms) {
        // Negative ms clamps to 0, and anything past INTRO_MS clamps to 1.
        double t = clamp(ms / (double) INTRO_MS);
        return (float) (1 - Math.pow(1 - t, 3));
    }

    /** Whether the strip has come to rest on the result. */
    public static boolean landed(long ms) {
        return ms >= LAND_MS;
    }

    /** Milliseconds since the result landed (negative before it). */
    public static long sinceLand(long ms) {
        // The landing curves all treat a negative value as "not yet".
        return ms - LAND_MS;
    }

    /**
     * Continuous strip position (in cards) at {@code ms}: starts at {@code from},
     * eases out cubically toward {@code stop + clamp(drift, ±MAX_DRIFT)}, then
     * eases the last stretch back to {@code stop} exactly.
     */
    public static double position(long ms, int from, int stop, double drift) {
        // Before the spin p is 0, giving from; from LAND_MS on it is 1, giving stop exactly.
        double p = clamp((ms - INTRO_MS) / (double) SPIN_MS);
        // This is 0.89 of 5600 ms, so 4984 ms of coasting and 616 ms of settling.
        double coast = 1 - SETTLE_SHARE;
        double d = Math.max(-MAX_DRIFT, Math.min(MAX_DRIFT, drift));
        if (p < coast) {
            double q = p / coast;
            // The curve ends at stop + d with zero slope, and the settle starts there with zero
            // slope, so the join neither jumps nor jerks. For example, from 4, stop 44, d 0.3 at q
            // 0.5 gives 4 + 40.3 × 0.875 ≈ 39.26.
            return from + (stop + d - from) * (1 - Math.pow(1 - q, 3));
        } else {
            double r = (p - coast) / SETTLE_SHARE;
            double eased = 0.5 - 0.5 * Math.cos(Math.PI * r);
            return stop + d * (1 - eased);
        }
    }

    /** Integer card index under a pointer at {@code pos} (floor of
     *  {@code pos + 0.5} — a card takes over when it crosses the pointer). */
    public static int cardAt(double pos) {
        // A position of 43.5 gives card 44, and 43.49 gives 43.
        return (int) Math.floor(pos + 0.5);
    }

    /** Reel speed as a fraction of its peak: 1 at full spin, easing to 0 by
     *  the start of the settle. */
    public static float speed(long ms) {
        double p = clamp((ms - INTRO_MS) / (double) SPIN_MS);
        double q = Math.min(1.0, p / (1 - SETTLE_SHARE));
        // This is the coast curve's slope 3(1 - q)² divided by its peak of 3. It reaches 0 as the
        // coast ends, so the settle counts as still.
        return (float) Math.pow(1 - q, 2);
    }

    /** The flash on landing: 0.75 → 0 over 380 ms. */
    public static float flash(long ms) {
        long s = sinceLand(ms);
        // At 190 ms this is 0.375, and from 380 ms it is 0.
        return s < 0 ? 0 : (float) Math.max(0, 0.75 * (1 - s / 380.0));
    }

    /**
     * The popped card's scale: 1 before landing, then springing toward
     * {@link #POP} over 520 ms and holding there.
     */
    public static float pop(long ms) {
        long s = sinceLand(ms);
        if (s <= 0)
            return 1;
        double t = Math.min(1.0, s / 520.0);
        // At t 0 this gives scale 1, matching the value before landing. Near t ≈ 0.35 it
        // overshoots to about 1.247. At 520 ms it holds about 1.2205, not exactly POP.
        double spring = 1 - Math.exp(-6 * t) * Math.cos(9 * t);
        return (float) (1 + (POP - 1) * spring);
    }

    /** The stamp's scale: 0 before its beat (120 ms after landing), then
     *  springing from 2 down to about 1 over 300 ms. */
    public static float stamp(long ms) {
        long s = sinceLand(ms) - 120;
        if (s < 0)
            return 0;
        double t = Math.min(1.0, s / 300.0);
        // It starts at scale 2, dips to about 0.865 near 95 ms into the beat, and is about 1 by
        // 300 ms.
        double settle = 1 - Math.exp(-7 * t) * Math.cos(11 * t);
        return (float) (2 - settle);
    }

    /** The shiny shake: a tremor fading out linearly over the first 420 ms
     *  after landing; 0 otherwise and for non-shiny prizes. */
    public static float shake(long ms, boolean shiny, int axis) {
        long s = sinceLand(ms);
        if (!shiny || s < 0 || s > 420)
            return 0;
        double fade = 1 - s / 420.0;
        // The two axes use different frequencies, so the shake does not travel along a fixed
        // diagonal.
        return (float) (3.2 * fade * Math.sin(s * (axis == 0 ? 0.09 : 0.115)));
    }

    /** Recolour progress after landing, 0 → 1 over 450 ms. */
    public static float recolour(long ms) {
        long s = sinceLand(ms);
        return s < 0 ? 0 : (float) Math.min(1.0, s / 450.0);
    }

    /** Elapsed ms a skip jumps to: just before the landing. */
    public static long skipTo() {
        // One ms short keeps landed() false, so the landing effects still play from their start,
        // while the strip already sits within a hair of stop.
        return LAND_MS - 1;
    }

    private static double clamp(double t) {
        return Math.max(0, Math.min(1, t));
    }
}
