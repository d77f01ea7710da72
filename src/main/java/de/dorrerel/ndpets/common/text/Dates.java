package de.dorrerel.ndpets.common.text;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** How a moment in server time reads to whoever is looking at it. */
public final class Dates {

    private Dates() {
    }

    // Locale.ENGLISH, so day and month names do not depend on the server's locale.
    private static final DateTimeFormatter FORMAT =
            DateTimeFormatter.ofPattern("EEE d MMM HH:mm", Locale.ENGLISH);

    /**
     * The zone decides the clock time shown: weekday, day, short month, then 24-hour time.
     */
    public static String format(long epochMillis, ZoneId zone) {
        return FORMAT.format(Instant.ofEpochMilli(epochMillis).atZone(zone));
    }

    /**
     * This uses the server's default zone, not the viewer's.
     */
    public static String format(long epochMillis) {
        return format(epochMillis, ZoneId.systemDefault());
    }
}
