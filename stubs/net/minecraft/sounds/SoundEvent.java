// Stand-in for Minecraft's SoundEvent (the host game is not available here): a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
