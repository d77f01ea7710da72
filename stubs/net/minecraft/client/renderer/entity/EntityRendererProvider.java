// Stand-in for Minecraft's EntityRendererProvider (the game's renderer is not available here): makes an entity's renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    /** What a renderer is built with. */
    record Context(EntityRenderDispatcher entityRenderDispatcher) {}
}
