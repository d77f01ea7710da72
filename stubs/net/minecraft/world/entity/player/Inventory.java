// Stand-in for Minecraft's Inventory (the host game is not available here): a player's 36 slots, hotbar first.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    public final Player player;
    /** The hotbar slot held in the main hand. */
    public int selected;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }
}
