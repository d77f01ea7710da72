package de.dorrerel.ndpets.common.command;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.commands.arguments.UuidArgument;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;

import org.jspecify.annotations.Nullable;

/**
 * How the commands name their player, in one shape.
 *
 * <p>A player can be named by UUID or by profile name, and need not be online.
 */
public final class Targets {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Targets() {
    }

    /**
     * One player, by whatever the server could read about them.
     *
     * <p>{@code online} is the player when they are on the server, and
     * {@code null} otherwise.
     */
    public record Target(UUID id, String name, @Nullable ServerPlayer online) {

        /** The player who is on the server right now. */
        public static Target of(ServerPlayer player) {
            // The name is taken from the live game profile, not from the name cache.
            return new Target(
                    player.getUUID(), player.getGameProfile().name(), player
            );
        }
    }

    /**
     * What a command does to the players an argument resolved to.
     *
     * <p>A list, because a profile argument may name more than one player.
     */
    @FunctionalInterface
    public interface Exec {
        int run(CommandContext<CommandSourceStack> ctx, List<Target> targets) throws CommandSyntaxException;
    }

    /**
     * The shape whose target defaults to the person typing it.
     *
     * @param mayNameOthers who may name somebody else
     */
    public static <T extends ArgumentBuilder<CommandSourceStack, T>> T optional(
            T node, Predicate<CommandSourceStack> mayNameOthers, Exec exec
    ) {
        // The bare form acts on the caller. getPlayerOrException throws when the source is not a
        // player, so the console must name a target.
        node.executes(ctx -> exec.run(
                ctx, List.of(Target.of(ctx.getSource().getPlayerOrException()))
        ));
        // Both argument branches are still added, gated by mayNameOthers. A source that fails it
        // sees only the bare form.
        return required(node, mayNameOthers, exec);
    }

    /** The shape that needs a target: a {@code uuid} branch and a {@code player} branch. */
    public static <T extends ArgumentBuilder<CommandSourceStack, T>> T required(
            T node, Predicate<CommandSourceStack> requires, Exec exec
    ) {
        // requires() hides just this branch. The bare node stays usable by everyone who can reach
        // it.
        node.then(RequiredArgumentBuilder.<CommandSourceStack, UUID>argument("uuid", UuidArgument.uuid())
                .requires(requires)
                .executes(ctx -> exec.run(
                        ctx, List.of(byId(
                                ctx.getSource().getServer(), UuidArgument.getUuid(ctx, "uuid")
                        ))
                )));
        // A profile argument may resolve to several profiles, and each becomes its own target.
        node.then(RequiredArgumentBuilder.<CommandSourceStack, GameProfileArgument.Result>argument(
                        "player", GameProfileArgument.gameProfile())
                .requires(requires)
                .executes(ctx -> exec.run(
                        ctx, resolve(
                                ctx.getSource().getServer(),
                                GameProfileArgument.getGameProfiles(ctx, "player")
                        )
                )));
        return node;
    }

    /** Every profile the argument matched, with the online player behind each one if there is one. */
    public static List<Target> resolve(MinecraftServer server, Collection<NameAndId> names) {
        // Targets keep the order in which the argument returned the profiles.
        List<Target> out = new ArrayList<>(names.size());
        for (NameAndId name : names) {
            out.add(new Target(
                    name.id(), name.name(),
                    server.getPlayerList().getPlayer(name.id())
            ));
        }
        return out;
    }

    /**
     * The player with this UUID. The name comes from the name cache when the
     * player is offline, and falls back to the UUID as typed.
     */
    public static Target byId(MinecraftServer server, UUID id) {
        ServerPlayer online = server.getPlayerList().getPlayer(id);
        if (online != null) {
            return Target.of(online);
        }
        // On a cache miss the UUID string stands in as the name, so name is never null here.
        String name = server.services().nameToIdCache().get(id)
                .map(NameAndId::name)
                .orElse(id.toString());
        return new Target(id, name, null);
    }
}
