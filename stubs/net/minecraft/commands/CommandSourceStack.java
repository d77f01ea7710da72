// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console) and where replies go.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    /** `player` null means the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException(new LiteralMessage("A player is required to run this command here"));
        return player;
    }

    public String getTextName() {
        return player != null ? player.getGameProfile().name() : "Server";
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSystemMessage(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else server.sendSystemMessage(message);
    }

    /** To the sender; a broadcast also reaches every other online operator (level 2+) and the console. */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        Component line = message.get();
        sendSystemMessage(line);
        // Here a broadcast always reaches operators and the console, unlike the game, where the
        // echo depends on the sendCommandFeedback and logAdminCommands game rules.
        if (!broadcast) return;
        Component echo = Component.literal("[" + getTextName() + ": ").append(line.copy()).append("]")
                .withStyle(ChatFormatting.GRAY).withStyle(ChatFormatting.ITALIC);
        for (ServerPlayer other : server.getPlayerList().getPlayers())
            if (other != player && other.getPermissionLevel() >= Commands.LEVEL_GAMEMASTERS) other.sendSystemMessage(echo);
        if (player != null) server.sendSystemMessage(echo);
    }

    public void sendFailure(Component message) {
        sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }
}
