package de.dorrerel.ndpets.common.text;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes durations: {@code 45s}, {@code 10m}, {@code 1h30m} and,
 * where allowed, {@code perm}.
 */
public final class Durations {

    private Durations() {
    }

    public static final long SECOND = 1_000;
    public static final long MINUTE = 60 * SECOND;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;
    public static final long WEEK = 7 * DAY;

    /** No end: {@code -1}. */
    public static final long PERMANENT = -1;

    /** A hundred years, as milliseconds: the longest duration accepted. */
    public static final long MAX = 100 * 365 * DAY;

    /** Examples of durations the parser reads, for help and error messages. */
    public static final String EXAMPLES = "45s, 10m, 2h, 1d or 1h30m";

    // A number followed by a unit word; `[a-z]+` takes the whole word, so "1min"
    // reads as 1 of "min". A bare number is caught by NUMBER first.
    private static final Pattern PART = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*([a-z]+)");
    private static final Pattern NUMBER = Pattern.compile("\\d+(?:\\.\\d+)?");

    /**
     * The keys are lowercase because the input is lowercased first. "m" is minutes only.
     */
    private static final Map<String, Long> UNITS = Map.ofEntries(
            Map.entry("s", SECOND), Map.entry("sec", SECOND), Map.entry("secs", SECOND),
            Map.entry("second", SECOND), Map.entry("seconds", SECOND),
            Map.entry("m", MINUTE), Map.entry("min", MINUTE), Map.entry("mins", MINUTE),
            Map.entry("minute", MINUTE), Map.entry("minutes", MINUTE),
            Map.entry("h", HOUR), Map.entry("hr", HOUR),
            Map.entry("hrs", HOUR), Map.entry("hour", HOUR), Map.entry("hours", HOUR),
            Map.entry("d", DAY), Map.entry("day", DAY), Map.entry("days", DAY),
            Map.entry("w", WEEK), Map.entry("wk", WEEK),
            Map.entry("wks", WEEK), Map.entry("week", WEEK), Map.entry("weeks", WEEK));

    /**
     * A duration in milliseconds. A bare number is refused rather than guessed at.
     *
     * @throws BadInput for anything that is not a duration, and for anything over {@link #MAX}
     */
    public static long parse(String text) {
        return parse(text, false, false);
    }

    /** Parse, additionally accepting {@code perm}, {@code permanent} and {@code forever}: the value is {@link #PERMANENT}. */
    public static long parseOrPermanent(String text) {
        return parse(text, true, false);
    }

    /** Parse, accepting a leading {@code -}. */
    public static long parseSigned(String text) {
        return parse(text, false, true);
    }

    private static long parse(String text, boolean allowPermanent, boolean allowNegative) {
        String typed = text == null ? "" : text.strip();
        String s = typed.toLowerCase(Locale.ROOT);
        if (s.isEmpty()) {
            throw new BadInput("Give a duration: " + EXAMPLES + ".");
        }

        // This is checked before the sign, so "-perm" is never permanent and fails below.
        if (s.equals("perm") || s.equals("permanent") || s.equals("forever")) {
            if (!allowPermanent) {
                throw new BadInput("'" + typed + "' is not allowed here: give a duration like 1d.");
            }
            return PERMANENT;
        }

        boolean negative = allowNegative && s.startsWith("-");
        if (negative) {
            s = s.substring(1).strip();
        }

        // A bare number such as "90" or, when signed, "-90" is refused instead of being given a
        // unit.
        if (NUMBER.matcher(s).matches()) {
            throw new BadInput(s + " needs a unit: " + s + "s, " + s + "m or " + s + "h.");
        }

        Matcher m = PART.matcher(s);
        BigDecimal total = BigDecimal.ZERO;
        int consumed = 0;
        // Parts add up: "1h30m", "1h 30m" and "1.5h" all give 5,400,000 ms. A repeated unit adds
        // too, so "1h1h" is two hours.
        while (m.find()) {
            Long unit = UNITS.get(m.group(2));
            // The first part must open the string and every next one must follow
            // the last; only whitespace may lie between parts.
            if (unit == null || !s.substring(consumed, m.start()).isBlank()) {
                throw notADuration(typed);
            }
            total = total.add(new BigDecimal(m.group(1)).multiply(BigDecimal.valueOf(unit)));
            // The running total is checked after every part.
            if (total.compareTo(BigDecimal.valueOf(MAX)) > 0) {
                throw new BadInput("That is longer than 100 years"
                        + (allowPermanent ? "; use perm for a permanent one." : "."));
            }
            consumed = m.end();
        }
        // consumed stays 0 when no part matched at all; leftover text, as in "1h x", is also
        // refused.
        if (consumed == 0 || !s.substring(consumed).isBlank()) {
            throw notADuration(typed);
        }

        // Fractions of a millisecond round half up.
        long millis = total.setScale(0, RoundingMode.HALF_UP).longValueExact();
        // "-0s" gives 0.
        return negative ? -millis : millis;
    }

    private static BadInput notADuration(String typed) {
        return new BadInput("'" + typed + "' is not a duration: try " + EXAMPLES + ".");
    }

    /**
     * Human, compact.
     *
     * <p>{@link #PERMANENT} reads as "permanent" and anything else not above zero
     * as "0s". Up to ten seconds it is shown in tenths of a second, rounded up;
     * above that in whole seconds, rounded up, with at most two units.
     */
    public static String format(long millis) {
        if (millis == PERMANENT) {
            return "permanent";
        }
        if (millis <= 0) {
            return "0s";
        }
        // Tenths round up: 1 ms reads "0.1s" and 1,250 ms reads "1.3s", while 9,950 ms rounds up
        // to 100 tenths and reads "10s".
        long tenths = Math.ceilDiv(millis, 100);
        if (tenths < 100) {
            return tenths % 10 == 0 ? tenths / 10 + "s" : (tenths / 10) + "." + (tenths % 10) + "s";
        }
        // Here seconds round up: 90,001 ms is 91 s and reads "1m 31s".
        long left = Math.ceilDiv(millis, SECOND);
        StringBuilder out = new StringBuilder();
        // Two units from the largest that is not zero; the rest drops.
        int parts = 0;
        for (int i = 0; i < SIZES.length && parts < 2; i++) {
            long size = SIZES[i] / SECOND;
            long n = left / size;
            // Once a unit is counted, the next unit uses the second place even when it is zero. So
            // 3,601 s reads "1h": the remainder drops without rounding.
            if (n != 0 || parts != 0) {
                if (n > 0) {
                    if (!out.isEmpty()) out.append(' ');
                    out.append(n).append(NAMES[i]);
                }
                left -= n * size;
                parts++;
            }
        }
        return out.toString();
    }

    /** Minecraft counts everything in server ticks; a server tick is 50ms. */
    public static String formatTicks(long ticks) {
        // 20 ticks make 1 s.
        return format(ticks * 50);
    }

    /** For something still to come: "in 4m". */
    public static String fromNow(long millis) {
        return "in " + format(millis);
    }

    /** The other direction, "5m ago": something that already happened. */
    public static String ago(long millis) {
        return format(millis) + " ago";
    }

    /** A countdown clock: m:ss, or h:mm:ss once there are hours, with days in front when there are any. */
    public static String clock(long millis) {
        // 90,061,000 ms is 90,061 s and reads "1d 1:01:01"; 125,000 ms reads "2:05".
        long s = millis <= 0 ? 0 : Math.ceilDiv(millis, SECOND);
        long days = s / 86_400;
        s %= 86_400;
        long hours = s / 3_600;
        s %= 3_600;
        long minutes = s / 60;
        s %= 60;
        String time = hours > 0 || days > 0
                ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, s)
                : String.format(Locale.ROOT, "%d:%02d", minutes, s);
        return days > 0 ? days + "d " + time : time;
    }

    /** A clock for a number of server ticks. */
    public static String clockTicks(long ticks) {
        return clock(ticks * 50);
    }

    /** Milliseconds to the nearest server tick. */
    public static long toTicks(long millis) {
        // Halves round up: 24 ms gives 0 ticks, 25 gives 1, and 75 gives 2. floorDiv keeps
        // negative input rounding the same way.
        return Math.floorDiv(millis + 25, 50);
    }

    /**
     * SIZES and NAMES pair by index, largest first; format depends on that order.
     */
    private static final long[] SIZES = {WEEK, DAY, HOUR, MINUTE, SECOND};
    private static final String[] NAMES = {"w", "d", "h", "m", "s"};
}
