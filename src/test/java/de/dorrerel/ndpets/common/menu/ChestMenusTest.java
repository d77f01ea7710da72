/*
 * Checks the chest menus that list items page by page: View builds the title, items, page arrows,
 * buttons and pictures, and ChestMenus.open shows it to the test player. A click does not run its
 * action at once but on the next server tick, so each test ticks the server before reading ran.
 * ChestLayout's slot and page arithmetic is tested on its own at the end.
 */
package de.dorrerel.ndpets.common.menu;

import static org.junit.jupiter.api.Assertions.*;

import de.dorrerel.ndpets.GameTest;
import de.dorrerel.ndpets.common.menu.ChestMenus.Click;
import de.dorrerel.ndpets.common.menu.ChestMenus.View;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ChestMenusTest extends GameTest {
    /**
     * A hundred items named 0 to 99, which at 45 per page fill three pages with 10 on the last.
     */
    static final List<String> HUNDRED = IntStream.range(0, 100).mapToObj(String::valueOf).toList();
    final List<String> ran = new ArrayList<>();

    /**
     * Each item shows as an arrow named after it; a click records the item's name with right and
     * shift flags, and a page change records the new page number, all into ran.
     */
    View view(List<String> items, int page) {
        return new View("Pets").page(items, page, s -> ChestMenus.icon(Items.ARROW, s),
                (s, c) -> ran.add(s + (c.right() ? " right" : "") + (c.shift() ? " shift" : "")),
                p -> ran.add("page " + p)).close();
    }

    /**
     * Returns the custom name of the item in a menu slot, or null when the slot is empty.
     */
    static String name(AbstractContainerMenu menu, int slot) {
        ItemStack item = menu.slots.get(slot).getItem();
        return item.isEmpty() ? null : item.get(DataComponents.CUSTOM_NAME).getString();
    }

    AbstractContainerMenu open(View view) {
        ChestMenus.open(host.player, view);
        return host.player.containerMenu;
    }

    @Test
    void aClickRunsItsActionOnTheNextServerTick() {
        View view = view(HUNDRED, 1);
        assertEquals("Pets (2/3)", view.title());
        AbstractContainerMenu menu = open(view);
        assertEquals("45", name(menu, 0));
        assertEquals("Previous page", name(menu, ChestLayout.PREVIOUS));
        assertEquals("Next page", name(menu, ChestLayout.NEXT));
        // Slot 3 on the second page is item 48 (45 + 3), and button 1 counts as a right click,
        // hence the expected "48 right".
        menu.clicked(3, 1, ContainerInput.PICKUP, host.player);
        menu.clicked(ChestLayout.NEXT, 0, ContainerInput.PICKUP, host.player);
        assertEquals(List.of(), ran);
        host.server.tick();
        assertEquals(List.of("48 right", "page 2"), ran);
        // The back slot closes the menu, but only on the tick, so the same menu stays open until
        // then.
        menu.clicked(ChestLayout.BACK, 0, ContainerInput.PICKUP, host.player);
        assertSame(menu, host.player.containerMenu);
        host.server.tick();
        assertNull(host.player.containerMenu);
    }

    @Test
    void itemsCannotBeTakenAndOnlyPlainOrShiftClicksCount() {
        View view = view(HUNDRED, 0).button(3, ItemStack.EMPTY, c -> ran.add("button"))
                .picture(50, ChestMenus.icon(Items.BARRIER, "pane"));
        AbstractContainerMenu menu = open(view);
        for (int i = 0; i < ChestLayout.SLOTS; i++) {
            assertFalse(menu.slots.get(i).mayPickup(host.player), "slot " + i);
            assertFalse(menu.slots.get(i).mayPlace(ItemStack.EMPTY), "slot " + i);
            assertEquals(i, menu.slots.get(i).index);
        }
        // The first slot after the chest's SLOTS can still be picked up, unlike every chest slot.
        assertTrue(menu.slots.get(ChestLayout.SLOTS).mayPickup(host.player));
        host.player.getInventory().setItem(9, new ItemStack(Items.ARROW));
        menu.clicked(ChestLayout.SLOTS, 0, ContainerInput.QUICK_MOVE, host.player);
        // Swap, throw, clone, drag and pick-all clicks, a click on the picture at 50 and on the
        // hidden previous arrow of the first page record nothing; only the shift-click on item 2
        // does, and the arrow in inventory slot 9 stays put.
        for (ContainerInput input : List.of(ContainerInput.SWAP, ContainerInput.THROW, ContainerInput.CLONE,
                ContainerInput.QUICK_CRAFT, ContainerInput.PICKUP_ALL)) {
            menu.clicked(0, 0, input, host.player);
        }
        menu.clicked(50, 0, ContainerInput.PICKUP, host.player);
        menu.clicked(ChestLayout.PREVIOUS, 0, ContainerInput.PICKUP, host.player);
        menu.clicked(2, 0, ContainerInput.QUICK_MOVE, host.player);
        host.server.tick();
        assertEquals(List.of("2 shift"), ran);
        assertSame(Items.ARROW, host.player.getInventory().getItem(9).getItem());
    }

    @Test
    void pagesClampAndOnePageShowsNoCount() {
        // Page 7 of three is clamped to the last page, which holds items 90 to 99 and shows no
        // next arrow.
        View last = view(HUNDRED, 7);
        assertEquals("Pets (3/3)", last.title());
        AbstractContainerMenu menu = open(last);
        assertEquals("90", name(menu, 0));
        assertEquals("99", name(menu, 9));
        assertNull(name(menu, 10));
        assertNull(name(menu, ChestLayout.NEXT));
        View one = view(HUNDRED.subList(0, 45), 0);
        // Exactly 45 items fit one page, so the title has no count, neither arrow shows and the
        // back slot reads Close.
        assertEquals("Pets", one.title());
        assertNull(name(open(one), ChestLayout.PREVIOUS));
        assertNull(name(host.player.containerMenu, ChestLayout.NEXT));
        assertEquals("Close", name(host.player.containerMenu, ChestLayout.BACK));
    }

    @Test
    void layoutRules() {
        assertEquals(1, ChestLayout.pages(0));
        assertEquals(1, ChestLayout.pages(-3));
        assertEquals(1, ChestLayout.pages(45));
        assertEquals(2, ChestLayout.pages(46));
        assertEquals(0, ChestLayout.clamp(-1, 100));
        assertEquals(0, ChestLayout.clamp(4, 0));
        assertEquals(90, ChestLayout.first(2));
        assertEquals("X (1/2)", ChestLayout.title("X", 0, 46));
        assertTrue(ChestLayout.onPage(44));
        assertFalse(ChestLayout.onPage(45));
        assertFalse(ChestLayout.onPage(-1));
        for (int slot : ChestLayout.BUTTONS) {
            assertTrue(slot > ChestLayout.PREVIOUS && slot < ChestLayout.NEXT && slot != ChestLayout.BACK);
        }
        ItemStack plain = new ItemStack(Items.ARROW);
        ItemStack shown = ChestMenus.withLore(plain, "hint", "a");
        // withLore leaves the given stack without lore, and the hint is the second lore line,
        // after "a".
        assertNull(plain.get(DataComponents.LORE));
        assertEquals(2, shown.get(DataComponents.LORE).lines().size());
        assertEquals("hint", shown.get(DataComponents.LORE).lines().get(1).getString());
    }
}
