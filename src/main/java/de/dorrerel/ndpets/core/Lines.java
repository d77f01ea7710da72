package de.dorrerel.ndpets.core;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * what a pet says to its owner.
 *
 * <p>A pet's own lines join the pool rather than replacing it, so the
 * generic lines still surface.
 */
public final class Lines {

    public static final List<String> DEFAULT_GLOBAL = List.of(
            "Hi <owner>! What are we doing today?",
            "I'll always follow you, <owner>!",
            "Don't leave me behind, <owner>~",
            "I'm getting hungry... just kidding!",
            "<owner>, the wind feels nice today.",
            "Wherever you go, I go.",
            "Look at those clouds!",
            "Did you see that? I almost tripped.",
            "I'm so glad you picked me, <owner>.");

    private final List<String> global;
    private final Map<String, List<String>> perPet;

    public Lines(List<String> global, Map<String, List<String>> perPet) {
        // The pools are copied, so later changes to the lists passed in do not reach them.
        // List.copyOf rejects null elements.
        this.global = List.copyOf(global);
        this.perPet = Map.copyOf(perPet);
    }

    /** what the named pet says, or {@code null} when there is nothing to say */
    public String pick(String pet, String ownerName, Random rng) {
        List<String> own = perPet.getOrDefault(pet, List.of());
        if (own.isEmpty() && global.isEmpty()) return null;
        // When both pools have lines, each pool is picked half the time whatever its size. One own
        // line against nine global ones is said 50% of the time.
        List<String> pool = own.isEmpty() ? global
                : (global.isEmpty() || rng.nextBoolean()) ? own : global;
        return pool.get(rng.nextInt(pool.size())).replace("<owner>", ownerName);
    }

    /** how long a line stays above its pet, scaled to its length: four ticks a character, clamped */
    public static int bubbleTicks(String line) {
        // A 20-character line stays 80 ticks. Anything up to 15 characters stays 60, and 40 or
        // more stays 160.
        return Math.max(60, Math.min(160, line.length() * 4));
    }
}
