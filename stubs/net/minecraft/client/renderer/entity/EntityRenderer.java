// Stand-in for Minecraft's EntityRenderer (the game's renderer is not available here): snapshots an entity into its render state, then submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    /** Entities farther than this many blocks from the camera are not drawn. */
    private static final double RENDER_DISTANCE = 64;
    /** Sky light 15, block light 0: the open sky over the flat world. */
    private static final int OPEN_SKY_LIGHT = 15 << 20;

    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {}

    public abstract S createRenderState();

    /** A fresh state filled from the entity. */
    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        double dx = entity.getX() - camX, dy = entity.getY() - camY, dz = entity.getZ() - camZ;
        return dx * dx + dy * dy + dz * dz < RENDER_DISTANCE * RENDER_DISTANCE
                && frustum.isVisible(entity.getBoundingBox());
    }

    /** Whether the game's own name plate shows; nothing here carries one. */
    protected boolean shouldShowName(T entity, double distanceSq) {
        return false;
    }

    /** Position (between the last tick and this one), light and shadow. */
    public void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        state.x = entity.xo + (entity.getX() - entity.xo) * partialTick;
        state.y = entity.yo + (entity.getY() - entity.yo) * partialTick;
        state.z = entity.zo + (entity.getZ() - entity.zo) * partialTick;
        state.lightCoords = OPEN_SKY_LIGHT;
        state.outlineColor = 0;
        state.shadowPieces.clear();
        if (shadowRadius > 0) state.shadowPieces.add(new EntityRenderState.ShadowPiece(shadowRadius));
    }

    /** The base draws nothing of its own. */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {}
}
