// Stand-in for Minecraft's Items (the host game is not available here): the vanilla items the mod names.
package net.minecraft.world.item;

public final class Items {
    public static final Item ARROW = new Item(new Item.Properties());
    public static final Item SPECTRAL_ARROW = new Item(new Item.Properties());
    public static final Item BARRIER = new Item(new Item.Properties());

    private Items() {
    }
}
