/*
 * Tests Chances, the roll-weight config. normalise repairs bad values and reports each repair as
 * one problem string. A file written under the old camelCase keys loads and is rewritten under
 * snake_case keys. The wire form carries both spellings of the colour key, so either reader can
 * read it back.
 */
package de.dorrerel.ndpets.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import de.dorrerel.ndpets.common.config.JsonFiles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChancesTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time; the first
     * test clears it by hand between its two normalise calls.
     */
    final List<String> problems = new ArrayList<>();

    @Test
    void normaliseFillsDropsAndResets() {
        Chances c = new Chances();
        // turtle is a real pet given weight 0, and dragon is an id that matches no pet.
        c.petWeights = new HashMap<>(Map.of("turtle", 0, "dragon", 5));
        c.colourWeights = new HashMap<>(Map.of("default", 9, "red", 3, "purple", 1));
        c.shinyChance = Double.NaN;
        c.shinyPityPerRoll = -0.1;
        // Afterwards every species has an entry: missing ones take DEFAULT_PET_WEIGHT, a zero
        // weight is kept and unknown ids are dropped. NaN and negative chances fall back to 0.10
        // and 0.02.
        c.normalise(problems);
        assertEquals(Species.ALL.size(), c.petWeights.size());
        assertEquals(0, c.weightFor("turtle"));
        assertEquals(Chances.DEFAULT_PET_WEIGHT, c.weightFor("snake"));
        assertFalse(c.petWeights.containsKey("dragon"));
        // The default key also leaves colour_weights without any message, and the missing shiny
        // colours are filled with their defaults while red keeps its 3.
        assertEquals(Map.of("red", 3, "green", 30, "yellow", 20, "pink", 15, "blue", 10), c.colourWeights);
        assertEquals(0.10, c.shinyChance);
        assertEquals(0.02, c.shinyPityPerRoll);
        assertEquals(List.of("pet_weights names 'dragon', which is no pet; it is ignored.",
                "colour_weights names 'purple', which is no shiny colour; it is ignored.",
                "shiny_chance must be 0 to 1; using 0.10.",
                "shiny_pity_per_roll must be 0 to 1; using 0.02."), problems);

        // A null map is replaced by the defaults with one message. The negative blue weight brings
        // no message, reads as 0, and leaves blue out of the shinies a roll can pick.
        c.petWeights = null;
        c.colourWeights.put("blue", -4);
        problems.clear();
        c.normalise(problems);
        assertEquals(List.of("pet_weights is null - using the defaults"), problems);
        assertEquals(0, c.colourWeightFor(Shiny.BLUE));
        assertFalse(c.weightedShinies().contains(Shiny.BLUE));
    }

    @Test
    void anOldChancesFileReadsUnderItsOldKeys(@TempDir Path dir) throws IOException {
        Path file = dir.resolve("chances.json");
        // Written under the old camelCase keys, including the colorWeights spelling.
        Files.writeString(file, "{\"petWeights\": {\"turtle\": 7}, \"colorWeights\": {\"red\": 1},"
                + " \"shinyChance\": 0.3}");
        // loadConfig reads the old keys, and the read-back below shows it also rewrites the file
        // in the current form.
        Chances c = JsonFiles.loadConfig(file, Chances.class, Chances::new, null, Chances.HELP, problems);
        assertEquals(7, c.weightFor("turtle"));
        assertEquals(1, c.colourWeightFor(Shiny.RED));
        assertEquals(0.3, c.shinyChance);
        // Reading the file again proves the rewrite: colour_weights is present and colorWeights is
        // gone.
        var json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(1, json.getAsJsonObject("colour_weights").get("red").getAsInt());
        assertFalse(json.has("colorWeights"));
    }

    @Test
    void theWireCarriesBothColourKeysAndReadsBack() {
        Chances c = new Chances();
        // normalise runs first so the maps are filled before single entries are changed.
        c.normalise(problems);
        c.petWeights.put("chicken", 0);
        c.colourWeights.put("pink", 2);
        c.shinyChance = 0.4;
        c.mixedShinyAllowsUnownedPets = false;
        // The wire JSON carries the colour weights under both colorWeights and colour_weights.
        var wire = JsonParser.parseString(c.wire()).getAsJsonObject();
        assertEquals(2, wire.getAsJsonObject("colorWeights").get("pink").getAsInt());
        assertTrue(wire.has("colour_weights"));
        Chances back = Chances.fromWire(c.wire());
        assertEquals(c.petWeights, back.petWeights);
        assertEquals(c.colourWeights, back.colourWeights);
        assertEquals(0.4, back.shinyChance);
        assertFalse(back.mixedShinyAllowsUnownedPets);
        // fromWire accepts the old key alone, and an empty object yields the default red weight of
        // 30.
        assertEquals(2, Chances.fromWire("{\"colorWeights\": {\"pink\": 2}}").colourWeightFor(Shiny.PINK));
        assertEquals(30, Chances.fromWire("{}").colourWeightFor(Shiny.RED));
    }
}
