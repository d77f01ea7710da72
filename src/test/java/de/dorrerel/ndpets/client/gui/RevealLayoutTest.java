/*
 * Checks the reveal screen's geometry: reel cards step STEP apart and pass through POINTER_X, a
 * popped card grows about its own centre, and the text lines and buttons sit top to bottom inside
 * the field with gaps.
 */
package de.dorrerel.ndpets.client.gui;

import static de.dorrerel.ndpets.client.gui.RevealLayout.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RevealLayoutTest {
    @Test
    void cardsRunThroughThePointerAndPopAboutTheirCentre() {
        var rest = card(44, 44);
        assertEquals(POINTER_X, rest.cx());
        assertTrue(rest.inside(WINDOW));
        assertEquals(STEP, card(45, 44).x() - rest.x());
        // At position 44.5 the cards 44 and 45 sit the same distance either side of the pointer,
        // so the reel slides evenly between whole cards.
        assertEquals(POINTER_X - card(44, 44.5).cx(), card(45, 44.5).cx() - POINTER_X);
        assertEquals(rest, popped(1f));
        var big = popped(RollTimeline.POP);
        assertTrue(big.w() > rest.w() && big.h() > rest.h());
        assertEquals(rest.cx(), big.cx(), 1);
        assertEquals(rest.cy(), big.cy(), 1);
    }

    @Test
    void linesAndButtonsStackDownTheField() {
        var field = ScrollFrame.FIELD;
        assertTrue(WINDOW.inside(field) && SKIP.inside(field));
        assertTrue(SUBTITLE_Y + 8 < STAMP_Y - 6 && STAMP_Y + 6 < WINDOW.y());
        assertTrue(WINDOW.y1() < NAME_Y && NAME_Y + 10 < ODDS_Y && ODDS_Y + 8 < WHERE_Y && WHERE_Y + 8 < SKIP.y());
        assertEquals(POINTER_X, SKIP.cx());
    }
}
