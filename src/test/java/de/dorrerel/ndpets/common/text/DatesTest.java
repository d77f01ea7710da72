/*
 * Checks that Dates.format prints weekday, day, month and 24-hour time in the zone it is given,
 * and that the one-argument form uses the system default zone.
 */
package de.dorrerel.ndpets.common.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.ZoneId;

import org.junit.jupiter.api.Test;

class DatesTest {
    @Test
    void theZoneDecidesTheClock() {
        long t = 1_700_000_000_000L;
        assertEquals("Tue 14 Nov 22:13", Dates.format(t, ZoneId.of("UTC")));
        assertEquals("Wed 15 Nov 07:13", Dates.format(t, ZoneId.of("Asia/Tokyo")));
        assertEquals(Dates.format(t, ZoneId.systemDefault()), Dates.format(t));
    }
}
