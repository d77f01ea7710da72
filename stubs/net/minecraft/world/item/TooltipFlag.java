// Stand-in for Minecraft's TooltipFlag (the host game is not available here).
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL, ADVANCED
}
