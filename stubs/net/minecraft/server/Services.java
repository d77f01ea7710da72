// Stand-in for Minecraft's Services (the host game is not available here): the server's outside services.
package net.minecraft.server;

import net.minecraft.server.players.UserNameToIdResolver;

public record Services(UserNameToIdResolver nameToIdCache) {
}
