/*
 * Drives the pet menu with clicks, scrolls and drags at the layout's rectangles, and reads what
 * each frame draws. It covers putting pets out, recolouring, emptying a slot, toggling shown and
 * voice, switching tabs and scrolling the list. It also checks that refused actions come back as
 * overlay lines while the menu stays open.
 */
package de.dorrerel.ndpets.client;

import static de.dorrerel.ndpets.client.gui.PetMenuLayout.*;
import static org.junit.jupiter.api.Assertions.*;

import de.dorrerel.ndpets.GameTest;
import de.dorrerel.ndpets.client.gui.ScrollFrame.Rect;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;

class PetMenuScreenTest extends GameTest {
    /**
     * Offsets that centre a 440-by-440 layout in the window; each layout rectangle is shifted by
     * them to get screen coordinates.
     */
    static final int DX = (Minecraft.WINDOW_WIDTH - 440) / 2, DY = (Minecraft.WINDOW_HEIGHT - 440) / 2;

    static Screen screen() {
        return Minecraft.getInstance().gui.screen();
    }

    /**
     * Presses and releases at the centre of the rectangle.
     */
    static void press(Rect r, int button) {
        screen().click(r.cx() + DX, r.cy() + DY, button);
        screen().release(r.cx() + DX, r.cy() + DY, button);
    }

    /**
     * Texts of one frame, hovering the rectangle's centre, or point 0, 0 when `hover` is null.
     */
    static List<String> seen(Rect hover) {
        int x = hover == null ? 0 : hover.cx() + DX, y = hover == null ? 0 : hover.cy() + DY;
        return screen().frame(x, y, 1f).texts().stream().map(t -> t.text()).toList();
    }

    @Test
    void clicksPutOutRecolourEmptyAndToggle() {
        type("pet slots set 2");
        type("pet grant shiba");
        type("pet grant shiba red");
        type("pet grant bull");
        type("pet");
        assertInstanceOf(PetMenuScreen.class, screen());
        // Steve owns two species, so the count reads "2 of 40 pets".
        assertTrue(seen(null).containsAll(List.of("Your Pets", "Out with you", "2 of 40 pets")));

        // A left click on a cell puts that pet out into slot 1, as the hover text confirms.
        press(cell(19), 0);
        assertEquals(List.of("bull default"), petsSeen(host.player.level()));
        assertTrue(seen(slot(0)).contains("Slot 1: Bull"));
        press(slot(0), 0);
        press(cell(18), 0);
        assertEquals(List.of("shiba default"), petsSeen(host.player.level()));
        // A right click on the same cell changes it to the red colour granted earlier.
        press(cell(18), 1);
        assertEquals(List.of("shiba red"), petsSeen(host.player.level()));
        assertTrue(seen(slot(0)).contains("Slot 1: Red Shiba"));

        press(SHOWN, 0);
        assertEquals(List.of(), petsSeen(host.player.level()));
        assertTrue(seen(null).contains("Show"));
        press(SHOWN, 0);
        assertEquals(List.of("shiba red"), petsSeen(host.player.level()));

        // A right click on a slot empties it, and the pet leaves the world.
        press(slot(0), 1);
        assertEquals(List.of(), petsSeen(host.player.level()));
        assertTrue(seen(slot(0)).contains("Slot 1: empty"));

        press(VOICE, 0);
        assertFalse(ClientPets.owner().voice);
        assertTrue(seen(null).contains("off"));
        press(CLOSE, 0);
        assertNull(screen());
    }

    @Test
    void chancesTabAndScrolling() {
        type("pet");
        press(TAB_CHANCES, 0);
        List<String> odds = seen(null);
        assertTrue(odds.contains("The odds on this server"));
        assertTrue(odds.contains("A shiny on your next Pet Roll Token"));
        assertFalse(odds.contains("Out with you"));
        press(TAB_PETS, 0);

        assertTrue(seen(cell(0)).contains("Turtle"));
        // Scrolling down by one moves the first cell from "Turtle" to "Panda"; six steps reach the
        // end.
        screen().scroll(DX + 200, DY + 200, -1);
        assertTrue(seen(cell(0)).contains("Panda"));
        for (int i = 0; i < 5; i++) screen().scroll(DX + 200, DY + 200, -1);
        assertTrue(seen(cell(0)).contains("Akamaru"));
        assertTrue(seen(cell(18)).contains("Chicken"));
        // Cell 19 is empty at the end, so hovering it draws the same as no hover.
        assertEquals(seen(null), seen(cell(19)));
        screen().scroll(DX + 200, DY + 200, 1);
        assertTrue(seen(cell(0)).contains("Manda"));

        // A click at the top of the track jumps back to the start; dragging the full track height
        // reaches the end again.
        screen().click(TRACK.cx() + DX, TRACK.y() + DY, 0);
        assertTrue(seen(cell(0)).contains("Turtle"));
        screen().drag(TRACK.cx() + DX, TRACK.y1() + DY, 0, 0, TRACK.h());
        screen().release(TRACK.cx() + DX, TRACK.y1() + DY, 0);
        assertTrue(seen(cell(0)).contains("Akamaru"));
    }

    @Test
    void refusalsComeBackAsOverlayLines() {
        type("pet");
        int from = host.player.overlay().size();
        ClientPets.act("assign", 0, "shiba", "red");
        ClientPets.act("assign", 0, "shiba", "purple");
        ClientPets.act("assign", 3, "shiba", "default");
        ClientPets.act("dance", 0, null, null);
        // Four actions give three lines, so the unknown "dance" action adds none.
        assertEquals(List.of("You do not have Red Shiba.", "There is no such colour.", "You have 1 pet slot."),
                text(host.player.overlay().subList(from, host.player.overlay().size())));
        assertInstanceOf(PetMenuScreen.class, screen());
    }
}
