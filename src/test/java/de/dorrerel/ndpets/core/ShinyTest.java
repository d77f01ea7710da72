/*
 * Tests Shiny. Lookups by id ignore case and give null for unknown or null ids, and orDefault
 * falls back to DEFAULT. A shiny's tint depends on the exact pet id: the lowercase id here gets a
 * different tint than null or the capitalised form.
 */
package de.dorrerel.ndpets.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ShinyTest {
    @Test
    void idsAndTints() {
        assertSame(Shiny.RED, Shiny.byId("RED"));
        assertNull(Shiny.byId("normal"));
        assertNull(Shiny.byId(null));
        assertSame(Shiny.DEFAULT, Shiny.orDefault("purple"));
        assertFalse(Shiny.DEFAULT.isShiny());
        // DEFAULT gives the same tint whatever pet it is asked for.
        assertEquals(0xFFFFFFFF, Shiny.DEFAULT.tint("kurama"));
        assertEquals(0xFFFF7373, Shiny.RED.tint(null));
        // The pet id is matched with case, so the capitalised form gets the same tint as null.
        assertEquals(0xFFFF7373, Shiny.RED.tint("Kurama"));
        assertEquals(0xFFFF0D0D, Shiny.RED.tint("kurama"));
        assertEquals(0xFF0D0DFF, Shiny.BLUE.tint("kurama"));
    }
}
