// Stand-in for Minecraft's CreativeModeTab (the host game is not available here): only named by its key.
package net.minecraft.world.item;

public class CreativeModeTab {
}
