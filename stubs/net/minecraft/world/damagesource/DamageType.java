// Stand-in for Minecraft's DamageType (the host game is not available here): a type argument of damage tags.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {
    }
}
