// Stand-in for Minecraft's EntityDataSerializer (the host game is not available here): the kind of a synced value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
