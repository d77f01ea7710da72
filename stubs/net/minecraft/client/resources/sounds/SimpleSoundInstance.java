// Stand-in for Minecraft's SimpleSoundInstance (the game's sound engine is not available here): a plain UI sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(Identifier location, float volume, float pitch) implements SoundInstance {
    /** A UI sound at the usual quarter volume. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return forUI(sound, pitch, 0.25f);
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.location(), volume, pitch);
    }

    @Override
    public String toString() {
        return String.format("%s (volume %.2f, pitch %.2f)", location, volume, pitch);
    }
}
