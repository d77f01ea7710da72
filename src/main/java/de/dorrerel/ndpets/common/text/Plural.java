package de.dorrerel.ndpets.common.text;

import java.util.Locale;
import java.util.Set;

/**
 * Grammar: 1 result, 4 results.
 *
 * <p>Kept to simple English rules, deliberately not a general inflector: words
 * in {@link #SAME} stay as they are, and for anything irregular the plural is
 * given by the caller.
 */
public final class Plural {

    private Plural() {
    }

    // Words whose plural is the same as the singular.
    private static final Set<String> SAME = Set.of(
            "jutsu", "ryo",
            "shinobi", "ninja", "kunai", "shuriken", "senbon",
            "jinchuriki", "jinchūriki", "dna");

    /** {@code Plural.of(4, "result")} is {@code "4 results"}, grouped like every other number here. */
    public static String of(long n, String singular) {
        // Amounts.format groups the number, as in "1,200 results".
        return Amounts.format(n) + " " + word(n, singular);
    }

    /**
     * The same, with the plural given where the rules would not reach:
     * {@code of(3, "half", "halves")}.
     */
    public static String of(long n, String singular, String plural) {
        // Math.abs makes -1 singular too.
        return Amounts.format(n) + " " + (Math.abs(n) == 1 ? singular : plural);
    }

    /**
     * The bare word for {@code n} of these: {@code word(1, "lane")} is
     * {@code "lane"}. For when the number is printed elsewhere.
     */
    public static String word(long n, String singular) {
        return Math.abs(n) == 1 ? singular : plural(singular);
    }

    static String plural(String singular) {
        // The plural belongs to the last word.
        String last = singular.substring(singular.lastIndexOf(' ') + 1).toLowerCase(Locale.ROOT);

        // An empty last word, as from a trailing space, returns the text unchanged.
        if (SAME.contains(last) || last.isEmpty()) {
            return singular;
        }
        if (last.endsWith("s") || last.endsWith("x") || last.endsWith("z")
                || last.endsWith("ch") || last.endsWith("sh")) {
            // "box" becomes "boxes" and "bus" becomes "buses".
            return singular + "es";
        }
        // "enemy" becomes "enemies", but "day" becomes "days" because a vowel comes before the y.
        // A lone "y" becomes "ys".
        if (last.length() > 1 && last.endsWith("y") && "aeiou".indexOf(last.charAt(last.length() - 2)) < 0) {
            return singular.substring(0, singular.length() - 1) + "ies";
        }
        return singular + "s";
    }
}
