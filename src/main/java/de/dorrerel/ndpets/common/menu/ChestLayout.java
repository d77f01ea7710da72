package de.dorrerel.ndpets.common.menu;

import java.util.List;

/**
 * One layout for every paged chest menu.
 *
 * <p>Rows 0-4 hold up to 45 entries; the bottom row holds previous page (45),
 * back or close (49), next page (53) and six extra buttons in between:
 * <pre>
 *  PRV B1 B2 B3 BACK B4 B5 B6 NXT
 * </pre>
 *
 * <p>Pure numbers and strings, no Minecraft objects.
 */
public final class ChestLayout {

    /** The menu is {@link #ROWS} rows tall. */
    public static final int ROWS = 6;

    /** Slots in the whole menu. */
    public static final int SLOTS = 54;

    /** Content slots rows 0..4: where every page's items go. */
    public static final int PAGE = 45;

    /** Previous page, bottom-left. */
    public static final int PREVIOUS = 45;

    /** Back or close, bottom-middle. */
    public static final int BACK = 49;

    /** Next page, bottom-right. */
    public static final int NEXT = 53;

    /** Extras a view may add, in a fixed order. */
    public static final List<Integer> BUTTONS = List.of(46, 47, 48, 50, 51, 52);

    private ChestLayout() {
    }

    /** Pages needed for {@code count} entries; a page always exists to stand on. */
    public static int pages(int count) {
        // Negative counts count as zero, and zero entries still give one page: 0 and 45 give 1
        // page, 46 gives 2.
        return Math.max(1, Math.ceilDiv(Math.max(0, count), PAGE));
    }

    /** {@code page} forced onto an existing one. */
    public static int clamp(int page, int count) {
        // pages(count) is at least 1, so the range 0..pages-1 is never empty: with 100 entries (3
        // pages), 7 becomes 2 and -1 becomes 0.
        return Math.clamp(page, 0, pages(count) - 1);
    }

    /** The index of the first entry on a page. */
    public static int first(int page) {
        return page * PAGE;
    }

    /** A paged menu's title. One page only keeps its title: page numbers are shown only when there are several pages. */
    public static String title(String base, int page, int count) {
        int n = pages(count);
        // The page shows one-based: page 0 of 3 reads "base (1/3)".
        return n > 1 ? base + " (" + (page + 1) + "/" + n + ")" : base;
    }

    /** True for a content slot: rows 0..4. */
    public static boolean onPage(int slot) {
        return slot >= 0 && slot < PAGE;
    }
}
