package de.dorrerel.ndpets.core;

import java.util.Locale;
import java.util.Map;

/**
 * a pet colour. Default is the plain pet; the rest are shiny full variants,
 * pets with their own odds. Each colour carries the tint a shiny renders with
 * and the text colour of its name. Some species use a stronger tint table
 * instead - see {@link #tint(String)}.
 */
public enum Shiny {
	/**
	 * The default row is all 1, so a default pet's tint is opaque white, 0xFFFFFFFF.
	 */
	DEFAULT("default", "Default", 1f, 1f, 1f, 0xFFFFFF),
	RED("red", "Red", 1f, 0.45f, 0.45f, 0xFF5555),
	GREEN("green", "Green", 0.45f, 1f, 0.55f, 0x55FF55),
	YELLOW("yellow", "Yellow", 1f, 1f, 0.45f, 0xFFFF55),
	PINK("pink", "Pink", 1f, 0.55f, 0.85f, 0xFF55FF),
	BLUE("blue", "Blue", 0.5f, 0.7f, 1f, 0x5599FF);

	public final String id;
	public final String displayName;
	private final float r, g, b;
	/** the RGB of this colour's name text (chat, screens). */
	public final int textColor;

	Shiny(String id, String displayName, float r, float g, float b, int textColor) {
		this.id = id;
		this.displayName = displayName;
		this.r = r;
		this.g = g;
		this.b = b;
		this.textColor = textColor;
	}

	public boolean isShiny() {
		return this != DEFAULT;
	}

	public static Shiny byId(String id) {
		if (id == null) {
			return null;
		}
		// Case-insensitive; an unknown id gives null, and orDefault turns that into DEFAULT.
		String key = id.toLowerCase(Locale.ROOT);
		for (Shiny s : values()) {
			if (s.id.equals(key)) {
				return s;
			}
		}
		return null;
	}

	public static Shiny orDefault(String id) {
		Shiny s = byId(id);
		return s == null ? DEFAULT : s;
	}

	/** Multiplicative RGB tint as an opaque render colour int, from the
	 * species' stronger table where one exists; channels clamp to 0..1. */
	public int tint(String species) {
		// The null check comes first because a Map.of map throws on a null key; a species not in
		// the map uses this colour's own multipliers.
		float[][] table = species == null ? null : STRONGER.get(species);
		// Stronger tables are indexed by ordinal, so reordering or adding a colour means updating
		// every table.
		float[] rgb = table != null ? table[this.ordinal()] : new float[]{r, g, b};
		// Example: RED with no table is 1, 0.45, 0.45, giving 255, 115, 115, so 0xFFFF7373.
		return 0xFF000000 | (channel(rgb[0]) << 16) | (channel(rgb[1]) << 8) | channel(rgb[2]);
	}

	private static int channel(float f) {
		// Multipliers above 1 in the tables, such as 5.0, come out as 255 here.
		return Math.round(Math.max(0f, Math.min(1f, f)) * 255f);
	}

	// stronger RGB multipliers per colour for some species. Rows follow the
	// ordinals above (default, red, green, yellow, pink, blue).
	private static final float[][] RED_BASE = {
			{1f, 1f, 1f}, {1.0f, 0.10f, 0.10f}, {0.15f, 1.0f, 0.20f},
			{1.0f, 1.00f, 0.15f}, {1.0f, 0.25f, 0.90f}, {0.20f, 0.45f, 1.0f}};
	private static final float[][] MATATABI = {
			{1f, 1f, 1f}, {5.0f, 0.05f, 0.02f}, {0.05f, 5.0f, 0.02f},
			{6.0f, 4.0f, 0.02f}, {5.0f, 0.05f, 0.40f}, {0.10f, 0.40f, 1.8f}};
	private static final float[][] NINGAME = {
			{1f, 1f, 1f}, {1.5f, 0.05f, 0.05f}, {0.05f, 4.0f, 0.05f},
			{1.5f, 4.0f, 0.05f}, {1.5f, 0.10f, 2.0f}, {0.05f, 0.10f, 4.0f}};
	private static final float[][] KURAMA = {
			{1f, 1f, 1f}, {3.0f, 0.05f, 0.05f}, {0.05f, 4.0f, 0.02f},
			{1.2f, 4.0f, 0.05f}, {1.2f, 0.05f, 8.0f}, {0.05f, 0.05f, 8.0f}};
	private static final float[][] SON_GOKU = {
			{1f, 1f, 1f}, {1.5f, 0.05f, 0.05f}, {0.02f, 5.0f, 0.05f},
			{1.0f, 5.0f, 0.05f}, {1.0f, 0.05f, 5.0f}, {0.02f, 0.10f, 8.0f}};
	private static final float[][] PURPLE_BASE = {
			{1f, 1f, 1f}, {1.0f, 0.20f, 0.20f}, {0.30f, 1.0f, 0.25f},
			{1.0f, 1.0f, 0.25f}, {1.0f, 0.45f, 0.85f}, {0.30f, 0.55f, 1.0f}};
	private static final float[][] DARK_BASE = {
			{1f, 1f, 1f}, {3.5f, 0.40f, 0.40f}, {0.40f, 3.5f, 0.40f},
			{3.5f, 3.5f, 0.40f}, {3.5f, 1.00f, 3.0f}, {0.60f, 1.50f, 3.5f}};

	/**
	 * Keys match species ids exactly, so a mixed-case id falls back to the base multipliers.
	 */
	private static final Map<String, float[][]> STRONGER = Map.of(
			"crab", RED_BASE,
			"crustacean", RED_BASE,
			"ningame", NINGAME,
			"son_goku", SON_GOKU,
			"kurama", KURAMA,
			"matatabi", MATATABI,
			"illusion_wolf", PURPLE_BASE,
			"ender_shinobi", DARK_BASE);
}
