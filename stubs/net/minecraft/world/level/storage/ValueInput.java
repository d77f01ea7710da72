// Stand-in for Minecraft's ValueInput (the host game is not available here): saved data being read; only a parameter type.
package net.minecraft.world.level.storage;

public interface ValueInput {
}
