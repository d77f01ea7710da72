/*
 * Checks Durations, which counts in milliseconds: parsing typed lengths built from number-and-unit
 * parts, the perm word for permanent, a leading minus only where the signed form allows it, the
 * refusal messages, and the several printed forms.
 */
package de.dorrerel.ndpets.common.text;

import static de.dorrerel.ndpets.common.text.Durations.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DurationsTest {
    static String refusal(String typed) {
        return assertThrows(BadInput.class, () -> parse(typed)).getMessage();
    }

    @Test
    void partsAddUp() {
        assertEquals(45 * SECOND, parse("45s"));
        assertEquals(90 * MINUTE, parse("1h30m"));
        assertEquals(90 * MINUTE, parse("1H 30 min"));
        assertEquals(90 * MINUTE, parse("1.5h"));
        // Parts add up even when a unit repeats, and 0.0005s rounds to 1 ms rather than 0.
        assertEquals(2 * HOUR, parse("1h1h"));
        assertEquals(2 * WEEK, parse("2 weeks"));
        assertEquals(1, parse("0.0005s"));
        assertEquals(PERMANENT, parseOrPermanent("Forever"));
        assertEquals(-MINUTE, parseSigned("-1m"));
    }

    @Test
    void refusals() {
        assertEquals("90 needs a unit: 90s, 90m or 90h.", refusal("90"));
        assertEquals("90 needs a unit: 90s, 90m or 90h.",
                assertThrows(BadInput.class, () -> parseSigned("-90")).getMessage());
        assertEquals("'perm' is not allowed here: give a duration like 1d.", refusal("perm"));
        assertEquals("'1x' is not a duration: try 45s, 10m, 2h, 1d or 1h30m.", refusal("1x"));
        assertEquals("Give a duration: 45s, 10m, 2h, 1d or 1h30m.", refusal(""));
        refusal("1h x");
        refusal("x1h");
        refusal("-1m");
        assertThrows(BadInput.class, () -> parseSigned("-perm"));
        // 36501 days is past the 100-year limit; parseOrPermanent adds a pointer to perm to the
        // same message.
        assertEquals("That is longer than 100 years.", refusal("36501d"));
        assertEquals("That is longer than 100 years; use perm for a permanent one.",
                assertThrows(BadInput.class, () -> parseOrPermanent("36501d")).getMessage());
    }

    @Test
    void printing() {
        assertEquals("permanent", format(PERMANENT));
        assertEquals("0s", format(-5));
        assertEquals("0.1s", format(1));
        assertEquals("1.3s", format(1250));
        assertEquals("10s", format(9950));
        assertEquals("1m 31s", format(90_001));
        assertEquals("1h", format(3_601_000));
        assertEquals("1w 1d", format(WEEK + DAY + HOUR));
        assertEquals("1s", formatTicks(20));
        assertEquals("in 4m", fromNow(4 * MINUTE));
        assertEquals("5m ago", ago(5 * MINUTE));
        assertEquals("2:05", clock(125_000));
        assertEquals("1:00:00", clock(HOUR));
        // The clock form puts a day count before h:mm:ss: 90,061,000 ms is 1 day, 1 hour, 1 minute
        // and 1 second.
        assertEquals("1d 1:01:01", clock(90_061_000));
        assertEquals("0:00", clock(-5));
        assertEquals("0:01", clockTicks(20));
        // A tick is 50 ms, rounded half up: 24 ms is 0 ticks, 25 is 1 and 75 is 2.
        assertEquals(0, toTicks(24));
        assertEquals(1, toTicks(25));
        assertEquals(2, toTicks(75));
    }
}
