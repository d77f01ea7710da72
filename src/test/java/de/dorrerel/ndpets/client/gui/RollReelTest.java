/*
 * Checks RollReel's pure helpers: parsing name:shiny:chance tokens into entries, picking the entry
 * for a result, building a fixed-length strip that stops on the result, and the words for the
 * summary and odds lines.
 */
package de.dorrerel.ndpets.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import de.dorrerel.ndpets.client.gui.RollReel.Entry;
import de.dorrerel.ndpets.core.Shiny;

import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class RollReelTest {
    static final Entry SHIBA = new Entry("shiba", Shiny.DEFAULT, 0.5), BULL = new Entry("bull", Shiny.DEFAULT, 0.3),
            RED_BULL = new Entry("bull", Shiny.RED, 0.2);

    @Test
    void parseKeepsOnlyKnownPositiveTokens() {
        // Only the shiba and red bull tokens survive: an unknown pet, an unknown shiny, a missing
        // or extra field, and a chance that is zero, negative, NaN or not a number are each
        // dropped.
        assertEquals(List.of(SHIBA, RED_BULL), RollReel.parse(List.of("shiba:default:0.5", "nope:default:1",
                "bull:purple:1", "bull:red", "bull:red:0", "bull:red:-1", "bull:red:NaN", "bull:red:x",
                "bull:red:0.2:extra")));
        assertEquals(RED_BULL, RollReel.result(List.of(BULL, RED_BULL), "bull", Shiny.RED));
        // A result absent from the list still yields an entry, with chance 0.
        assertEquals(0, RollReel.result(List.of(BULL), "shiba", Shiny.DEFAULT).chance());
    }

    @Test
    void stripStopsOnTheResult() {
        List<Entry> strip = RollReel.strip(List.of(SHIBA, BULL, RED_BULL), RED_BULL, new Random(1));
        assertEquals(RollReel.LENGTH, strip.size());
        assertSame(RED_BULL, strip.get(RollReel.STOP));
        // With no entries to draw from, every card of the strip is the result itself.
        assertTrue(RollReel.strip(List.of(), BULL, new Random(1)).stream().allMatch(BULL::equals));
    }

    @Test
    void summaryAndOddsWords() {
        assertEquals("2 pets or 1 red shiny", RollReel.summary(List.of(SHIBA, BULL, RED_BULL)));
        assertEquals("2 shinies", RollReel.summary(List.of(RED_BULL, new Entry("bull", Shiny.BLUE, 1))));
        assertEquals("1 pet", RollReel.summary(List.of(SHIBA)));
        assertEquals("0 pets", RollReel.summary(List.of()));
        assertEquals("0.04% (1 in 2500)", RollReel.odds(0.0004));
        assertEquals("2.5% (1 in 40)", RollReel.odds(0.025));
        assertEquals("25% (1 in 4)", RollReel.odds(0.25));
        assertEquals("the only prize left", RollReel.odds(0.9996));
        assertEquals("0.00% (1 in 1000000000)", RollReel.odds(0));
    }
}
