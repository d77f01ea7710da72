// Stand-in for Minecraft's ServerGamePacketListenerImpl (the host game is not available here): a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final boolean hasClient;

    public ServerGamePacketListenerImpl(ServerPlayer player, boolean hasClient) {
        this.player = player;
        this.hasClient = hasClient;
    }

    /** Whether a client is attached (a player without one still joins, but receives nothing). */
    public boolean hasClient() {
        return hasClient;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return hasClient && NetworkRegistry.hasChannel(type);
    }

    /** Hands the payload to the client, through bytes. */
    public void send(CustomPacketPayload payload) {
        if (hasClient) NetworkRegistry.sendToClient(player, payload);
    }
}
