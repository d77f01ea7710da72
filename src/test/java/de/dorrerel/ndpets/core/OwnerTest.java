/*
 * Tests Owner, a player's pet roster made of unlocks per pet and colour, a list of slots that show
 * pets, and a pity counter. assign and revoke keep the slots consistent with the unlocks. tidy
 * repairs a roster read from disk and clamps the slot count.
 */
package de.dorrerel.ndpets.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrerel.ndpets.common.config.JsonFiles;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class OwnerTest {
    /**
     * tidy runs first so the slot list has its size before anything is assigned.
     */
    private static Owner turtles(int slots) {
        Owner o = new Owner();
        o.tidy(slots);
        o.unlock("turtle", Shiny.DEFAULT);
        o.unlock("turtle", Shiny.RED);
        return o;
    }

    private static String slot(Owner o, int i) {
        Owner.Slot s = o.slots.get(i);
        // Renders a slot as "-" when empty, or as pet and colour ids, for compact comparison.
        return s.empty() ? "-" : s.pet + " " + s.color;
    }

    @Test
    void assignRefusesWhatIsNotThereAndKeepsOneSlotPerPet() {
        Owner o = turtles(2);
        // Index 2 is out of range for two slots, and the error names the slot count.
        assertEquals("You have 2 pet slots.", o.assign(2, "turtle", Shiny.DEFAULT));
        assertEquals("There is no pet called dragon.", o.assign(0, "dragon", Shiny.DEFAULT));
        assertEquals("You do not have Blue Turtle.", o.assign(0, "turtle", Shiny.BLUE));
        // Pet ids match without regard to case and are stored lowercase; null means success.
        assertNull(o.assign(0, "TURTLE", Shiny.RED));
        assertEquals("turtle red", slot(o, 0));
        // Assigning the same pet to another slot empties the slot it was in, so a pet shows in at
        // most one slot.
        assertNull(o.assign(1, "turtle", Shiny.DEFAULT));
        assertEquals("-", slot(o, 0));
        assertEquals("turtle default", slot(o, 1));
    }

    @Test
    void revokeTakesColoursAndEmptiesTheSlotsShowingThem() {
        Owner o = turtles(2);
        o.unlock("snake", Shiny.DEFAULT);
        o.assign(0, "turtle", Shiny.RED);
        o.assign(1, "snake", Shiny.DEFAULT);
        // Revoking a colour no slot shows leaves the slots alone. Revoking the shown colour
        // empties that slot, and once no colour is left the pet's entry leaves unlocks.
        assertTrue(o.revoke("turtle", Shiny.DEFAULT));
        assertEquals("turtle red", slot(o, 0));
        // Returns false for a colour that was never unlocked.
        assertFalse(o.revoke("turtle", Shiny.BLUE));
        assertTrue(o.revoke("turtle", Shiny.RED));
        assertEquals("-", slot(o, 0));
        assertFalse(o.owns("turtle"));
        assertFalse(o.unlocks.containsKey("turtle"));
        // A null colour revokes the pet in every colour; a second call finds nothing and returns
        // false.
        assertTrue(o.revoke("snake", null));
        assertFalse(o.revoke("snake", null));
        assertEquals("-", slot(o, 1));

        Owner full = turtles(1);
        full.assign(0, "turtle", Shiny.RED);
        // revokeAll returns how many unlocks it removed, here the two turtle colours, and clears
        // the slot showing them.
        assertEquals(2, full.revokeAll());
        assertEquals("-", slot(full, 0));
    }

    @Test
    void tidyRepairsARosterReadFromDisk() {
        // The JSON holds an unknown colour, an uppercase colour and a snake with only the unknown
        // colour. Its slots hold a null, an uppercase turtle already shown in slot 0, an unowned
        // crab and a fifth slot beyond the four kept; pity is negative.
        Owner o = JsonFiles.DATA.fromJson("""
                {"unlocks": {"turtle": ["default", "gold", "RED"], "snake": ["gold"]},
                 "slots": [{"pet": "turtle", "color": "red"}, null, {"pet": "TURTLE"}, {"pet": "crab"},
                           {"pet": "snake"}],
                 "pity": -3}""", Owner.class);
        // The expected results are spelled out in the asserts that follow. The null slot turns
        // empty without a message.
        List<String> fixed = o.tidy(4);
        assertEquals(Map.of("turtle", Set.of("default", "red")), o.unlocks);
        assertEquals(4, o.slotCount);
        assertEquals(List.of("turtle red", "-", "-", "-"), List.of(slot(o, 0), slot(o, 1), slot(o, 2), slot(o, 3)));
        assertEquals(List.of("Snake left a slot that is no longer there", "Turtle (default) taken out of its slot",
                "Crab (default) taken out of its slot"), fixed);
        assertEquals(0, o.pity);

        // The requested count is clamped into 1 to 6.
        assertEquals(6, turtles(9).slotCount);
        assertEquals(1, turtles(0).slotCount);
        // A count already on the roster wins over the argument, so the list stays at 2 instead of
        // growing to 5.
        o.slotCount = 2;
        o.tidy(5);
        assertEquals(2, o.slots.size());
    }
}
