package de.dorrerel.ndpets.core;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * every roll in the mod in one place: what could come, what a roll brings for
 * one owner, and the odds of a roll as a listing shows them. Pure.
 */
public final class Rolls {

	private Rolls() {}

	/** How a roll picks: every mode resolves into fully coloured pet ids. */
	public enum Mode {
		/** a species the player does not own, in its own colour. */
		NORMAL,
		/** a missing shiny: a weighted-colour, weighted-pet pair the player does
		 * not own. Owned pets only unless {@code Chances#dedicatedShinyAllowsUnownedPets}. */
		SHINY_ONLY,
		/** a choice between {@link #NORMAL} and shiny candidates, shiny at the
		 * shiny chance. The shiny odds grow with the player's pity. */
		MIXED,
		/** a pet of the given colour that the player owns but does
		 * not yet have in that colour. */
		UNLOCKED_COLOR,
		/** a missing shiny of a pet the player already owns: a pet he owns, a
		 * colour he lacks. */
		UNLOCKED_SHINY,
		/** a pet of the given colour the player does not have yet. A shiny
		 * colour takes owned pets only unless
		 * {@code Chances#dedicatedShinyAllowsUnownedPets}. */
		SPECIFIC_COLOR
	}

	/** what a roll brings: a pet in a colour. */
	public record Roll(String pet, Shiny color) {}

	/** a roll and how likely it is among the candidates. */
	public record Odds(Roll roll, double chance) {}

	/** The chance a roll by this player is shiny: the base shiny chance plus what
	 * his mixed rolls added to the pity, capped at 1. */
	public static double shinyChance(Chances chances, Owner owner) {
		// Example: base 0.01, pity 20, 0.005 per roll gives 0.01 + 0.1 = 0.11; a large pity stops
		// at 1.
		return Math.min(1.0, chances.shinyChance + owner.pity * chances.shinyPityPerRoll);
	}

	/** Draws one roll for a player: every candidate takes a slice of
	 * one by its chance. {@code null} when there are no candidates.
	 * Each {@link Mode#MIXED} roll moves the pity - a shiny resets it to zero,
	 * a default adds one; the other modes never touch it. */
	public static Roll roll(Owner owner, Mode mode, Shiny color, Chances chances, Random rng) {
		List<Odds> odds = candidates(owner, mode, color, chances);
		if (odds.isEmpty()) {
			return null;
		}
		// Walks the cumulative chances: a draw below the first chance picks the first candidate,
		// and so on.
		double at = rng.nextDouble();
		double acc = 0;
		// Starts at the last candidate so a draw that lands at or above a total just under 1 after
		// rounding still returns a roll.
		Roll result = odds.getLast().roll();
		for (Odds o : odds) {
			acc += o.chance();
			if (at < acc) {
				result = o.roll();
				break;
			}
		}
		if (mode == Mode.MIXED) {
			// Only a mixed roll moves the pity; any shiny result resets it, however it was drawn.
			owner.pity = result.color().isShiny() ? 0 : owner.pity + 1;
		}
		return result;
	}

	/** every roll this descriptor can give for this player with its odds - the
	 * weighted distribution {@link #roll} draws from. Pairs
	 * weigh by pet times colour weight as the pool share weighs its pets. */
	public static List<Odds> candidates(Owner owner, Mode mode, Shiny color, Chances chances) {
		return switch (mode) {
			case NORMAL -> pets(notOwned(owner), Shiny.DEFAULT, chances);
			case SHINY_ONLY -> shinyPairs(owner, chances.dedicatedShinyAllowsUnownedPets, chances);
			case MIXED -> {
				List<Odds> normal = pets(notOwned(owner), Shiny.DEFAULT, chances);
				List<Odds> shiny = shinyPairs(owner, chances.mixedShinyAllowsUnownedPets, chances);
				// When one side is empty the other keeps its full odds instead of being scaled by
				// p or 1 - p, so the listing still sums to 1.
				if (shiny.isEmpty()) {
					yield normal;
				}
				if (normal.isEmpty()) {
					yield shiny;
				}
				double p = shinyChance(chances, owner);
				List<Odds> out = new ArrayList<>();
				for (Odds o : normal) {
					// Entries that scale to zero are dropped: at p = 1 no default pet is listed.
					if (o.chance() * (1 - p) > 0) {
						out.add(new Odds(o.roll(), o.chance() * (1 - p)));
					}
				}
				for (Odds o : shiny) {
					if (o.chance() * p > 0) {
						out.add(new Odds(o.roll(), o.chance() * p));
					}
				}
				yield out;
			}
			case UNLOCKED_COLOR -> {
				List<String> pool = new ArrayList<>();
				for (Species s : Species.ALL) {
					if (owner.owns(s.id()) && !owner.has(s.id(), color)) {
						pool.add(s.id());
					}
				}
				yield pets(pool, color, chances);
			}
			case UNLOCKED_SHINY -> {
				List<String> pool = new ArrayList<>();
				for (Species s : Species.ALL) {
					// Only species with at least one missing weighted shiny enter the pool, so
					// every pet below has a non-empty colour split.
					if (owner.owns(s.id()) && !missingShinies(owner, s.id(), chances).isEmpty()) {
						pool.add(s.id());
					}
				}
				List<Odds> out = new ArrayList<>();
				for (Odds pet : pets(pool, Shiny.DEFAULT, chances)) {
					List<Shiny> colours = missingShinies(owner, pet.roll().pet(), chances);
					// The pet's share is split by colour weight: a pet at 0.5 with missing colours
					// weighted 3 and 1 gives 0.375 and 0.125.
					double[] split = weights(colours.stream().mapToInt(chances::colourWeightFor).toArray());
					for (int i = 0; i < colours.size(); i++) {
						if (split[i] > 0) {
							out.add(new Odds(new Roll(pet.roll().pet(), colours.get(i)), pet.chance() * split[i]));
						}
					}
				}
				yield out;
			}
			case SPECIFIC_COLOR -> {
				// A default colour, or a shiny when unowned pets are allowed, takes every species
				// lacking that colour.
				boolean ownedOnly = color.isShiny() && !chances.dedicatedShinyAllowsUnownedPets;
				List<String> pool = new ArrayList<>();
				for (Species s : Species.ALL) {
					if (!owner.has(s.id(), color) && (!ownedOnly || owner.owns(s.id()))) {
						pool.add(s.id());
					}
				}
				yield pets(pool, color, chances);
			}
		};
	}

	/** a roll's label as the screen shows it: "Red Pet Roll". */
	public static String title(Mode mode, Shiny color) {
		return switch (mode) {
			case NORMAL -> "Default Pet Roll";
			case SHINY_ONLY -> "Shiny Pet Roll";
			case MIXED -> "Pet Roll";
			case UNLOCKED_COLOR -> color.displayName + " Roll for your pets";
			case UNLOCKED_SHINY -> "Shiny Roll for your pets";
			case SPECIFIC_COLOR -> color.displayName + " Pet Roll";
		};
	}

	/** every entry the player is missing, shinies only when its colour is
	 * weighted. */
	public static List<Roll> missing(Owner owner, Chances chances) {
		List<Roll> out = new ArrayList<>();
		for (Species s : Species.ALL) {
			if (!owner.owns(s.id())) {
				out.add(new Roll(s.id(), Shiny.DEFAULT));
			}
		}
		for (Species s : Species.ALL) {
			// Shiny entries are listed for every species, owned or not.
			for (Shiny c : chances.weightedShinies()) {
				if (!owner.has(s.id(), c)) {
					out.add(new Roll(s.id(), c));
				}
			}
		}
		return out;
	}

	private static List<String> notOwned(Owner owner) {
		List<String> out = new ArrayList<>();
		for (Species s : Species.ALL) {
			if (!owner.owns(s.id())) {
				out.add(s.id());
			}
		}
		return out;
	}

	private static List<Shiny> missingShinies(Owner owner, String pet, Chances chances) {
		List<Shiny> out = new ArrayList<>();
		for (Shiny c : chances.weightedShinies()) {
			if (!owner.has(pet, c)) {
				out.add(c);
			}
		}
		return out;
	}

	/** pet odds in the given colour, its weight its share of the pool. */
	private static List<Odds> pets(List<String> pool, Shiny color, Chances chances) {
		double[] split = weights(pool.stream().mapToInt(chances::weightFor).toArray());
		List<Odds> out = new ArrayList<>();
		for (int i = 0; i < pool.size(); i++) {
			if (split[i] > 0) {
				out.add(new Odds(new Roll(pool.get(i), color), split[i]));
			}
		}
		return out;
	}

	/** pair odds for a colour-only descriptor: pet weight times colour weight,
	 * the owner's missing shinies only, normalised over those pairs. */
	private static List<Odds> shinyPairs(Owner owner, boolean allowUnowned, Chances chances) {
		List<Roll> pairs = new ArrayList<>();
		List<Integer> raw = new ArrayList<>();
		for (Species s : Species.ALL) {
			int pw = chances.weightFor(s.id());
			// Zero-weight species never enter, and a pair is added only with a positive weight, so
			// the total below is positive whenever there is a pair.
			if (pw <= 0 || (!allowUnowned && !owner.owns(s.id()))) {
				continue;
			}
			for (Shiny c : chances.weightedShinies()) {
				int w = pw * chances.colourWeightFor(c);
				if (!owner.has(s.id(), c) && w > 0) {
					pairs.add(new Roll(s.id(), c));
					raw.add(w);
				}
			}
		}
		double total = raw.stream().mapToDouble(Integer::doubleValue).sum();
		List<Odds> out = new ArrayList<>();
		for (int i = 0; i < pairs.size(); i++) {
			// With no pairs this loop never runs, so an empty total is never divided by.
			out.add(new Odds(pairs.get(i), raw.get(i) / total));
		}
		return out;
	}

	private static double[] weights(int[] raw) {
		double[] out = new double[raw.length];
		long total = 0;
		for (int w : raw) {
			// Negative weights count as zero; the total is a long.
			total += Math.max(0, w);
		}
		for (int i = 0; i < raw.length; i++) {
			// When no weight is positive every entry gets an equal share, so zero-weight pets can
			// still be drawn then: {0, 0} gives 0.5 each. An empty array returns empty.
			out[i] = total <= 0 ? 1.0 / raw.length : (double) Math.max(0, raw[i]) / total;
		}
		return out;
	}

	/** species with anything left to find, default or shiny. */
	public static Set<String> speciesWithAnythingLeft(Owner owner, Chances chances) {
		Set<String> out = new LinkedHashSet<>();
		// The set keeps the order of Species.ALL and collapses a species' several missing entries
		// into one.
		for (Roll r : missing(owner, chances)) {
			out.add(r.pet());
		}
		return out;
	}
}
