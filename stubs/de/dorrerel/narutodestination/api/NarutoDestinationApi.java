// Stand-in for the host mod's server api (the host mod is not available here): permissions, commands, config reload, news.
package de.dorrerel.narutodestination.api;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import de.dorrerel.narutodestination.api.info.Importance;
import de.dorrerel.narutodestination.api.permission.PermissionApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class NarutoDestinationApi {
    private static NarutoDestinationApi instance;

    private final PermissionApi permissions = new PermissionApi();
    private final CommandApi commands = new CommandApi();
    private final ConfigApi config = new ConfigApi();
    private final InfoApi info = new InfoApi();

    private NarutoDestinationApi() {}

    public static synchronized NarutoDestinationApi get() {
        if (instance == null) {
            instance = new NarutoDestinationApi();
            NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, instance.commands::mount);
        }
        return instance;
    }

    public PermissionApi permissions() {
        return permissions;
    }

    public CommandApi commands() {
        return commands;
    }

    public ConfigApi config() {
        return config;
    }

    public InfoApi info() {
        return info;
    }

    /** Command trees of add-ons, mounted at the root and under /destination (alias /nd). */
    public final class CommandApi {
        private final List<Function<CommandDispatcher<CommandSourceStack>, LiteralArgumentBuilder<CommandSourceStack>>> factories = new ArrayList<>();

        /** The factory gets the dispatcher the tree goes into. */
        public void register(Function<CommandDispatcher<CommandSourceStack>, LiteralArgumentBuilder<CommandSourceStack>> factory) {
            factories.add(factory);
        }

        /** This dispatcher already hides a node whose requirement fails, so the requirement is kept as is. */
        public Predicate<CommandSourceStack> hidden(Predicate<CommandSourceStack> requires) {
            return requires;
        }

        private void mount(RegisterCommandsEvent event) {
            CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
            LiteralArgumentBuilder<CommandSourceStack> destination = LiteralArgumentBuilder.<CommandSourceStack>literal("destination")
                    .then(LiteralArgumentBuilder.<CommandSourceStack>literal("reload")
                            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                            .executes(c -> reload(c.getSource())));
            for (var factory : factories) {
                LiteralArgumentBuilder<CommandSourceStack> tree = factory.apply(dispatcher);
                dispatcher.register(tree);
                destination.then(tree);
            }
            LiteralCommandNode<CommandSourceStack> node = dispatcher.register(destination);
            dispatcher.register(LiteralArgumentBuilder.<CommandSourceStack>literal("nd").redirect(node));
        }

        private int reload(CommandSourceStack source) {
            List<String> problems = config.reload(source.getServer());
            if (problems.isEmpty()) {
                source.sendSuccess(() -> Component.literal("Reloaded: no problems."), false);
                return 1;
            }
            source.sendSuccess(() -> Component.literal("Reloaded with " + problems.size() + " problem(s):"), false);
            for (String problem : problems) source.sendSuccess(() -> Component.literal(" - " + problem), false);
            return 0;
        }
    }

    /** Reload hooks by name; each adds its problems to the list it is handed. */
    public static final class ConfigApi {
        private final Map<String, BiConsumer<MinecraftServer, List<String>>> hooks = new LinkedHashMap<>();

        public void onReload(String name, BiConsumer<MinecraftServer, List<String>> hook) {
            hooks.put(name, hook);
        }

        List<String> reload(MinecraftServer server) {
            List<String> all = new ArrayList<>();
            hooks.forEach((name, hook) -> {
                List<String> problems = new ArrayList<>();
                hook.accept(server, problems);
                for (String problem : problems) all.add("[" + name + "] " + problem);
            });
            return all;
        }
    }

    /** The news feed: a chat line with a marker in front. */
    public static final class InfoApi {
        public void post(ServerPlayer player, Component line, Importance importance) {
            player.sendSystemMessage(Component.literal("[News] ").append(line));
        }
    }
}
