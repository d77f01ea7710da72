// Stand-in for Minecraft's PreparableReloadListener (the host game is not available here): something told of resource reloads.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
