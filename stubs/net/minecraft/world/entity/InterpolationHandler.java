// Stand-in for Minecraft's InterpolationHandler (the host game is not available here): moves an entity to a target.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class InterpolationHandler {
    private final Entity entity;
    private Vec3 target;
    private float targetYRot;

    public InterpolationHandler(Entity entity) {
        this.entity = entity;
    }

    public void interpolateTo(Vec3 pos, float yRot) {
        target = pos;
        targetYRot = yRot;
    }

    /** Moves the entity to the target at once. */
    public void interpolate() {
        if (target == null) return;
        entity.setPos(target);
        entity.setYRot(targetYRot);
        target = null;
    }
}
