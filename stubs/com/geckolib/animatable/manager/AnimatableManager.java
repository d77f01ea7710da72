// Stand-in for GeckoLib's AnimatableManager (GeckoLib is not available here): the controllers of one animatable.
package com.geckolib.animatable.manager;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animation.AnimationController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimatableManager {
    private final List<AnimationController<?>> controllers = new ArrayList<>();

    public AnimatableManager(GeoEntity animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    public List<AnimationController<?>> controllers() {
        return Collections.unmodifiableList(controllers);
    }

    /** Handed to registerControllers; collects what the animatable adds. */
    public static final class ControllerRegistrar {
        private final List<AnimationController<?>> into;

        ControllerRegistrar(List<AnimationController<?>> into) {
            this.into = into;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            Collections.addAll(into, controllers);
            return this;
        }
    }
}
