// Stand-in for GeckoLib's AnimationController (GeckoLib is not available here): asks its handler which clip to play.
package com.geckolib.animation;

import com.geckolib.animation.object.PlayState;

public class AnimationController<T> {
    /** Picks the animation each frame. */
    @FunctionalInterface
    public interface StateHandler<T> {
        PlayState handle(Test<T> test);
    }

    /** What the handler is handed: the way to set the clip. */
    public static final class Test<T> {
        private final AnimationController<T> controller;

        Test(AnimationController<T> controller) {
            this.controller = controller;
        }

        public PlayState setAndContinue(RawAnimation animation) {
            controller.current = animation;
            return PlayState.CONTINUE;
        }
    }

    private final String name;
    private final StateHandler<T> handler;
    private RawAnimation current;

    /** Transitions between clips are not blended here, so transitionTicks is not kept. */
    public AnimationController(String name, int transitionTicks, StateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() { return name; }

    /** Runs the handler for this frame; a STOP clears the clip. */
    public PlayState process() {
        PlayState state = handler.handle(new Test<>(this));
        if (state == PlayState.STOP) current = null;
        return state;
    }

    /** The clip chosen on the last process, or null when none plays. */
    public RawAnimation getCurrentAnimation() { return current; }
}
