// Stand-in for Minecraft's Frustum (the game's renderer is not available here): the stand-in camera sees every way.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    public boolean isVisible(AABB box) {
        return true;
    }
}
