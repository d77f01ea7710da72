// Stand-in for Minecraft's SoundManager (the game's sound engine is not available here): notes every sound played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
    }

    /** Host side: every sound played so far, in order (live list). */
    public List<SoundInstance> played() {
        return played;
    }
}
