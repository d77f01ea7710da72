/*
 * Checks RollTimeline's curves as functions of milliseconds since the roll began: the reel holds
 * at its start until INTRO_MS, runs forward, overshoots the stop card to 44 + MAX_DRIFT and is
 * back on it by LAND_MS. Pop, stamp, flash, shake and recolour stay at their resting values until
 * the landing, and shake only moves for a shiny.
 */
package de.dorrerel.ndpets.client.gui;

import static de.dorrerel.ndpets.client.gui.RollTimeline.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RollTimelineTest {
    @Test
    void reelStartsSpinsPastByTheDriftAndStopsOnTheResult() {
        assertEquals(4, position(0, 4, 44, 0.3));
        assertEquals(4, position(INTRO_MS, 4, 44, 0.3));
        assertEquals(44, position(LAND_MS, 4, 44, 5));
        assertEquals(44, position(LAND_MS + 9000, 4, 44, -5));
        double furthest = 0, last = 4;
        // Sampling every 7 ms, the position must never move backwards before it reaches the stop
        // card 44; past 44 it may fall back from the overshoot.
        for (long ms = INTRO_MS; ms <= LAND_MS; ms += 7) {
            double p = position(ms, 4, 44, 5);
            furthest = Math.max(furthest, p);
            if (p < 44) assertTrue(p >= last, "forward until the stop, at " + ms);
            last = p;
        }
        assertEquals(44 + MAX_DRIFT, furthest, 0.01);
        assertTrue(position(skipTo(), 4, 44, 0.3) - 44 < 0.01);
        assertFalse(landed(skipTo()));
        assertTrue(landed(skipTo() + 1));
        // cardAt rounds half up: 43.5 lands on card 44 and 43.49 on 43.
        assertEquals(44, cardAt(43.5));
        assertEquals(43, cardAt(43.49));
        assertEquals(1f, speed(INTRO_MS));
        assertEquals(0f, speed(LAND_MS - 1));
    }

    @Test
    void landingCurvesWaitForTheLand() {
        assertEquals(0f, intro(-5));
        assertEquals(1f, intro(INTRO_MS + 1));
        assertEquals(1f, pop(LAND_MS - 1));
        assertEquals(POP, pop(LAND_MS + 2000), 0.01);
        assertEquals(0f, stamp(LAND_MS + 119));
        assertEquals(2f, stamp(LAND_MS + 120));
        assertEquals(1f, stamp(LAND_MS + 5000), 0.01);
        assertEquals(0f, flash(LAND_MS - 1));
        assertEquals(0.75f, flash(LAND_MS));
        assertEquals(0f, flash(LAND_MS + 380));
        assertEquals(0f, shake(LAND_MS + 50, false, 0));
        assertNotEquals(0f, shake(LAND_MS + 50, true, 0));
        assertEquals(0f, shake(LAND_MS + 421, true, 1));
        assertEquals(0f, recolour(LAND_MS - 1));
        assertEquals(1f, recolour(LAND_MS + 450));
    }
}
