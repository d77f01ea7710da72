/*
 * Lists the recognised species in a fixed order and indexes them by id. get lowercases its
 * argument before the lookup, which matches because every id in ALL is lowercase. exists and
 * nameOf go through get, and ids returns the index keys in ALL's order.
 */
package de.dorrerel.ndpets.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * the pet species the mod recognises, in a fixed order; ids are looked up
 * case-insensitively.
 */
public record Species(String id, String name) {

	public static final List<Species> ALL = List.of(
			new Species("turtle", "Turtle"),
			new Species("snake", "Snake"),
			new Species("wriggling_snake", "Wriggling Snake"),
			new Species("chameleon", "Chameleon"),
			new Species("crab", "Crab"),
			new Species("crustacean", "Crustacean"),
			new Species("three_headed_dog", "Three Headed Dog"),
			new Species("panda", "Panda"),
			new Species("rhino", "Rhino"),
			new Species("snake_tailed_chameleon", "Snake-Tailed Chameleon"),
			new Species("gamabunta", "Gamabunta"),
			new Species("gamakichi", "Gamakichi"),
			new Species("enma", "Enma"),
			new Species("katsuyu", "Katsuyu"),
			new Species("manda", "Manda"),
			new Species("ningame", "Ningame"),
			new Species("pakkun", "Pakkun"),
			new Species("akino", "Akino"),
			new Species("shiba", "Shiba"),
			new Species("bull", "Bull"),
			new Species("armored_ninken", "Armored Ninken"),
			new Species("akamaru", "Akamaru"),
			new Species("illusion_wolf", "Illusion Wolf"),
			new Species("storm_hound", "Storm Hound"),
			new Species("sanshouo", "Sanshouo"),
			new Species("kazekage_puppet", "Kazekage Puppet"),
			new Species("wood_golem", "Wood Golem"),
			new Species("ender_shinobi", "Ender Shinobi"),
			new Species("ninja_zombie", "Ninja Zombie"),
			// the bijuu
			new Species("shukaku", "Shukaku"),
			new Species("matatabi", "Matatabi"),
			new Species("isobu", "Isobu"),
			new Species("son_goku", "Son Goku"),
			new Species("kokuo", "Kokuo"),
			new Species("saiken", "Saiken"),
			new Species("chomei", "Chomei"),
			new Species("gyuki", "Gyuki"),
			new Species("kurama", "Kurama"),
			new Species("platypus", "Platypus"),
			new Species("chicken", "Chicken"));

	/**
	 * Filled once by the static block in ALL's order. If ALL held a duplicate id, the later entry
	 * would replace the earlier one.
	 */
	private static final Map<String, Species> BY_ID = new LinkedHashMap<>();

	static {
		for (Species s : ALL) {
			BY_ID.put(s.id, s);
		}
	}

	public static Species get(String id) {
		// The null check is needed because calling toLowerCase on null would throw.
		return id == null ? null : BY_ID.get(id.toLowerCase(Locale.ROOT));
	}

	public static boolean exists(String id) {
		return get(id) != null;
	}

	public static List<String> ids() {
		// List.copyOf returns an unmodifiable snapshot, so callers cannot change the index.
		return List.copyOf(BY_ID.keySet());
	}

	/** Display name for an id, the id itself for an unknown one. */
	public static String nameOf(String id) {
		Species s = get(id);
		// String.valueOf turns a null id into "null" instead of throwing. For example,
		// nameOf("PANDA") gives "Panda", and nameOf("fox") gives "fox".
		return s == null ? String.valueOf(id) : s.name;
	}
}
