// Stand-in for Minecraft's Pose (the host game is not available here).
package net.minecraft.world.entity;

public enum Pose {
    STANDING, CROUCHING, SWIMMING, SLEEPING
}
