package de.dorrerel.ndpets.core;

/**
 * Re-anchor steering - pure maths so the follow controller's feel can be tuned
 * with unit tests. Facing turns gradually instead of snapping, and the walk has
 * a grace zone so a pet settles in its place instead of wobbling at the edge.
 */
public final class Steer {

	/** horizontal distance (blocks) where a pet starts walking to its place. */
	public static final double START = 8.0;
	/** where it stops - the gap between the two is the grace zone. */
	public static final double STOP = 3.0;
	/** the slowest and fastest pace; {@link #pace(double)} clamps
	 * 0.12 + 0.04 * distance between them. */
	public static final double SLOWEST = 0.22;
	public static final double FASTEST = 0.6;
	public static final double STEP = 1.5;
	/** 30 ticks, 1.5 s: how long a pet may be stuck. */
	public static final int STUCK_TICKS = 30;

	private Steer() {}

	/** Hysteresis: walk once the place or the owner is START or more away, and
	 * keep walking until the pet is back inside STOP. */
	public static boolean walking(boolean was, double toPlace, double toOwner) {
		if (was) {
			// Once walking, only the place matters; the owner's distance cannot keep a pet
			// walking.
			return toPlace > STOP;
		}
		return toPlace >= START || toOwner >= START;
	}

	/** Walk speed - rises with the distance to the place, clamped between
	 * SLOWEST and FASTEST. */
	public static double pace(double toPlace) {
		// Example: 5 blocks gives 0.32; 2 blocks gives 0.20, raised to 0.22; 12 blocks or more
		// gives 0.6.
		return Math.max(SLOWEST, Math.min(FASTEST, 0.12 + 0.04 * toPlace));
	}

	/** One turning step toward the target yaw, at most {@code maxStep} degrees. */
	public static float turn(float from, float to, float maxStep) {
		// Wrapping makes the pet turn the short way: from 170 to -170 the delta is 20, not -340.
		// The result is not wrapped and may pass 180.
		float delta = wrap(to - from);
		return from + Math.max(-maxStep, Math.min(maxStep, delta));
	}

	/** The yaw pointing at a horizontal direction (dx, dz of the way to go). */
	public static float yawOf(double dx, double dz) {
		// A direction of dx 0, dz 1 gives yaw 0; dx 1, dz 0 gives -90.
		return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
	}

	/** An angle in degrees wrapped into [-180, 180). */
	static float wrap(float degrees) {
		// Java's % keeps the sign of the dividend, so d lies in (-360, 360) before the shifts: 540
		// gives 180, then -180; -190 gives 170.
		float d = degrees % 360f;
		if (d >= 180f) {
			d -= 360f;
		}
		if (d < -180f) {
			d += 360f;
		}
		return d;
	}
}
