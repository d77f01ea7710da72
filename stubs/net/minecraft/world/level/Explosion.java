// Stand-in for Minecraft's Explosion (the host game is not available here): only passed around.
package net.minecraft.world.level;

public class Explosion {
}
