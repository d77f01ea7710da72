/*
 * Tests Rolls. candidates lists each pet-and-colour roll a mode can still give an owner, with its
 * chance; roll draws one of them and updates the owner's pity in MIXED mode. The owner has a
 * default turtle and a red snake. The default colour weights of red 30, green 30, yellow 20, pink
 * 15 and blue 10 produce the fractions asserted.
 */
package de.dorrerel.ndpets.core;

import static de.dorrerel.ndpets.core.Rolls.Mode.MIXED;
import static de.dorrerel.ndpets.core.Rolls.Mode.NORMAL;
import static de.dorrerel.ndpets.core.Rolls.Mode.SHINY_ONLY;
import static de.dorrerel.ndpets.core.Rolls.Mode.SPECIFIC_COLOR;
import static de.dorrerel.ndpets.core.Rolls.Mode.UNLOCKED_COLOR;
import static de.dorrerel.ndpets.core.Rolls.Mode.UNLOCKED_SHINY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class RollsTest {
    /**
     * The species count; the expected candidate counts are written relative to it.
     */
    private static final int N = Species.ALL.size();

    /**
     * Only nextDouble is overridden, and the test relies on roll drawing through it. A draw of 0
     * lands on the first candidate by cumulative chance, and a value just under 1 on the last.
     */
    private static Random draw(double at) {
        return new Random() {
            @Override
            public double nextDouble() {
                return at;
            }
        };
    }

    private static double sum(List<Rolls.Odds> odds) {
        return odds.stream().mapToDouble(Rolls.Odds::chance).sum();
    }

    /**
     * Sums instead of finding a single entry, so an absent roll reads as 0, the same as a listed
     * roll with zero chance.
     */
    private static double chance(List<Rolls.Odds> odds, String pet, Shiny colour) {
        return odds.stream().filter(o -> o.roll().equals(new Rolls.Roll(pet, colour)))
                .mapToDouble(Rolls.Odds::chance).sum();
    }

    private static Owner turtleAndRedSnake() {
        Owner o = new Owner();
        o.unlock("turtle", Shiny.DEFAULT);
        o.unlock("snake", Shiny.RED);
        return o;
    }

    @Test
    void eachModeListsWhatIsMissingWithOddsSummingToOne() {
        Owner o = turtleAndRedSnake();
        Chances c = new Chances();
        // crab gets weight 0, and dedicated shiny modes are limited to pets the owner already has.
        c.petWeights.put("crab", 0);
        c.dedicatedShinyAllowsUnownedPets = false;

        List<Rolls.Odds> normal = Rolls.candidates(o, NORMAL, null, c);
        // All candidates are in the default colour at equal chance; the owned turtle and the
        // zero-weight crab get none.
        assertEquals(N - 3, normal.size());
        assertTrue(normal.stream().allMatch(x -> x.roll().color() == Shiny.DEFAULT));
        assertEquals(0, chance(normal, "turtle", Shiny.DEFAULT) + chance(normal, "crab", Shiny.DEFAULT));
        assertEquals(1.0 / (N - 3), chance(normal, "panda", Shiny.DEFAULT), 1e-12);

        List<Rolls.Odds> shiny = Rolls.candidates(o, SHINY_ONLY, null, c);
        // There are 9 shiny rolls: turtle lacks all five shiny colours and snake lacks four.
        // Colour weights add to 105 + 75 = 180, so red turtle is 30/180, and the red snake the
        // owner has scores 0.
        assertEquals(9, shiny.size());
        assertEquals(30 / 180.0, chance(shiny, "turtle", Shiny.RED), 1e-12);
        assertEquals(0, chance(shiny, "snake", Shiny.RED));

        // With unowned pets excluded, only the turtle still lacks red.
        assertEquals(List.of(new Rolls.Roll("turtle", Shiny.RED)),
                Rolls.candidates(o, SPECIFIC_COLOR, Shiny.RED, c).stream().map(Rolls.Odds::roll).toList());
        assertEquals(N - 2, Rolls.candidates(o, SPECIFIC_COLOR, Shiny.DEFAULT, c).size());
        // UNLOCKED_COLOR splits evenly between the two owned pets, 0.5 each, and both lack blue.
        assertEquals(0.5, chance(Rolls.candidates(o, UNLOCKED_COLOR, Shiny.BLUE, c), "snake", Shiny.BLUE), 1e-12);

        List<Rolls.Odds> unlocked = Rolls.candidates(o, UNLOCKED_SHINY, null, c);
        assertEquals(9, unlocked.size());
        // Half goes to each owned pet and is then split by weight among the colours it lacks: 30
        // of 105 for red turtle, and 30 of 75 for green snake since the snake already has red.
        assertEquals(0.5 * 30 / 105, chance(unlocked, "turtle", Shiny.RED), 1e-12);
        assertEquals(0.5 * 30 / 75, chance(unlocked, "snake", Shiny.GREEN), 1e-12);

        // BLUE is passed to every mode, including the ones that take no colour, and each mode's
        // chances still sum to 1.
        for (Rolls.Mode m : Rolls.Mode.values()) {
            assertEquals(1, sum(Rolls.candidates(o, m, Shiny.BLUE, c)), 1e-9, m.name());
        }
    }

    @Test
    void mixedGivesShiniesAtTheShinyChanceRaisedByPity() {
        Owner o = turtleAndRedSnake();
        Chances c = new Chances();
        o.pity = 10;
        List<Rolls.Odds> mixed = Rolls.candidates(o, MIXED, null, c);
        double shiny = mixed.stream().filter(x -> x.roll().color().isShiny()).mapToDouble(Rolls.Odds::chance).sum();
        // A base of 0.1 plus 0.02 per pity roll: ten rolls give 0.3 for all shinies together.
        assertEquals(0.1 + 10 * 0.02, shiny, 1e-9);
        assertEquals(1, sum(mixed), 1e-9);

        o.pity = 100;
        // 0.1 + 100 * 0.02 = 2.1 is capped at 1, leaving only shiny candidates.
        assertEquals(1.0, Rolls.shinyChance(c, o));
        assertTrue(Rolls.candidates(o, MIXED, null, c).stream().allMatch(x -> x.roll().color().isShiny()));

        Owner none = new Owner();
        c.mixedShinyAllowsUnownedPets = false;
        // An owner with nothing, under this limit, gets default rolls only; they still sum to 1,
        // so the shiny share is not lost.
        List<Rolls.Odds> onlyDefaults = Rolls.candidates(none, MIXED, null, c);
        assertEquals(N, onlyDefaults.size());
        assertEquals(1, sum(onlyDefaults), 1e-9);
    }

    @Test
    void pityCountsMixedDefaultsAndResetsOnAShiny() {
        Owner o = turtleAndRedSnake();
        Chances c = new Chances();
        o.pity = 3;
        // A draw of 0 lands on a default roll, which raises pity by one.
        assertFalse(Rolls.roll(o, MIXED, null, c, draw(0)).color().isShiny());
        assertEquals(4, o.pity);
        // A draw near 1 lands on a shiny, so shinies come after defaults in the list; drawing one
        // resets pity to 0.
        Rolls.Roll last = Rolls.roll(o, MIXED, null, c, draw(0.9999999));
        assertTrue(last.color().isShiny());
        assertEquals(0, o.pity);
        o.pity = 5;
        // NORMAL and SHINY_ONLY rolls leave pity unchanged.
        Rolls.roll(o, NORMAL, null, c, draw(0.5));
        Rolls.roll(o, SHINY_ONLY, null, c, draw(0.5));
        assertEquals(5, o.pity);

        Owner all = new Owner();
        // With every pet in every colour nothing is left, and roll returns null in every mode.
        for (Species s : Species.ALL) for (Shiny colour : Shiny.values()) all.unlock(s.id(), colour);
        for (Rolls.Mode m : Rolls.Mode.values()) assertNull(Rolls.roll(all, m, Shiny.RED, c, draw(0)), m.name());
    }
}
