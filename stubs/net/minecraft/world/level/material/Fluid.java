// Stand-in for Minecraft's Fluid (the host game is not available here): a type argument of fluid tags.
package net.minecraft.world.level.material;

public class Fluid {
}
