// Stand-in for Minecraft's CameraRenderState (the game's renderer is not available here): where the camera is.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    /** Null for a GUI picture, which has no place in the world. */
    public Vec3 pos;
}
