// Stand-in for Minecraft's TagKey (the host game is not available here): the name of a tag.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location) {
}
