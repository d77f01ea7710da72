// Stand-in for Minecraft's MenuType (the host game is not available here): the kind of a menu.
package net.minecraft.world.inventory;

public record MenuType<T extends AbstractContainerMenu>(String name) {
    public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>("generic_9x6");
}
