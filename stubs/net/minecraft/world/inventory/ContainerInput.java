// Stand-in for Minecraft's ContainerInput (the host game is not available here): the kinds of menu clicks.
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
