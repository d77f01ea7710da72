/*
 * Holds the server-wide pet switches read from the config file and repairs them in place when
 * normalise runs. The two per-token boolean tables are rebuilt so every Token id is present, with
 * the old "normal" key folded into the default token's id. Out-of-range numbers are reset, and a
 * message is added to the caller's problem list each time. craftable and usable read the tables
 * and answer true for any id they lack. HELP describes each config key.
 */
package de.dorrerel.ndpets.core;

import de.dorrerel.ndpets.common.config.ConfigHelp;
import de.dorrerel.ndpets.common.config.Normalised;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * server-wide fixed settings - one small record, no profiles. The two tables
 * are keyed by token id (an old "normal" key is understood as default); every
 * token id is present, any missing one defaults on.
 */
public final class PetSettings implements Normalised {

	public static final ConfigHelp HELP = ConfigHelp.of(
			"Destination Pets - the server's switches. /pet reload (or /nd reload) re-reads this file.")
			.key("speak_chance_per_second",
					"how likely each pet is to say something to its owner each second (0.0167: about once a minute).",
					"Lines are in lines_global.json and lines/<pet>.json.")
			.key("speak_cooldown_ticks", "the least time between two lines of one pet, in ticks (20 a second).")
			.key("start_slots", "the pet slots a new player starts with, 1 to 6; Pet Slot Tokens and /pet slots add.")
			.key("crafting", "per token, whether its recipe exists; a change takes effect at the next /reload or restart.",
					"Tokens: general, default, shiny_any, red, green, yellow, pink, blue, slot.")
			.key("enabled", "per token, whether it may be used; a token switched off stays in the hand, unspent.");

	public double speakChancePerSecond = 1 / 60.0;
	public int speakCooldownTicks = 200;
	public int startSlots = 1;
	/** token id to current setting. */
	public Map<String, Boolean> crafting = allOn();
	public Map<String, Boolean> enabled = allOn();

	/**
	 * LinkedHashMap keeps Token declaration order, so a rebuilt table lists ids in the same order
	 * every time.
	 */
	private static Map<String, Boolean> allOn() {
		Map<String, Boolean> m = new LinkedHashMap<>();
		for (Token t : Token.values()) {
			m.put(t.id, true);
		}
		return m;
	}

	public boolean craftable(Token token) {
		return crafting.getOrDefault(token.id, true);
	}

	public boolean usable(Token token) {
		return enabled.getOrDefault(token.id, true);
	}

	@Override
	public void normalise(List<String> problems) {
		// Normalised.map gets allOn as its fallback; tokens then makes sure every Token id has an
		// entry.
		crafting = tokens(Normalised.map(crafting, PetSettings::allOn, "crafting", problems));
		enabled = tokens(Normalised.map(enabled, PetSettings::allOn, "enabled", problems));
		// The negated comparisons also catch NaN: every comparison with NaN is false, so NaN falls
		// back to 1/60 as well.
		if (!(speakChancePerSecond >= 0) || !(speakChancePerSecond <= 1)) {
			problems.add("speak_chance_per_second must be 0 to 1; using 1/60.");
			speakChancePerSecond = 1 / 60.0;
		}
		if (speakCooldownTicks < 20) {
			problems.add("speak_cooldown_ticks below 20; using 20.");
			speakCooldownTicks = 20;
		}
		if (startSlots < 1 || startSlots > Owner.MAX_SLOTS) {
			// Clamps to the nearer bound, so 0 becomes 1 and a value above Owner.MAX_SLOTS becomes
			// Owner.MAX_SLOTS.
			int kept = Math.max(1, Math.min(Owner.MAX_SLOTS, startSlots));
			problems.add("start_slots must be 1 to 6; using " + kept + ".");
			startSlots = kept;
		}
	}

	/** One token table in full: a missing entry defaults on, the old "normal"
	 * key becomes default, unknown ids are kept. */
	static Map<String, Boolean> tokens(Map<String, Boolean> read) {
		Map<String, Boolean> in = new LinkedHashMap<>(read);
		// Removing "normal" here keeps it from being copied out as an unknown id. Because
		// putIfAbsent is used, an explicit "default" entry wins: {normal:false} gives
		// default=false, while {normal:false, default:true} keeps default=true.
		Boolean old = in.remove(Token.OLD_DEFAULT_ID);
		if (old != null) {
			in.putIfAbsent(Token.DEFAULT.id, old);
		}
		Map<String, Boolean> out = new LinkedHashMap<>();
		for (Token t : Token.values()) {
			out.put(t.id, in.getOrDefault(t.id, true));
		}
		// Unknown ids follow the Token ids in their read order; putIfAbsent leaves the known ids
		// as the loop set them.
		in.forEach(out::putIfAbsent);
		return out;
	}
}
