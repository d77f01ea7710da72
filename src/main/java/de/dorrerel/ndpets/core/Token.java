package de.dorrerel.ndpets.core;

import java.util.Locale;

/**
 * the kinds of pet tokens and the roll each one makes. The default token's old
 * id {@link #OLD_DEFAULT_ID} is still accepted. Every token but {@link #SLOT}
 * rolls a pet; the slot token gives a pet slot instead.
 */
public enum Token {
	/**
	 * This order sets the order of the crafting and enabled tables in the settings.
	 */
	GENERAL("general", "Pet Roll Token", Rolls.Mode.MIXED, null),
	DEFAULT("default", "Default Pet Roll Token", Rolls.Mode.NORMAL, null),
	SHINY_ANY("shiny_any", "Shiny Pet Roll Token", Rolls.Mode.SHINY_ONLY, null),
	RED("red", "Red Pet Roll Token", Rolls.Mode.SPECIFIC_COLOR, Shiny.RED),
	GREEN("green", "Green Pet Roll Token", Rolls.Mode.SPECIFIC_COLOR, Shiny.GREEN),
	YELLOW("yellow", "Yellow Pet Roll Token", Rolls.Mode.SPECIFIC_COLOR, Shiny.YELLOW),
	PINK("pink", "Pink Pet Roll Token", Rolls.Mode.SPECIFIC_COLOR, Shiny.PINK),
	BLUE("blue", "Blue Pet Roll Token", Rolls.Mode.SPECIFIC_COLOR, Shiny.BLUE),
	/** gives one more pet slot instead of rolling a pet. */
	SLOT("slot", "Pet Slot Token", null, null);

	public final String id;
	public final String displayName;
	/** the mode this descriptor rolls with; null for the slot token, which
	 * gives a slot instead of rolling. */
	public final Rolls.Mode mode;
	/** the colour a {@link Rolls.Mode#SPECIFIC_COLOR} token is fixed to; null
	 * for the variable-colour tokens. */
	public final Shiny color;

	Token(String id, String displayName, Rolls.Mode mode, Shiny color) {
		this.id = id;
		this.displayName = displayName;
		this.mode = mode;
		this.color = color;
	}

	/** the item path of this token. */
	public String itemPath() {
		// The default token keeps its item path under the old name: pet_roll_token_normal, not
		// pet_roll_token_default.
		return this == SLOT ? "pet_slot_token" : this == DEFAULT ? "pet_roll_token_normal" : "pet_roll_token_" + id;
	}

	/** one line the item tooltip shows under the name. */
	public String describe() {
		return switch (this) {
			case GENERAL -> "Rolls a pet or colour you do not have. Sometimes a shiny; the longer since your last, the likelier.";
			case DEFAULT -> "Rolls a pet you do not have, in its own colour.";
			case SHINY_ANY -> "Rolls a shiny you do not have, in any colour.";
			case SLOT -> "Gives you one more pet slot, up to 6.";
			// Only the colour tokens reach here; each has a colour, so RED reads "Rolls a red
			// shiny you do not have."
			default -> "Rolls a " + color.displayName.toLowerCase(Locale.ROOT) + " shiny you do not have.";
		};
	}

	/** {@code normal}: the old id of the default token. */
	public static final String OLD_DEFAULT_ID = "normal";

	/** The token for an id, with the old id of the default token accepted as an
	 * alias; {@code null} for an unknown one. */
	public static Token byId(String id) {
		// A null id matches neither check and gives null.
		if (OLD_DEFAULT_ID.equalsIgnoreCase(id)) {
			return DEFAULT;
		}
		for (Token t : values()) {
			if (t.id.equalsIgnoreCase(id)) {
				return t;
			}
		}
		return null;
	}
}
