/*
 * Fixes the pixel geometry of the pet menu inside ScrollFrame.FIELD: a label row, a centred row of
 * slots, a seven-column collection grid that shows three rows with a scroll track to its right,
 * and a chances area. Each constant is built only from constants declared above it, so their order
 * is fixed. cell, maxScroll and thumb all rely on COLUMNS and VISIBLE_ROWS.
 */
package de.dorrerel.ndpets.client.gui;

import de.dorrerel.ndpets.core.Owner;

public final class PetMenuLayout {

    private PetMenuLayout() {}

    private static final int PAD = 6;
    private static final ScrollFrame.Rect FIELD = ScrollFrame.FIELD;

    public static final int LABEL_Y = FIELD.y() + PAD;

    public static final int SLOT = 44;
    public static final int SLOT_GAP = 8;
    /**
     * n slots take n*44 + (n-1)*8 pixels; three would span 148, and SLOTS_X centres that span in
     * FIELD.
     */
    private static final int SLOTS_W = Owner.MAX_SLOTS * SLOT + (Owner.MAX_SLOTS - 1) * SLOT_GAP;
    private static final int SLOTS_X = FIELD.x() + (FIELD.w() - SLOTS_W) / 2;
    public static final int SLOTS_Y = LABEL_Y + 12;
    public static ScrollFrame.Rect slot(int i) {
        return new ScrollFrame.Rect(SLOTS_X + i * (SLOT + SLOT_GAP), SLOTS_Y, SLOT, SLOT);
    }

    public static final int COLLECTION_Y = SLOTS_Y + SLOT + PAD;

    public static final int COLUMNS = 7;
    public static final int VISIBLE_ROWS = 3;

    public static final int CELL = 40;
    public static final int CELL_GAP = 3;
    private static final int CELL_X_INSET = 5;
    private static final int CELL_Y_INSET = PAD;
    /**
     * Width is 2*5 + 7*43 - 3 = 308 and height is 3*43 + 2*6 - 3 = 138, because no gap follows the
     * last cell.
     */
    public static final ScrollFrame.Rect GRID =
            new ScrollFrame.Rect(FIELD.x() + PAD, COLLECTION_Y + 12,
                    2 * CELL_X_INSET + COLUMNS * (CELL + CELL_GAP) - CELL_GAP,
                    VISIBLE_ROWS * (CELL + CELL_GAP) + 2 * CELL_Y_INSET - CELL_GAP);

    /**
     * visible counts on-screen cells in row-major order, so index 9 is column 2, row 1; no scroll
     * offset is applied here.
     */
    public static ScrollFrame.Rect cell(int visible) {
        int col = visible % COLUMNS;
        int row = visible / COLUMNS;
        return new ScrollFrame.Rect(GRID.x() + CELL_X_INSET + col * (CELL + CELL_GAP),
                GRID.y() + CELL_Y_INSET + row * (CELL + CELL_GAP), CELL, CELL);
    }

    public static final ScrollFrame.Rect TRACK =
            new ScrollFrame.Rect(GRID.x1() + 4, GRID.y(), 7, GRID.h());

    public static int maxScroll(int total) {
        int rows = (total + COLUMNS - 1) / COLUMNS;
        return Math.max(0, rows - VISIBLE_ROWS);
    }

    /**
     * Returns {y, height}. For 22 items there are 4 rows, so height is max(14, 138*3/4) = 103, and
     * at scroll 1 (the maximum) y is TRACK.y + 35; with no items the thumb fills the whole track.
     */
    public static int[] thumb(int scroll, int total) {
        int rows = Math.max(1, (total + COLUMNS - 1) / COLUMNS);
        int h = Math.max(14, TRACK.h() * Math.min(VISIBLE_ROWS, rows) / rows);
        int max = maxScroll(total);
        int y = TRACK.y() + (max == 0 ? 0 : (TRACK.h() - h) * scroll / max);
        return new int[] { y, h };
    }

    public static final ScrollFrame.Rect CHANCES = new ScrollFrame.Rect(
            FIELD.x() + PAD, SLOTS_Y, FIELD.w() - 2 * PAD, GRID.y1() - SLOTS_Y);

    public static final ScrollFrame.Rect TAB_PETS    = ScrollFrame.tab(0);
    public static final ScrollFrame.Rect TAB_CHANCES = ScrollFrame.tab(1);

    public static final ScrollFrame.Rect SHOWN = ScrollFrame.footTab(1);
    public static final ScrollFrame.Rect VOICE = ScrollFrame.footTab(0);
    public static final int TAB_LABEL_W = 50;

    public static final ScrollFrame.Rect CLOSE = ScrollFrame.CLOSE;
}
