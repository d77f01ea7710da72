// Stand-in for NeoForge's ClientPacketDistributor (the host is not available here): client-to-server payloads.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Sends each payload in argument order over the current connection, and throws when the client is
 * not connected.
 */
public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) throw new IllegalStateException("Cannot send to the server: not connected");
        connection.send(payload);
        for (CustomPacketPayload more : payloads) connection.send(more);
    }
}
