// Stand-in for Minecraft's MinecraftServer (the host game is not available here): two levels, players, a tick, the recipes and the server events.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Stream;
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
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.slf4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Path worldDir;
    private final ServerLevel overworld = new ServerLevel(this, "overworld");
    private final ServerLevel nether = new ServerLevel(this, "the_nether");
    private final PlayerList playerList = new PlayerList();
    private final Services services = new Services(new UserNameToIdResolver());
    private final List<Runnable> scheduled = new ArrayList<>();
    private final List<Component> console = new ArrayList<>();
    private final Map<String, JsonObject> recipes = new TreeMap<>();
    private Commands commands;
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    /**
     * Posts ServerStartingEvent (the mod reads its settings there), loads the recipes, then builds
     * the commands with the game's /reload and posts RegisterCommandsEvent.
     */
    public void start() {
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        loadRecipes();
        commands = new Commands();
        // This /reload rereads only the recipes. Minecraft's /reload reloads every data pack.
        commands.getDispatcher().register(LiteralArgumentBuilder.<CommandSourceStack>literal("reload")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(context -> {
                    context.getSource().sendSuccess(() -> Component.literal("Reloading!"), true);
                    loadRecipes();
                    return 0;
                }));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    /**
     * Reads every data/<namespace>/recipe/**.json on the class path, keeping those whose
     * neoforge:conditions hold; a recipe that does not read is logged and skipped.
     */
    private void loadRecipes() {
        recipes.clear();
        try {
            // Recipes are read straight from class-path resources here. Minecraft loads them
            // through its data packs and resource manager.
            for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                try (FileSystem jar = url.getProtocol().equals("jar") ? FileSystems.newFileSystem(url.toURI(), Map.of()) : null;
                     Stream<Path> namespaces = Files.list(jar == null ? Path.of(url.toURI()) : jar.getPath("/data"))) {
                    for (Path namespace : namespaces.toList()) loadRecipes(namespace);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void loadRecipes(Path namespace) throws IOException {
        Path dir = namespace.resolve("recipe");
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                String path = dir.relativize(file).toString().replace('\\', '/');
                String id = namespace.getFileName().toString().replace("/", "") + ":" + path.substring(0, path.length() - 5);
                try {
                    JsonObject recipe = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    if (ICondition.conditionsMatched(recipe)) recipes.put(id, recipe);
                } catch (RuntimeException e) {
                    LOGGER.error("Parsing error loading recipe {}", id, e);
                }
            }
        }
    }

    /** One tick: every level, then what was scheduled, then ServerTickEvent.Post. */
    public void tick() {
        // Only ServerTickEvent.Post is posted here. NeoForge also posts ServerTickEvent.Pre before
        // the levels tick.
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

    /** Host side: the ids of the recipes loaded, sorted. */
    public Set<String> recipes() {
        return recipes.keySet();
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
        // Only two levels exist here. Minecraft's server also has the End.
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
