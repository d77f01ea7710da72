// Stand-in for GeckoLib's RawAnimation (GeckoLib is not available here): a chain of clip names.
package com.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<String> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    /** Adds a clip that loops once reached. */
    public RawAnimation thenLoop(String animation) {
        stages.add(animation + " (loop)");
        return this;
    }

    @Override
    public String toString() {
        return String.join(" > ", stages);
    }
}
