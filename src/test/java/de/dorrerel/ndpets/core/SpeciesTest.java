/*
 * Tests Species. get and exists ignore case, and nameOf gives display names. ids lists every
 * species id with turtle first, as a list that cannot be changed.
 */
package de.dorrerel.ndpets.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SpeciesTest {
    @Test
    void lookupsAndNames() {
        assertEquals("Snake-Tailed Chameleon", Species.get("Snake_Tailed_Chameleon").name());
        assertTrue(Species.exists("KURAMA"));
        assertFalse(Species.exists(null));
        // An id that is no species comes back unchanged rather than as null.
        assertEquals("dragon", Species.nameOf("dragon"));
        assertEquals("Son Goku", Species.nameOf("son_goku"));
        assertEquals(Species.ALL.size(), Species.ids().size());
        assertEquals("turtle", Species.ids().getFirst());
        assertThrows(UnsupportedOperationException.class, () -> Species.ids().add("x"));
    }
}
