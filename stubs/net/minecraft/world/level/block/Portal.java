// Stand-in for Minecraft's Portal (the host game is not available here): only a parameter type.
package net.minecraft.world.level.block;

public interface Portal {
}
