package de.dorrerel.ndpets.core;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import de.dorrerel.ndpets.common.config.ConfigHelp;
import de.dorrerel.ndpets.common.config.JsonFiles;
import de.dorrerel.ndpets.common.config.Normalised;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Weighted pools for what a pet roll can give.
 *
 * <p>A weight of zero excludes its entry. A weight's scale is relative: 100 and
 * 100 are equally likely, 100 and 200 are not.
 *
 * @see Shiny
 */
public final class Chances implements Normalised {
    /**
     * This is the weight given to every species missing from pet_weights.
     */
    public static final int DEFAULT_PET_WEIGHT = 100;

    public static final ConfigHelp HELP = ConfigHelp.of(
            "Destination Pets - what a roll lands on. /pet reload (or /nd reload) re-reads this file; players see it on the menu's Chances page.")
            .key("pet_weights", "weight per pet; higher rolls more often, 0 never rolls (it can still be granted).")
            .key("shiny_chance", "the chance a mixed roll (the Pet Roll Token, /pet randomize any) gives a shiny, 0 to 1.")
            .key("shiny_pity_per_roll", "added to that chance for every mixed roll that gave no shiny, back to 0 on a shiny",
                    "(0.10 and 0.02: a shiny by the 46th roll at the latest). 0 turns pity off.")
            .key("colour_weights", "weight per shiny colour, for every roll that picks a colour.")
            .key("mixed_shiny_allows_unowned_pets", "a mixed roll's shiny may be a pet the player has nothing of yet.")
            .key("dedicated_shiny_allows_unowned_pets", "the same for the Shiny and colour tokens and their /pet randomize rolls.");

    /** the colour weights' older key, still read and still written on the wire */
    static final String OLD_COLOUR_KEY = "colorWeights";

    public Map<String, Integer> petWeights = defaultPetWeights();

    public double shinyChance = 0.10;

    /** added to the shiny chance per mixed roll that gave no shiny. 0 turns it off. */
    public double shinyPityPerRoll = 0.02;

    @SerializedName(value = "colour_weights", alternate = {OLD_COLOUR_KEY, "color_weights", "colourWeights"})
    public Map<String, Integer> colourWeights = defaultColourWeights();

    /**
     * whether a mixed roll may hand out a shiny of a pet the player does not
     * yet own.
     */
    public boolean mixedShinyAllowsUnownedPets = true;

    /**
     * the same, for the Shiny and colour tokens and their rolls.
     */
    public boolean dedicatedShinyAllowsUnownedPets = true;

    public static Map<String, Integer> defaultPetWeights() {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (Species s : Species.ALL) m.put(s.id(), DEFAULT_PET_WEIGHT);
        return m;
    }

    public static Map<String, Integer> defaultColourWeights() {
        Map<String, Integer> m = new LinkedHashMap<>();
        m.put("red", 30);
        m.put("green", 30);
        m.put("yellow", 20);
        m.put("pink", 15);
        m.put("blue", 10);
        return m;
    }

    public int weightFor(String species) {
        Integer w = petWeights.get(species);
        // A species that is not listed, or has a negative weight, counts as 0 and never rolls.
        return w == null ? 0 : Math.max(0, w);
    }

    public int colourWeightFor(Shiny shiny) {
        Integer w = colourWeights.get(shiny.id);
        return w == null ? 0 : Math.max(0, w);
    }

    /** the shiny colours a roll may hand out */
    public List<Shiny> weightedShinies() {
        List<Shiny> out = new ArrayList<>();
        for (Shiny s : Shiny.values())
            if (s.isShiny() && colourWeightFor(s) > 0) out.add(s);
        return out;
    }

    // wire

    public String wire() {
        JsonObject tree = JsonFiles.DATA.toJsonTree(this).getAsJsonObject();
        // the colour weights also go out under the older key
        tree.add(OLD_COLOUR_KEY, JsonFiles.DATA.toJsonTree(colourWeights));
        return JsonFiles.DATA.toJson(tree);
    }

    public static Chances fromWire(String json) {
        Chances read = JsonFiles.DATA.fromJson(json, Chances.class);
        // Problems found while normalising wire data are discarded. A null read is passed back as
        // null.
        if (read != null) read.normalise(new ArrayList<>());
        return read;
    }

    // normalisation

    /** missing species and shiny colours get their default weight, unknown ids and colours are dropped */
    @Override
    public void normalise(List<String> problems) {
        // These are fresh LinkedHashMaps, so the puts and removes below act on maps this object
        // owns.
        petWeights = new LinkedHashMap<>(Normalised.map(petWeights, Chances::defaultPetWeights, "pet_weights", problems));
        colourWeights = new LinkedHashMap<>(Normalised.map(colourWeights, Chances::defaultColourWeights, "colour_weights", problems));

        for (Species s : Species.ALL) {
            if (!petWeights.containsKey(s.id())) petWeights.put(s.id(), DEFAULT_PET_WEIGHT);
        }
        // This iterates over a snapshot of the keys. Removing from the map while walking its own
        // keySet would throw ConcurrentModificationException.
        for (String id : List.copyOf(petWeights.keySet())) {
            if (!Species.exists(id)) {
                problems.add("pet_weights names " + Words.echo(id) + ", which is no pet; it is ignored.");
                petWeights.remove(id);
            }
        }
        // the default colour is the plain pet, not a shiny, and carries no weight
        colourWeights.remove(Shiny.DEFAULT.id);
        for (String id : List.copyOf(colourWeights.keySet())) {
            Shiny s = Shiny.byId(id);
            if (s == null || !s.isShiny()) {
                problems.add("colour_weights names " + Words.echo(id) + ", which is no shiny colour; it is ignored.");
                colourWeights.remove(id);
            }
        }
        for (Shiny s : Shiny.values()) {
            // A shiny colour left out of the config takes its default weight back.
            if (s.isShiny() && !colourWeights.containsKey(s.id)) colourWeights.put(s.id, defaultColourWeights().get(s.id));
        }

        // The check is negated so NaN fails it and is reset too, as well as values below 0 or
        // above 1.
        if (!(shinyChance >= 0 && shinyChance <= 1)) {
            problems.add("shiny_chance must be 0 to 1; using 0.10.");
            shinyChance = 0.10;
        }
        if (!(shinyPityPerRoll >= 0 && shinyPityPerRoll <= 1)) {
            problems.add("shiny_pity_per_roll must be 0 to 1; using 0.02.");
            shinyPityPerRoll = 0.02;
        }
    }
}
