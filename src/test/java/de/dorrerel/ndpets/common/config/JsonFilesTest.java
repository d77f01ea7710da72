/*
 * Checks how JsonFiles.loadConfig reads and rewrites a settings file: a missing file is created
 * with defaults and the _help notes first, old camelCase keys are moved to snake_case and unknown
 * keys dropped, and an empty or broken file is left untouched while the previous settings stay in
 * use. Warnings go into problems rather than being thrown, so the tests read that list.
 */
package de.dorrerel.ndpets.common.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import de.dorrerel.ndpets.core.PetSettings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JsonFilesTest {
    @TempDir
    Path dir;
    final List<String> problems = new ArrayList<>();

    /**
     * previous is what is kept when the file cannot be read; passing null falls back to defaults,
     * as the end of the broken-file test shows.
     */
    PetSettings load(Path file, PetSettings previous) {
        return JsonFiles.loadConfig(file, PetSettings.class, PetSettings::new, previous, PetSettings.HELP, problems);
    }

    JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void firstLoadWritesTheDefaultsWithTheNotesFirst() throws IOException {
        Path file = dir.resolve("sub/settings.json");
        assertEquals(1, load(file, null).startSlots);
        JsonObject json = read(file);
        assertEquals(List.of("_help", "speak_chance_per_second", "speak_cooldown_ticks", "start_slots", "crafting",
                "enabled"), List.copyOf(json.keySet()));
        assertEquals(PetSettings.HELP.lines().size(), json.getAsJsonArray("_help").size());
        assertEquals(List.of(), problems);
        // No .tmp file may be left beside the settings once the write finishes.
        assertFalse(Files.exists(dir.resolve("sub/settings.json.tmp")));
    }

    @Test
    void oldKeysAreLiftedAndTheFileWrittenBackInTheCurrentShape() throws IOException {
        Path file = dir.resolve("settings.json");
        Files.writeString(file, "{\"_readme\": [\"old\"], \"startSlots\": 3, \"speakCooldownTicks\": 50,"
                + " \"speak_cooldown_ticks\": 40, \"stray\": 1}");
        PetSettings s = load(file, null);
        assertEquals(3, s.startSlots);
        assertEquals(40, s.speakCooldownTicks, "the snake_case key wins");
        JsonObject json = read(file);
        assertEquals(3, json.get("start_slots").getAsInt());
        // The old notes key, the camelCase keys and the unknown key are all gone from the
        // rewritten file.
        for (String gone : List.of("_readme", "startSlots", "speakCooldownTicks", "stray")) assertFalse(json.has(gone), gone);
        assertTrue(json.has("_help"));
    }

    @Test
    void anEmptyOrBrokenFileKeepsTheRunningValuesAndIsLeftAlone() throws IOException {
        Path file = dir.resolve("settings.json");
        PetSettings running = new PetSettings();
        // An empty file, a JSON null, cut-off JSON and an array where an object belongs each count
        // as broken.
        for (String text : List.of("", "null", "{ \"start_slots\": ", "[1]")) {
            Files.writeString(file, text);
            problems.clear();
            assertSame(running, load(file, running), text);
            assertEquals(1, problems.size(), text);
            assertTrue(problems.getFirst().contains("keeping the config that was running"), problems.getFirst());
            // The broken text must still be on disk unchanged, so a bad hand edit is not
            // overwritten.
            assertEquals(text, Files.readString(file));
        }
        problems.clear();
        assertEquals(200, load(file, null).speakCooldownTicks);
        assertTrue(problems.getFirst().contains("using defaults"));
    }

    static class Base {
        int baseValue;
    }

    static class Leaf extends Base {
        String leafName;
        @SerializedName("keptAs") int keptAs;
    }

    static class Root {
        Leaf oneLeaf;
        List<Leaf> manyLeaves;
        Map<String, Leaf> leafByName;
        Leaf[] leafArray;
    }

    @Test
    void migrateWalksNestedBeansListsMapValuesArraysAndSuperclasses() {
        JsonObject json = JsonParser.parseString("{\"oneLeaf\": {\"leafName\": \"a\", \"baseValue\": 1, \"keptAs\": 2},"
                + " \"manyLeaves\": [{\"leafName\": \"b\"}], \"leafByName\": {\"someKey\": {\"baseValue\": 3}},"
                + " \"leafArray\": [{\"leafName\": \"c\"}]}").getAsJsonObject();
        // The count 9 is the 4 Root fields, leafName and baseValue in oneLeaf, and one key in each
        // list element, map value and array element; keptAs keeps its @SerializedName spelling and
        // the map key someKey is data rather than a field, so neither is renamed.
        assertEquals(9, ConfigKeys.migrate(json, Root.class));
        // Renamed keys end up after the kept ones in each object, which is why keptAs now leads
        // one_leaf.
        assertEquals("{\"one_leaf\":{\"keptAs\":2,\"leaf_name\":\"a\",\"base_value\":1},"
                + "\"many_leaves\":[{\"leaf_name\":\"b\"}],\"leaf_by_name\":{\"someKey\":{\"base_value\":3}},"
                + "\"leaf_array\":[{\"leaf_name\":\"c\"}]}", json.toString());
    }
}
