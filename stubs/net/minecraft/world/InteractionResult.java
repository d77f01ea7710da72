// Stand-in for Minecraft's InteractionResult (the host game is not available here): how a use or interaction ended.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, FAIL, PASS
}
