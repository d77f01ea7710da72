/*
 * Tests Words, which turns command words into colours, roll modes and slot counts and builds the
 * labels commands print. Words are trimmed and ignore case. Unknown words give null, or a BadInput
 * whose message starts with the word in quotes. The last test also formats an owner's pet and slot
 * counts.
 */
package de.dorrerel.ndpets.core;

import static org.junit.jupiter.api.Assertions.*;

import de.dorrerel.ndpets.common.text.BadInput;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class WordsTest {
    static final List<Shiny> EVERY = List.of(Shiny.values());

    @Test
    void colourWords() {
        // A grant with no colour gives the default colour, and shiny means every colour, default
        // included.
        assertEquals(List.of(Shiny.DEFAULT), Words.granted(null));
        assertEquals(List.of(Shiny.DEFAULT), Words.granted(" Normal "));
        assertEquals(List.of(Shiny.RED), Words.granted(" RED "));
        assertEquals(EVERY, Words.granted("shiny"));
        assertNull(Words.granted("purple"));
        // A revoke with no colour means every colour, unlike a grant.
        assertEquals(EVERY, Words.revoked(null));
        assertEquals(List.of(Shiny.DEFAULT), Words.revoked("normal"));
        assertNull(Words.revoked("purple"));
        // Every word offered in COLOURS must parse for a grant.
        for (String word : Words.COLOURS) assertNotNull(Words.granted(word), word);
        assertTrue(Words.noColour("x").startsWith("'x' is no colour"));
    }

    @Test
    void labelsOfWhatAGrantOrRevokeTouched() {
        // The arguments are a pet word, a colour word and a flag. With true a null colour reads as
        // every colour, with false as the default colour, and none adds "in its own colour" for
        // that case.
        assertEquals("every pet in every colour", Words.label("ALL", "shiny", false));
        assertEquals("every pet", Words.label("all", null, true));
        assertEquals("every pet", Words.label("all", "normal", false));
        assertEquals("every red pet", Words.label("all", "Red", true));
        assertEquals("Turtle in every colour", Words.label("TURTLE", "shiny", false));
        assertEquals("Red Turtle", Words.label("turtle", "red", false));
        // An unknown colour is dropped from the label rather than failing. An id that is no
        // species stays raw, with the colour capitalised in front.
        assertEquals("Turtle", Words.label("turtle", "purple", false));
        assertEquals("Blue dragon", Words.label("dragon", "blue", false));
        // shiny, a missing colour and an unknown colour all reduce to just the noun, while a named
        // colour is kept.
        assertEquals("pet", Words.none("all", "shiny", false));
        assertEquals("pet", Words.none("all", null, true));
        assertEquals("pet", Words.none("all", "purple", false));
        assertEquals("red pet", Words.none("all", "red", true));
        assertEquals("pet in its own colour", Words.none("all", null, false));
        assertEquals("Turtle", Words.none("turtle", "shiny", false));
        assertEquals("Pink Turtle", Words.none("turtle", "pink", true));
        // Only the default colour alone prints the bare name; otherwise the colours appear in
        // brackets in set order.
        assertEquals("Turtle", Words.ownedEntry("Turtle", Set.of("default")));
        assertEquals("Turtle (default, red)", Words.ownedEntry("Turtle", new LinkedHashSet<>(List.of("default", "red"))));
    }

    @Test
    void rollWords() {
        // No word or all gives MIXED. With true as the second argument, any and shiny give
        // UNLOCKED_SHINY, and a colour gives UNLOCKED_COLOR instead of SPECIFIC_COLOR.
        assertEquals(new Words.Roll(Rolls.Mode.MIXED, null), Words.roll(null, false));
        assertEquals(new Words.Roll(Rolls.Mode.MIXED, null), Words.roll("All", false));
        assertEquals(new Words.Roll(Rolls.Mode.UNLOCKED_SHINY, null), Words.roll("any", true));
        assertEquals(new Words.Roll(Rolls.Mode.NORMAL, null), Words.roll("normal", false));
        assertEquals(new Words.Roll(Rolls.Mode.SHINY_ONLY, null), Words.roll("shiny", false));
        assertEquals(new Words.Roll(Rolls.Mode.UNLOCKED_SHINY, null), Words.roll("shiny", true));
        assertEquals(new Words.Roll(Rolls.Mode.SPECIFIC_COLOR, Shiny.BLUE), Words.roll(" Blue", false));
        assertEquals(new Words.Roll(Rolls.Mode.UNLOCKED_COLOR, Shiny.PINK), Words.roll("pink", true));
        // default combined with true has no unlocked form and is rejected.
        assertThrows(BadInput.class, () -> Words.roll("default", true));
        assertTrue(assertThrows(BadInput.class, () -> Words.roll("purple", false)).getMessage()
                .startsWith("'purple' is no roll"));
        // Every word offered in ROLLS must parse.
        for (String word : Words.ROLLS) assertNotNull(Words.roll(word, false), word);
    }

    @Test
    void slotCountsStayWithinOneToSix() {
        // give and add add, take and remove subtract, set replaces, and show keeps the current
        // count. Results are clamped to 1 to 6, so 5 + 3 gives 6 and 3 - 10 gives 1.
        assertEquals(6, Words.slotsAfter("give", 3, 5));
        assertEquals(3, Words.slotsAfter("add", 1, 2));
        assertEquals(1, Words.slotsAfter("take", 10, 3));
        assertEquals(2, Words.slotsAfter("remove", 1, 3));
        assertEquals(1, Words.slotsAfter("set", 0, 4));
        // Long.MAX_VALUE clamps to 6 without overflowing.
        assertEquals(6, Words.slotsAfter("set", Long.MAX_VALUE, 4));
        assertEquals(4, Words.slotsAfter("show", 9, 4));
        Owner owner = new Owner();
        owner.unlock("turtle", Shiny.DEFAULT);
        owner.unlock("dragon", Shiny.DEFAULT);
        owner.slotCount = 3;
        // Only the turtle counts as an owned pet even though dragon was unlocked, since dragon is
        // no species.
        assertEquals("1 of " + Species.ALL.size() + " pets", Words.pets(owner));
        assertEquals("3 of 6 slots", Words.slots(owner));
    }
}
