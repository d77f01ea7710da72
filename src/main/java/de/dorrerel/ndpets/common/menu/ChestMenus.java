package de.dorrerel.ndpets.common.menu;

import de.dorrerel.ndpets.common.text.Say;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

/**
 * Chest-menu helpers: a {@link View} is filled with icons and click actions and
 * opened as a six-row chest whose items cannot be taken or moved.
 *
 * <p>Paged views use the shared {@link ChestLayout} bottom row.
 */
public final class ChestMenus {

    private ChestMenus() {
    }

    /** One click on a {@link View}: who, whether it was the right button, and whether shift was held. */
    public record Click(ServerPlayer player, boolean right, boolean shift) {
    }

    /** The building block: a chest a plugin fills and hands over. */
    public static final class View {
        /** The title as given, without page counts. */
        private final String title;
        /**
         * Only page() changes this, and open() reads it, so page() must run before open() for the
         * page count to appear.
         */
        private String shownTitle;
        /** The rendered grid; {@link ButtonMenu} reads it straight out. */
        private final SimpleContainer slots = new SimpleContainer(ChestLayout.SLOTS);
        /** What each button does with a click. */
        private final Map<Integer, Consumer<Click>> actions = new HashMap<>();

        public View(String title) {
            this.title = title;
            this.shownTitle = title;
        }

        /** A backdrop pane: part of the picture, never pressable. */
        public View picture(int slot, ItemStack icon) {
            slots.setItem(slot, icon);
            actions.remove(slot);
            return this;
        }

        /** A button: an icon in {@code slot} and what a click on it does. */
        public View set(int slot, ItemStack icon, java.util.function.Consumer<Click> action) {
            slots.setItem(slot, icon);
            actions.put(slot, action);
            return this;
        }

        /**
         * Extra button {@code n} of the bottom row; {@link ChestLayout#BUTTONS} is the
         * one list of where those go, so a view never hard-codes a landing spot.
         */
        public View button(int n, ItemStack icon, java.util.function.Consumer<Click> action) {
            // n indexes BUTTONS, so only 0..5 are valid; any other n makes List.get throw.
            return set(ChestLayout.BUTTONS.get(n), icon, action);
        }

        /**
         * One page of {@code items}: the page's icon and handler dropped onto
         * rows 0..4, the arrows where other pages exist, and the title with its
         * page count.
         */
        public <T> View page(
                List<T> items,
                int current,
                java.util.function.Function<T, ItemStack> icon,
                java.util.function.BiConsumer<T, Click> action,
                java.util.function.IntConsumer goTo) {
            // A page number left stale after the list shrank lands on the last page that still
            // exists.
            int page = ChestLayout.clamp(current, items.size());
            // This stops at 45 entries or at the end of the list, so the last page may be
            // part-filled; content slots past the end keep whatever was set before.
            for (int i = 0; i < ChestLayout.PAGE && ChestLayout.first(page) + i < items.size(); i++) {
                T item = items.get(ChestLayout.first(page) + i);
                set(i, icon.apply(item), click -> action.accept(item, click));
            }
            // The arrows appear only when a page exists on that side; otherwise those slots are
            // left as they were.
            if (page > 0) {
                set(ChestLayout.PREVIOUS, icon(Items.ARROW, "Previous page"), c -> goTo.accept(page - 1));
            }
            if (page < ChestLayout.pages(items.size()) - 1) {
                set(ChestLayout.NEXT, icon(Items.ARROW, "Next page"), c -> goTo.accept(page + 1));
            }
            // The title uses the clamped page, so it matches the entries actually shown.
            shownTitle = ChestLayout.title(title, page, items.size());
            return this;
        }

        /** Bottom-middle: back to where this view was opened from. */
        public View back(java.util.function.Consumer<Click> parent) {
            return set(ChestLayout.BACK, icon(Items.SPECTRAL_ARROW, "Back"), parent);
        }

        /** Bottom-middle, in place of back: closes the menu. */
        public View close() {
            return set(ChestLayout.BACK,
                    icon(Items.BARRIER, "Close"),
                    click -> click.player().closeContainer());
        }

        public String title() {
            return shownTitle;
        }
    }

    /** Open {@code view} for {@code player} as a real chest GUI. */
    public static void open(ServerPlayer player, View view) {
        // The title is read once here, so later page() calls do not rename a chest that is already
        // open.
        player.openMenu(new SimpleMenuProvider(
                (id, inv, opener) -> new ButtonMenu(id, inv, view, player),
                Component.literal(view.title())));
    }

    /** An item with a visible name and optional lore, ready for {@link View#button}. */
    public static ItemStack icon(Item item, String name, String... lore) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME,
                Component.literal(name).withStyle(style -> style.withItalic(false).withColor(Say.HEADER)));
        // A null hint adds no closing line.
        return withLore(stack, null, lore);
    }

    /**
     * A copy of {@code stack} with {@code lore} and a closing {@code hint}, for items
     * placed straight into a View rather than through {@link #icon}.
     */
    public static ItemStack withLore(ItemStack stack, String hint, String... lore) {
        // The caller's stack is never modified; only the copy gets lore.
        ItemStack shown = stack.copy();
        List<Component> lines = new ArrayList<>();
        for (String line : lore) {
            lines.add(Component.literal(line).withStyle(style -> style.withItalic(false).withColor(Say.BODY)));
        }
        if (hint != null) {
            lines.add(Component.literal(hint).withStyle(style -> style.withItalic(false)
                    .withColor(net.minecraft.ChatFormatting.DARK_GRAY)));
        }
        // With no lore and no hint, LORE is not set, so the copy keeps any lore the stack already
        // had.
        if (!lines.isEmpty()) {
            shown.set(DataComponents.LORE, new ItemLore(lines));
        }
        return shown;
    }

    /** A chest whose slots cannot be taken from or placed into; clicks run the view's actions. */
    static final class ButtonMenu extends ChestMenu {
        private final View view;
        private final ServerPlayer viewer;

        ButtonMenu(int id, Inventory inventory, View view, ServerPlayer viewer) {
            // The chest is backed by view.slots itself, six rows of nine.
            super(MenuType.GENERIC_9x6, id, inventory, view.slots, ChestLayout.ROWS);
            this.view = view;
            this.viewer = viewer;
            // Only the first 54 slots are the chest; the player inventory slots after them are
            // kept as built.
            for (int i = 0; i < ChestLayout.SLOTS; i++) {
                Slot was = slots.get(i);
                // Each replacement keeps the same container index and screen position, so the grid
                // the client draws is unchanged.
                Slot locked = new Slot(view.slots, was.getContainerSlot(), was.x, was.y) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        return false;
                    }

                    @Override
                    public boolean mayPickup(Player player) {
                        return false;
                    }
                };
                // Clicks arrive by menu index, so the replacement must carry the index of the slot
                // it replaces.
                locked.index = i;
                slots.set(i, locked);
            }
        }

        @Override
        public void clicked(int slotId, int btn, ContainerInput type, Player player) {
            // Sweeping up and drag-painting are ignored everywhere.
            if (type == ContainerInput.PICKUP_ALL || type == ContainerInput.QUICK_CRAFT) {
                return;
            }
            // Negative ids and ids past 53 are not chest slots.
            if (slotId < 0 || slotId >= ChestLayout.SLOTS) {
                // Clicks in the player's own inventory behave normally.
                super.clicked(slotId, btn, type, player);
                return;
            }
            Consumer<Click> action = view.actions.get(slotId);
            // Pictures and empty slots have no action. Of the click kinds, only a plain click and
            // a shift-click run one; others, such as swap or throw, do nothing.
            if (action == null || (type != ContainerInput.PICKUP && type != ContainerInput.QUICK_MOVE)) {
                return;
            }
            // btn 1 is the right mouse button.
            Click click = new Click(viewer, btn == 1, type == ContainerInput.QUICK_MOVE);
            // The action runs later on the server thread, after the click has been handled.
            MinecraftServer server = viewer.level().getServer();
            // Deferring the action means one that opens another view or closes this menu does not
            // do so while its own click is still being handled.
            server.schedule(server.wrapRunnable(() -> action.accept(click)));
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            // Returning EMPTY moves nothing into the chest and ends the shift-click loop at once.
            return ItemStack.EMPTY;
        }
    }
}
