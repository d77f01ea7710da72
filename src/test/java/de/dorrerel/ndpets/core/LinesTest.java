/*
 * Tests Lines, which picks what a pet says from the global lines plus that pet's own, with <owner>
 * filled by the owner's name. It also tests bubbleTicks, how long a speech bubble stays up.
 */
package de.dorrerel.ndpets.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

class LinesTest {
    /**
     * A seeded Random and 64 picks make the set of distinct lines repeatable, and large enough to
     * hold every line of these one- or two-line pools.
     */
    private static Set<String> said(Lines lines, String pet) {
        Random rng = new Random(7);
        Set<String> out = new HashSet<>();
        for (int i = 0; i < 64; i++) out.add(lines.pick(pet, "Steve", rng));
        return out;
    }

    @Test
    void aPetSaysItsOwnAndTheGlobalLines() {
        Lines both = new Lines(List.of("Hi <owner>"), Map.of("turtle", List.of("<owner>, shell!")));
        assertEquals(Set.of("Hi Steve", "Steve, shell!"), said(both, "turtle"));
        assertEquals(Set.of("Hi Steve"), said(both, "snake"));
        Lines ownOnly = new Lines(List.of(), Map.of("turtle", List.of("shell")));
        assertEquals(Set.of("shell"), said(ownOnly, "turtle"));
        // With no global lines and none for this pet, pick returns null.
        assertNull(ownOnly.pick("snake", "Steve", new Random()));
    }

    @Test
    void bubbleStaysFourTicksACharacterWithinBounds() {
        // Two characters at four ticks each would be 8, so a floor of 60 applies. Twenty
        // characters give 80, and 100 characters would give 400 but are capped at 160.
        assertEquals(60, Lines.bubbleTicks("Hi"));
        assertEquals(80, Lines.bubbleTicks("x".repeat(20)));
        assertEquals(160, Lines.bubbleTicks("x".repeat(100)));
    }
}
