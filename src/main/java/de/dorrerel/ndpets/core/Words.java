package de.dorrerel.ndpets.core;

import de.dorrerel.ndpets.common.text.BadInput;
import de.dorrerel.ndpets.common.text.Plural;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/** <b>The words players type and read for pets, colours and rolls, written once.</b>
 *
 * <p>Colour words, roll words, the lines that read them back and the refusals for words that name
 * nothing all live here, so every place that speaks them says the same. Everything here is pure. */
public final class Words {
    private Words() {}

    /** Every colour word, default first; {@code shiny} names every colour at once. */
    public static final List<String> COLOURS = List.of("default", "red", "green", "yellow", "pink", "blue", "shiny");

    /** The word that names every colour in one go. */
    public static final String EVERY_COLOUR = "shiny";

    /** The older word for the default colour, still read wherever a colour word is. */
    public static final String OLD_DEFAULT = "normal";

    /** The pet word that names every pet. */
    public static final String ALL = "all";

    /** The words a roll reads from the command line, for {@link #roll}. */
    public static final List<String> ROLLS = List.of("any", "default", "shiny", "red", "green", "yellow", "pink",
            "blue");

    /** The older roll word for {@code any}. */
    public static final String OLD_ANY = "all";

    /** The word that limits a roll to what the player has unlocked. */
    public static final String UNLOCKED = "unlocked";

    // ----- colours ------------------------------------------------------------------

    /** A word as a chat line reads it back: single-quoted. */
    public static String echo(String word) {
        return "'" + word + "'";
    }

    /**
     * Blank padding is stripped and case is folded with the root locale, so " Red " and "RED" both
     * read as "red". A null word stays null, which callers treat as "no word given".
     */
    private static String key(String word) {
        return word == null ? null : word.strip().toLowerCase(Locale.ROOT);
    }

    /** The colours a grant word names, or {@code null} when it names none. No word at all, or the
     * old default word, is {@link Shiny#DEFAULT}; {@link #EVERY_COLOUR} is every colour. */
    public static List<Shiny> granted(String word) {
        String w = key(word);
        // The word "normal" is matched here. Any other word goes through Shiny.byId, so "normal"
        // never reaches it.
        if (w == null || w.equals(OLD_DEFAULT)) return List.of(Shiny.DEFAULT);
        // "shiny" yields every Shiny value, the default colour included, not only the shiny ones.
        if (w.equals(EVERY_COLOUR)) return List.of(Shiny.values());
        Shiny colour = Shiny.byId(w);
        return colour == null ? null : List.of(colour);
    }

    /** The colours a revoke word names, or {@code null} when it names none. No word strips every
     * colour, so the word is optional where the grant word's is not. */
    public static List<Shiny> revoked(String word) {
        // Only a missing word strips everything. Any given word, "normal" included, reads exactly
        // as it would for a grant.
        return word == null ? List.of(Shiny.values()) : granted(word);
    }

    /** The refusal for a word that names no colour. */
    public static String noColour(String word) {
        return echo(word) + " is no colour: give default, red, green, yellow, pink, blue, or shiny for every colour.";
    }

    /** How a grant or revoke names what it touched: {@code "every pet in every colour"},
     * {@code "every red pet"}, {@code "<name> in every colour"} or the owner's label for one
     * colour. */
    public static String label(String pet, String word, boolean revoke) {
        String w = key(word);
        boolean all = ALL.equalsIgnoreCase(pet);
        // "every" holds for the word "shiny" and for a revoke given no word at all.
        boolean every = EVERY_COLOUR.equals(w) || (revoke && w == null);
        Shiny colour = w == null || w.equals(OLD_DEFAULT) ? Shiny.DEFAULT : Shiny.byId(w);
        if (all) {
            // A bare revoke on every pet lands here with the default colour, so it reads "every
            // pet". Only the word "shiny" reaches "every pet in every colour".
            if (!every || (revoke && w == null)) {
                return colour != null && colour.isShiny() ? "every " + colour.displayName.toLowerCase(Locale.ROOT) + " pet" : "every pet";
            }
            return "every pet in every colour";
        }
        // A word that is no species keeps its own spelling in the label.
        String name = Species.nameOf(Species.exists(pet) ? Species.get(pet).id() : pet);
        // A colour word that names nothing falls back to the pet's bare name rather than failing.
        return EVERY_COLOUR.equals(w) ? name + " in every colour" : colour == null ? name : Owner.label(pet, colour);
    }

    /** The noun for what a grant or revoke found nothing of: for every pet {@code "red pet"},
     * {@code "pet in its own colour"} or just {@code "pet"}, otherwise the pet's own label. */
    public static String none(String pet, String word, boolean revoke) {
        String w = key(word);
        if (ALL.equalsIgnoreCase(pet)) {
            Shiny colour = w == null || w.equals(OLD_DEFAULT) ? Shiny.DEFAULT : Shiny.byId(w);
            // "shiny", a bare revoke and an unknown colour all read as plain "pet".
            if (EVERY_COLOUR.equals(w) || (revoke && w == null) || colour == null) return "pet";
            return colour.isShiny() ? colour.displayName.toLowerCase(Locale.ROOT) + " pet" : "pet in its own colour";
        }
        // For one pet the word "shiny" is relabelled as a bare revoke, so the noun drops "in every
        // colour".
        if (EVERY_COLOUR.equals(w)) return label(pet, null, true);
        return label(pet, word, revoke);
    }

    // ----- rolls ----------------------------------------------------------------------

    /** The plural noun an unlock count reads as: {@code "1 unlock"}, {@code "2 unlocks"}. */
    public static String unlocks(long n) {
        return Plural.of(n, "unlock");
    }

    /** A count of new unlocks: {@code "1 new unlock"}, {@code "2 new unlocks"}. */
    public static String newUnlocks(long n) {
        return Plural.of(n, "new unlock");
    }

    /** What a roll word resolves to: the {@link Rolls.Mode} to draw by, and the colour when the
     * word names exactly one (otherwise {@code null}). */
    public record Roll(Rolls.Mode mode, Shiny colour) {}

    /** Reads a roll word. No word, {@code any} or {@code all} roll the mixed pool, or every
     * unlocked shiny colour when unlocked; {@code default} or {@code normal} roll a normal pet and
     * refuse unlocked; {@code shiny} and each shiny colour roll that pool, or the unlocked one.
     * Any other word throws a {@link BadInput}. */
    public static Roll roll(String word, boolean unlocked) {
        String w = key(word);
        // "all" is both ALL and OLD_ANY, so this one test covers the older roll word.
        if (w == null || w.equals("any") || w.equals(ALL)) {
            return new Roll(unlocked ? Rolls.Mode.UNLOCKED_SHINY : Rolls.Mode.MIXED, null);
        }
        if (w.equals("default") || w.equals(OLD_DEFAULT)) {
            // This check comes before any pool is chosen, so "default unlocked" always throws and
            // never rolls.
            if (unlocked) throw new BadInput("A default roll gives a pet the player does not own, so unlocked means nothing with it.");
            return new Roll(Rolls.Mode.NORMAL, null);
        }
        if (w.equals(EVERY_COLOUR)) {
            return new Roll(unlocked ? Rolls.Mode.UNLOCKED_SHINY : Rolls.Mode.SHINY_ONLY, null);
        }
        Shiny colour = Shiny.byId(w);
        // The default colour is refused here too, but "default" and "normal" were already taken
        // above.
        if (colour == null || !colour.isShiny()) {
            throw new BadInput(echo(word)
                    + " is no roll: give any, default, shiny, or a colour (red, green, yellow, pink, blue).");
        }
        return new Roll(unlocked ? Rolls.Mode.UNLOCKED_COLOR : Rolls.Mode.SPECIFIC_COLOR, colour);
    }

    /** The slot count a {@code give / take / set / add / remove} amount leaves behind, clamped to
     * {@code [1, 6]}; any other verb leaves the count as it is. */
    public static int slotsAfter(String verb, long amount, int now) {
        // A null verb throws NullPointerException from the String switch.
        long after = switch (verb) {
            case "give", "add" -> now + amount;
            case "take", "remove" -> now - amount;
            case "set" -> amount;
            default -> now;
        };
        // Clamped to 1..6. Giving 3 at 5 slots leaves 6. Taking 10 from 3 gives -7 and leaves 1.
        // Setting 0 leaves 1.
        return (int) Math.max(1L, Math.min(Owner.MAX_SLOTS, after));
    }

    // ----- catalogue summaries --------------------------------------------------------

    /** How many species of the catalogue this owner owns. */
    public static int owned(Owner owner) {
        // Only catalogue species are counted; an owned id outside the catalogue adds nothing.
        return (int) Species.ALL.stream().filter(s -> owner.owns(s.id())).count();
    }

    /** The readable form of {@link #owned}: {@code "44 of 64 pets"}. */
    public static String pets(Owner owner) {
        return owned(owner) + " of " + Plural.of(Species.ALL.size(), "pet");
    }

    /** The slot count as it reads: {@code "3 of 6 slots"}. */
    public static String slots(Owner owner) {
        return owner.slotCount + " of " + Plural.of(Owner.MAX_SLOTS, "slot");
    }

    /** One owned species: the bare name while the default colour is all it holds, otherwise
     * {@code "name (colour, colour)"}. */
    public static String ownedEntry(String pet, Set<String> colours) {
        // Set.equals ignores order, so only the exact set {default} gives the bare name. The
        // listed colours follow the set's iteration order.
        return colours.equals(Set.of(Shiny.DEFAULT.id))
                ? pet
                : pet + " (" + String.join(", ", colours) + ")";
    }
}
