// Stand-in for Minecraft's Level (the host game is not available here): flat ground, its entities and its clock.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public abstract boolean isClientSide();

    public long getGameTime() {
        return gameTime;
    }

    /** One tick: the clock, then every entity that is still here. */
    public void tick() {
        gameTime++;
        for (Entity entity : entities()) {
            if (entity.isRemoved() || entity.level() != this) continue;
            entity.setOldPosAndRot();
            entity.tickCount++;
            entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    /** Adds the entity unless a listener of EntityJoinLevelEvent cancels it. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.add(entity);
        entity.onAddedToLevel();
        return true;
    }

    /** Takes the entity out (discarded, or gone to another level). */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) entity.onRemovedFromLevel();
    }

    public List<Entity> entities() {
        return List.copyOf(entities);
    }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public List<Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    public Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public int getMinY() {
        return -64;
    }

    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    /** Solid from the bottom of the world up to y = -1, air above. */
    public BlockState getBlockState(BlockPos pos) {
        return pos.getY() < 0 && pos.getY() >= getMinY() ? BlockState.STONE : BlockState.AIR;
    }

    public FluidState getFluidState(BlockPos pos) {
        return FluidState.EMPTY;
    }
}
