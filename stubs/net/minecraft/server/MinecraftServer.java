// Stand-in for Minecraft's MinecraftServer (the host game is not available here): two levels, players, a tick and the server events.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraft.server.players.UserNameToIdResolver;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld = new ServerLevel(this, "overworld");
    private final ServerLevel nether = new ServerLevel(this, "the_nether");
    private final PlayerList playerList = new PlayerList();
    private final Services services = new Services(new UserNameToIdResolver());
    private final List<Runnable> scheduled = new ArrayList<>();
    private final List<Component> console = new ArrayList<>();
    private Commands commands;
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    /** Posts ServerStartingEvent, then builds the commands and posts RegisterCommandsEvent. */
    public void start() {
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        commands = new Commands();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    /** One tick: every level, then what was scheduled, then ServerTickEvent.Post. */
    public void tick() {
        tickCount++;
        for (ServerLevel level : getAllLevels()) level.tick();
        List<Runnable> due = List.copyOf(scheduled);
        scheduled.clear();
        due.forEach(Runnable::run);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Posts ServerStoppingEvent, lets every player leave, posts ServerStoppedEvent. */
    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) leave(player);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    /** An offline-mode player joins at (0.5, 0, 0.5) in the overworld. */
    public ServerPlayer join(String name, boolean withClient) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, overworld, new GameProfile(id, name), withClient);
        player.snapTo(0.5, 0, 0.5, 0, 0);
        playerList.add(player);
        services.nameToIdCache().add(new NameAndId(id, name));
        overworld.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.remove(player);
        player.discard();
    }

    public Commands getCommands() {
        return commands;
    }

    /** The console, at operator level 4. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    public void sendSystemMessage(Component message) {
        console.add(message);
    }

    /** Every line the console received (live list). */
    public List<Component> console() {
        return console;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerLevel nether() {
        return nether;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Services services() {
        return services;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.id()).normalize();
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld, nether);
    }

    public int getTickCount() {
        return tickCount;
    }

    /** The task to schedule (the real server wraps it with the tick it was made on). */
    public Runnable wrapRunnable(Runnable task) {
        return task;
    }

    /** Runs the task on the next tick. */
    public void schedule(Runnable task) {
        scheduled.add(task);
    }
}
