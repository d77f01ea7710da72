// Stand-in for Minecraft's TooltipDisplay (the host game is not available here): which tooltip parts show.
package net.minecraft.world.item.component;

public final class TooltipDisplay {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay();

    private TooltipDisplay() {
    }
}
