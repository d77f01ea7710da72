package de.dorrerel.ndpets.client.gui;

import de.dorrerel.ndpets.core.Shiny;
import de.dorrerel.ndpets.core.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The pure maths of the rolling reel: parsing the {@code <pet>:<color>:<chance>}
 * odds token list, finding a prize's entry in it, and laying out the strip.
 *
 * <p>{@link #result} falls back to a chance of 0 when a prize that was not
 * advertised turns up.
 *
 * <p>{@link #strip} builds the strip the card arrives on: drawn (with
 * replacement) from the same advertised odds, with the two cards bracketing the
 * result held to other prizes so the stop lands alone in the centre.
 */
public final class RollReel {
    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private RollReel() {
    }

    /** Index of the card the reel starts on. */
    public static final int START = 4;

    /** The strip holds the result at {@link #STOP} and draws the rest from the odds. */
    public static final int LENGTH = 51, STOP = 44;

    /** Cards after the result. */
    public static final int AFTER = 6;

    /** One advertised prize and its chance. */
    public record Entry(String pet, Shiny color, double chance) {
        public boolean same(Entry other) {
            // Chance is ignored, and a null other gives false, so the first card, whose previous
            // card is null, compares safely.
            return other != null && pet.equals(other.pet) && color == other.color;
        }
    }

    /** Parse the wire list ({@code pet:color:chance}); unresolvable tokens and
     *  non-positive chances are skipped. */
    public static List<Entry> parse(List<String> wire) {
        List<Entry> out = new ArrayList<>();
        for (String s : wire) {
            // Trailing empty fields are dropped by split, so "a:b:" has length 2 and is skipped.
            // Fields past the third are ignored.
            String[] p = s.split(":");
            if (p.length < 3 || !Species.exists(p[0])
                    || Shiny.byId(p[1]) == null)
                continue;
            try {
                double chance = Double.parseDouble(p[2]);
                // The comparison is false for NaN as well as for zero and negatives, so those
                // tokens are dropped.
                if (chance > 0)
                    out.add(new Entry(p[0], Shiny.byId(p[1]), chance));
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    /** The result's advertised entry, or a chance of 0 if it was not advertised. */
    public static Entry result(List<Entry> odds, String pet, Shiny color) {
        // With duplicate tokens the first match wins.
        for (Entry e : odds)
            if (e.pet().equals(pet) && e.color() == color)
                return e;
        return new Entry(pet, color, 0);
    }

    /** Build the strip: drawn with replacement from {@code odds} (weighted by the
     *  given chances), {@code result} pinned at {@code STOP}, neighbouring cards
     *  kept apart where a few redraws allow, and the cards either side of the
     *  result held to other prizes. */
    public static List<Entry> strip(List<Entry> odds, Entry result, Random rng) {
        List<Entry> out = new ArrayList<>(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            // STOP 44 in LENGTH 51 leaves cards 45–50 after the result, the AFTER count of 6.
            if (i == STOP) {
                out.add(result);
                continue;
            }
            Entry previous = i == 0 ? null : out.get(i - 1);
            boolean pinned = i == STOP - 1 || i == STOP + 1;
            Entry pick = draw(odds, rng);
            // After six redraws the last pick stands even if it repeats. With a single advertised
            // prize, repeats cannot be avoided.
            for (int tries = 0; tries < 6
                    && pick != null && (pick.same(previous) || pinned && pick.same(result)); tries++)
                pick = draw(odds, rng);
            // With empty odds, draw returns null, so every card is the result.
            out.add(pick == null ? result : pick);
        }
        return out;
    }

    private static Entry draw(List<Entry> odds, Random rng) {
        if (odds.isEmpty())
            return null;
        double total = 0;
        for (Entry e : odds)
            total += e.chance();
        // Chances need not sum to 1. With chances 0.5, 0.3, 0.2 and at = 0.65, the first
        // subtraction leaves 0.15 and the second goes below 0, so the second entry is picked.
        double at = rng.nextDouble() * total;
        for (Entry e : odds)
            if ((at -= e.chance()) < 0)
                return e;
        // Reached only when rounding leaves at non-negative after the whole list.
        return odds.getLast();
    }

    /** A short description of the odds, e.g. "21 pets or 5 crimson shinies". */
    public static String summary(List<Entry> odds) {
        int pets = 0, shinies = 0;
        Shiny only = null;
        // This stays true when there are no shinies, but then only is null, so no colour word is
        // printed.
        boolean oneColour = true;
        for (Entry e : odds) {
            if (e.color().isShiny()) {
                shinies++;
                if (only == null)
                    only = e.color();
                else if (only != e.color())
                    oneColour = false;
            } else {
                pets++;
            }
        }
        String shinyWord = shinies == 1 ? "shiny" : "shinies";
        String shinyPart = shinies + " "
                + (oneColour && only != null ? only.displayName.toLowerCase(Locale.ROOT) + " " : "")
                + shinyWord;
        String petPart = pets + (pets == 1 ? " pet" : " pets");
        if (pets > 0 && shinies > 0)
            return petPart + " or " + shinyPart;
        // With empty odds this gives "0 pets".
        return shinies > 0 ? shinyPart : petPart;
    }

    /** "0.04% (1 in 2500)". */
    public static String odds(double chance) {
        // Chances this close to 1 would otherwise print as "100% (1 in 1)".
        if (chance >= 0.9995)
            return "the only prize left";
        double percent = chance * 100;
        // Above 10% it prints whole numbers, from 1% one decimal, and below 1% two decimals;
        // 0.0004 becomes "0.04".
        String p = percent >= 10 ? String.valueOf(Math.round(percent))
                : percent >= 1 ? String.format(Locale.ROOT, "%.1f", percent)
                : String.format(Locale.ROOT, "%.2f", percent);
        // The 1e-9 floor keeps an unadvertised chance of 0 from dividing by zero, so it prints
        // "0.00% (1 in 1000000000)".
        return p + "% (1 in " + Math.max(1L, Math.round(1.0 / Math.max(chance, 1e-9))) + ")";
    }
}
