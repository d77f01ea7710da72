// Stand-in for Minecraft's EntityTypeTest (the host game is not available here): picks entities of one kind.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    /** The entity as T, or null when it is not one. */
    T tryCast(B entity);
}
