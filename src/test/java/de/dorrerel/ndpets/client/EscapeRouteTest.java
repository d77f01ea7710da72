/*
 * Checks how `EscapeRoute.of` picks a command from three flags.
 */
package de.dorrerel.ndpets.client;

import static org.junit.jupiter.api.Assertions.*;

import de.dorrerel.ndpets.client.EscapeRoute.Route;

import org.junit.jupiter.api.Test;

class EscapeRouteTest {
    @Test
    void prefersNdThenBarePetAndRefusesWithoutEither() {
        // Expected results: first flag false gives `NO_ADDON`; all true gives "nd pet"; second
        // false gives "pet"; second and third false give `NOT_ALLOWED`.
        assertEquals(new Route(null, EscapeRoute.NO_ADDON), EscapeRoute.of(false, true, true));
        assertEquals(new Route("nd pet", null), EscapeRoute.of(true, true, true));
        assertEquals(new Route("pet", null), EscapeRoute.of(true, false, true));
        assertEquals(new Route(null, EscapeRoute.NOT_ALLOWED), EscapeRoute.of(true, false, false));
    }
}
