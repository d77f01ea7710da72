package de.dorrerel.ndpets.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What each pet is drawn as: a Naruto Dude mod creature at a given height, or
 * a model of its own.
 */
public final class Appearance {

    private Appearance() {}

    /** a Naruto Dude mod creature, drawn at the given height */
    public record FromMod(String creature, float height) {}

    /**
     * a model of our own, with the height of the model and the height to
     * draw it at.
     */
    public record Own(float modelHeight, float height) {}

    /** keyed by species id */
    public static final Map<String, FromMod> FROM_MOD = new LinkedHashMap<>();
    /**
     * This map is keyed by species id too. Both maps keep registration order.
     */
    public static final Map<String, Own> OWN = new LinkedHashMap<>();

    private static void mod(String species, String creature, float height) {
        // put replaces, so a second registration of the same species wins.
        FROM_MOD.put(species, new FromMod(creature, height));
    }

    private static void own(String species, float modelHeight, float height) {
        OWN.put(species, new Own(modelHeight, height));
    }

    static {
        // the mod's own creatures
        mod("turtle", "contract_turtle", 0.5f);
        mod("snake", "contract_boa", 0.4f);
        mod("wriggling_snake", "wriggling_snake", 0.4f);
        mod("crab", "king_crab", 0.5f);
        mod("crustacean", "giant_crustacean", 0.55f);
        mod("three_headed_dog", "giant_dog", 0.9f);
        mod("panda", "giant_panda", 0.9f);
        mod("rhino", "giant_rhino", 0.8f);
        mod("snake_tailed_chameleon", "giant_chameleon", 0.6f);

        mod("gamabunta", "gamabunta", 0.9f);
        mod("gamakichi", "gamakichi", 0.7f);
        mod("enma", "enma", 0.9f);
        mod("katsuyu", "katsuyu", 0.7f);
        mod("manda", "manda", 0.8f);
        mod("ningame", "ningame", 0.7f);
        // The creature id need not match the species id: here pakkun is drawn as ninken.
        mod("pakkun", "ninken", 0.55f);
        mod("armored_ninken", "armored_ninken", 0.75f);
        mod("akamaru", "akamaru", 0.75f);
        mod("sanshouo", "sanshouo", 0.8f);

        mod("kazekage_puppet", "puppet_kazekage", 1.0f);
        mod("wood_golem", "wood_golem", 1.1f);
        mod("ender_shinobi", "ender_shinobi", 1.1f);
        mod("ninja_zombie", "ninja_zombie", 1.0f);
        // the Tailed Beasts, each under its own creature id
        for (String beast : new String[] {
                "shukaku", "matatabi", "isobu", "son_goku", "kokuo",
                "saiken", "chomei", "gyuki", "kurama" }) {
            // Each beast's creature id is its species id, all drawn at height 1.0.
            mod(beast, beast, 1.0f);
        }

        mod("platypus", "platypus_nohat", 0.5f);
        mod("chicken", "chicken", 0.5f);

        // ours
        own("illusion_wolf", 0.97f, 0.75f);
        own("storm_hound", 0.97f, 0.75f);
        own("akino", 1.09f, 0.65f);
        own("shiba", 1.09f, 0.65f);
        own("bull", 1.09f, 0.7f);
        own("chameleon", 0.28f, 0.35f);
    }
}
