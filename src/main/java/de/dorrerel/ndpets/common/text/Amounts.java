package de.dorrerel.ndpets.common.text;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes amounts of money.
 *
 * <p>The input may be decimal and may carry a {@code k} or {@code m} suffix,
 * but the result must be a whole {@code long}: a fraction of a ryo is refused.
 * Thousands and millions only, no "b".
 *
 * <p>Display that rounds (2.4M) and display that is exact (2,400,000) both live
 * here too.
 */
public final class Amounts {

    private Amounts() {
    }

    /** Examples of amounts the parser reads, for help and error messages. */
    public static final String EXAMPLES = "1500, 1.5k or 2m";

    // Commas grouping thousands: 1,234 or 1,234,567.5k.
    private static final Pattern GROUPED = Pattern.compile("\\d{1,3}(,\\d{3})+(\\.\\d+)?[km]?");
    private static final Pattern PLAIN = Pattern.compile("(\\d+(?:\\.\\d+)?)([km]?)");
    private static final BigDecimal MAX = BigDecimal.valueOf(Long.MAX_VALUE);

    /** A payment, a price or a deposit: a whole, non-negative amount. */
    public static long parse(String text) {
        return parse(text, false);
    }

    /** An adjustment, which may take money away: a leading sign is allowed. */
    public static long parseSigned(String text) {
        return parse(text, true);
    }

    private static long parse(String text, boolean signed) {
        // A null is treated as empty text, so it gets the "Give an amount" message.
        String typed = text == null ? "" : text.strip();
        String s = typed.toLowerCase(Locale.ROOT);
        if (s.isEmpty()) {
            throw new BadInput("Give an amount: " + EXAMPLES + ".");
        }

        // Only a minus sign is accepted. Without signed, "-5" goes on to fail the pattern, and
        // "+5" always fails.
        boolean negative = signed && s.startsWith("-");
        if (negative) {
            s = s.substring(1).strip();
        }

        // `1,500` is a thousands separator; a single comma with no dot, as in
        // `1,5`, reads as a decimal comma. Anything that is still not a plain
        // number afterwards fails below.
        if (GROUPED.matcher(s).matches()) {
            // "1,234,567.5k" becomes "1234567.5k".
            s = s.replace(",", "");
        } else if (s.chars().filter(c -> c == ',').count() == 1 && s.indexOf('.') < 0) {
            // "1,5k" becomes "1.5k", which is 1500. Two or more commas outside the grouped form
            // stay and fail below.
            s = s.replace(',', '.');
        }

        Matcher m = PLAIN.matcher(s);
        if (!m.matches()) {
            throw new BadInput("'" + typed + "' is not an amount: try " + EXAMPLES + ".");
        }

        BigDecimal value = new BigDecimal(m.group(1))
                .multiply(switch (m.group(2)) {
                    case "k" -> BigDecimal.valueOf(1_000);
                    case "m" -> BigDecimal.valueOf(1_000_000);
                    default -> BigDecimal.ONE;
                });

        // A fraction of a ryo is refused, not rounded: 1.5555k is an error.
        if (value.stripTrailingZeros().scale() > 0) {
            throw new BadInput("'" + typed + "' is not a whole amount.");
        }
        // Checked before longValueExact, so an overflowing amount gets a message instead of an
        // ArithmeticException.
        if (value.compareTo(MAX) > 0) {
            throw new BadInput("That amount is too large.");
        }

        long amount = value.longValueExact();
        // The limit is Long.MAX_VALUE, so the negation cannot overflow; "-0" gives 0.
        return negative ? -amount : amount;
    }

    /** Exact, for the places that total ryo: 2,500,000. */
    public static String format(long amount) {
        return String.format(Locale.ROOT, "%,d", amount);
    }

    /** The same, labelled: 2,500,000 ryo. */
    public static String ryo(long amount) {
        return format(amount) + " ryo";
    }

    /** Approximate, for the places that describe: 2.5k, 3.4M. */
    public static String compact(long amount) {
        BigDecimal value = BigDecimal.valueOf(amount);
        BigDecimal abs = value.abs();

        // Under a thousand the number is shown as it is.
        if (abs.compareTo(BigDecimal.valueOf(1_000)) < 0) {
            return Long.toString(amount);
        }

        // From 999,950 on, the thousands would round to 1000.0k, so millions are
        // used instead. One decimal, rounded half up, trailing zeros dropped.
        boolean millions = abs.compareTo(BigDecimal.valueOf(999_950)) >= 0;
        // Dividing by a power of ten is always exact. Examples: 1,234 gives "1.2k", 999,949 gives
        // "999.9k", 999,950 gives "1M", and 2,000,000 gives "2M". Half up rounds away from zero:
        // -2,450 gives "-2.5k".
        BigDecimal scaled = value.divide(BigDecimal.valueOf(millions ? 1_000_000L : 1_000L))
                .setScale(1, java.math.RoundingMode.HALF_UP)
                .stripTrailingZeros();

        String number = scaled.toPlainString();
        return number + (millions ? "M" : "k");
    }

    /** A percentage, one decimal only where the decimal means something. */
    public static String percent(double value) {
        // NaN or infinity prints as zero rather than `NaN%`.
        if (!Double.isFinite(value)) {
            return "0%";
        }
        // Below ten, one decimal unless it is zero; otherwise a whole percentage.
        BigDecimal tenth = BigDecimal.valueOf(value).setScale(1, java.math.RoundingMode.HALF_UP);
        // 4.25 gives "4.3%", 4.04 gives "4%", 9.96 rounds to 10.0 and gives "10%", and 12.5 gives
        // "13%".
        if (tenth.abs().compareTo(BigDecimal.TEN) >= 0 || tenth.stripTrailingZeros().scale() <= 0) {
            return BigDecimal.valueOf(value).setScale(0, java.math.RoundingMode.HALF_UP)
                    .toPlainString() + "%";
        }
        return tenth.toPlainString() + "%";
    }

    /** A share of a whole, 0..1, as a percentage. */
    public static String share(double share) {
        return percent(share * 100);
    }
}
