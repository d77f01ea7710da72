/*
 * Tests Steer, the follow maths. walking starts a walk at a distance of 8 and, once walking, stops
 * it at 3, so a pet near one edge does not start and stop each tick. pace rises with distance
 * between SLOWEST and FASTEST, and turn moves the yaw the short way by at most a step.
 */
package de.dorrerel.ndpets.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SteerTest {
    @Test
    void walkStartsFarAndStopsInsideTheGraceZone() {
        // When not walking, either distance reaching 8 starts a walk. When walking, a first
        // distance of 3 or less stops it even with 20 as the second.
        assertFalse(Steer.walking(false, 7.9, 7.9));
        assertTrue(Steer.walking(false, 8, 1));
        assertTrue(Steer.walking(false, 1, 8));
        assertTrue(Steer.walking(true, 3.1, 0));
        assertFalse(Steer.walking(true, 3, 20));
    }

    @Test
    void paceRisesWithDistanceWithinBounds() {
        assertEquals(Steer.SLOWEST, Steer.pace(2));
        // Pace at distance 5 is 0.32, between the bounds reached at 2 and 20.
        assertEquals(0.32, Steer.pace(5), 1e-12);
        assertEquals(Steer.FASTEST, Steer.pace(20));
    }

    @Test
    void turnsTheShortWayAtMostAStep() {
        // From 170 to -170 is 20 degrees across the wrap, so the result is 190 rather than a
        // 340-degree turn back; turn does not wrap its result.
        assertEquals(190f, Steer.turn(170, -170, 25));
        // A 90-degree turn is capped at the 25-degree step, while 10 degrees is taken whole.
        assertEquals(-25f, Steer.turn(0, -90, 25));
        assertEquals(10f, Steer.turn(0, 10, 25));
        assertEquals(0f, Steer.yawOf(0, 1));
        assertEquals(-90f, Steer.yawOf(1, 0));
        // wrap maps into the range from -180 to 180: 540 gives -180 and -190 gives 170.
        assertEquals(-180f, Steer.wrap(540));
        assertEquals(170f, Steer.wrap(-190));
    }
}
