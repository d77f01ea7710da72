// Stand-in for Minecraft's SoundInstance (the game's sound engine is not available here): one sound to play.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public interface SoundInstance {
    Identifier location();

    float volume();

    float pitch();
}
