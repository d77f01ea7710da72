// Stand-in for Minecraft's TeleportTransition (the host game is not available here): only a parameter type.
package net.minecraft.world.level.portal;

public class TeleportTransition {
}
