/*
 * Checks the pet menu's geometry as plain arithmetic on PetMenuLayout, without a running game: how
 * many rows can scroll, where the scrollbar thumb sits and how long it is, and that slots, cells,
 * grid, track and chances box fit inside the field without touching.
 */
package de.dorrerel.ndpets.client.gui;

import static de.dorrerel.ndpets.client.gui.PetMenuLayout.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PetMenuLayoutTest {
    @Test
    void scrollRowsAndThumb() {
        assertEquals(0, maxScroll(0));
        // 21 entries need no scrolling and 22 need one row, so 21 entries fill the grid's visible
        // cells; 40 entries give 3 rows of scroll.
        assertEquals(0, maxScroll(21));
        assertEquals(1, maxScroll(22));
        assertEquals(3, maxScroll(40));
        assertArrayEquals(new int[] {TRACK.y(), TRACK.h()}, thumb(0, 0));
        assertEquals(TRACK.y(), thumb(0, 40)[0]);
        assertEquals(TRACK.y1(), thumb(3, 40)[0] + thumb(3, 40)[1]);
        // At scroll 1 of 40 entries the thumb is three sixths of the track, while 7000 entries
        // give a thumb 14 high.
        assertEquals(TRACK.h() * 3 / 6, thumb(1, 40)[1]);
        assertEquals(14, thumb(0, 7000)[1]);
    }

    @Test
    void everythingSitsInTheFieldWithoutOverlap() {
        var field = ScrollFrame.FIELD;
        for (int i = 0; i < 6; i++) {
            assertTrue(slot(i).inside(field));
            if (i > 0) assertTrue(slot(i - 1).x1() < slot(i).x());
        }
        for (int v = 0; v < 21; v++) {
            assertTrue(cell(v).inside(GRID));
            if (v % COLUMNS > 0) assertTrue(cell(v - 1).x1() < cell(v).x());
            if (v >= COLUMNS) assertTrue(cell(v - COLUMNS).y1() < cell(v).y());
        }
        assertTrue(GRID.inside(field) && TRACK.inside(field) && CHANCES.inside(field));
        assertTrue(slot(0).y1() < GRID.y() && GRID.x1() < TRACK.x());
    }
}
