// Stand-in for GeckoLib's PlayState (GeckoLib is not available here).
package com.geckolib.animation.object;

public enum PlayState {
    CONTINUE,
    STOP
}
