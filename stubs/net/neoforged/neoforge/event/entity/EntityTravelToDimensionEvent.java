// Stand-in for NeoForge's EntityTravelToDimensionEvent (the host is not available here): an entity is about to change level.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityTravelToDimensionEvent extends Event implements ICancellableEvent {
    private final Entity entity;
    private final Level target;

    public EntityTravelToDimensionEvent(Entity entity, Level target) {
        this.entity = entity;
        this.target = target;
    }

    public Entity getEntity() {
        return entity;
    }

    public Level getDimension() {
        return target;
    }
}
