// Stand-in for Minecraft's Abilities (the host game is not available here): what a player's game mode allows.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative mode: items are not used up. */
    public boolean instabuild;
}
