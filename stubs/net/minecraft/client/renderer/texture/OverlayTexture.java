// Stand-in for Minecraft's OverlayTexture (the game's renderer is not available here).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    private OverlayTexture() {}

    /** No hurt tint, no white flash. */
    public static final int NO_OVERLAY = 0;
}
