// Stand-in for Minecraft's ClientPacketListener (the game's client is not available here): the connection to the server.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ClientPacketListener {
    private final ServerPlayer player;

    /** Connected as this player of the (in-process) server. */
    public ClientPacketListener(ServerPlayer player) {
        this.player = player;
    }

    /** The command tree the server hands its clients. */
    public CommandDispatcher<CommandSourceStack> getCommands() {
        return player.getServer().getCommands().getDispatcher();
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return NetworkRegistry.hasChannel(type);
    }

    /** Runs the command (no leading slash) on the server as the player. */
    public void sendCommand(String command) {
        player.getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    public void send(CustomPacketPayload payload) {
        NetworkRegistry.sendToServer(player, payload);
    }
}
