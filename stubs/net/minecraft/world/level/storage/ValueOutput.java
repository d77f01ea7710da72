// Stand-in for Minecraft's ValueOutput (the host game is not available here): data being saved; only a parameter type.
package net.minecraft.world.level.storage;

public interface ValueOutput {
}
