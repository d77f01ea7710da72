/*
 * Tests PetSettings.normalise. It clamps or resets the speaking and slot settings with one problem
 * message each, fills the crafting and enabled token tables, and maps the old key normal onto the
 * default token.
 */
package de.dorrerel.ndpets.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PetSettingsTest {
    @Test
    void normaliseClampsAndResets() {
        List<String> problems = new ArrayList<>();
        PetSettings s = new PetSettings();
        s.speakChancePerSecond = Double.NaN;
        s.speakCooldownTicks = 5;
        s.startSlots = 9;
        s.crafting = null;
        // The message order shows the null crafting table is handled before the numeric checks.
        s.normalise(problems);
        // NaN resets to 1/60, a cooldown under 20 is raised to 20, and start slots above 6 become
        // 6.
        assertEquals(1 / 60.0, s.speakChancePerSecond);
        assertEquals(20, s.speakCooldownTicks);
        assertEquals(6, s.startSlots);
        assertEquals(Token.values().length, s.crafting.size());
        assertEquals(List.of("crafting is null - using the defaults", "speak_chance_per_second must be 0 to 1; using 1/60.",
                "speak_cooldown_ticks below 20; using 20.", "start_slots must be 1 to 6; using 6."), problems);
        // On a second pass -3 becomes 1, and 1.5 resets to 1/60 instead of clamping to 1.
        s.startSlots = -3;
        s.speakChancePerSecond = 1.5;
        s.normalise(problems);
        assertEquals(1, s.startSlots);
        assertEquals(1 / 60.0, s.speakChancePerSecond);
    }

    @Test
    void tokenTablesAreCompleteAndReadTheOldDefaultKey() {
        Map<String, Boolean> read = new LinkedHashMap<>();
        read.put("extra", false);
        read.put("normal", false);
        read.put("red", false);
        PetSettings s = new PetSettings();
        // Holds an unknown key, the old normal key and a colour, all false. normalise rebuilds the
        // table in token order and keeps the unknown key at the end.
        s.enabled = read;
        s.crafting = new LinkedHashMap<>(Map.of("normal", false, "default", true));
        s.normalise(new ArrayList<>());
        assertFalse(s.usable(Token.DEFAULT));
        assertFalse(s.usable(Token.RED));
        assertTrue(s.usable(Token.SLOT));
        // With both normal and default set, the explicit default wins and the old key is removed.
        assertTrue(s.craftable(Token.DEFAULT), "an explicit default wins over the old key");
        assertEquals(List.of("general", "default", "shiny_any", "red", "green", "yellow", "pink", "blue", "slot", "extra"),
                List.copyOf(s.enabled.keySet()));
        assertFalse(s.crafting.containsKey("normal"));
    }
}
