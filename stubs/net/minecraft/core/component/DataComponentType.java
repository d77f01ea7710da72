// Stand-in for Minecraft's DataComponentType (the host game is not available here): the key of an item's data.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
