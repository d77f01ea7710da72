// Stand-in for NeoForge's ProjectileImpactEvent (the host is not available here): a projectile hits something.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class ProjectileImpactEvent extends Event implements ICancellableEvent {
    private final Entity projectile;
    private final HitResult hit;

    public ProjectileImpactEvent(Entity projectile, HitResult hit) {
        this.projectile = projectile;
        this.hit = hit;
    }

    public Entity getProjectile() {
        return projectile;
    }

    public HitResult getRayTraceResult() {
        return hit;
    }
}
