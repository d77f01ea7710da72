// Stand-in for Minecraft's GameProfileArgument: a player name, resolved online or through the server's name cache.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;

public class GameProfileArgument implements ArgumentType<GameProfileArgument.Result> {
    /** The typed name, resolved when the command runs. */
    public interface Result {
        Collection<NameAndId> getNames(CommandSourceStack source) throws CommandSyntaxException;
    }

    public static GameProfileArgument gameProfile() {
        return new GameProfileArgument();
    }

    public static Collection<NameAndId> getGameProfiles(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, Result.class).getNames(context.getSource());
    }

    @Override
    public Result parse(String word) {
        // Only a plain player name is accepted here; the game's argument also takes entity
        // selectors such as @a, which can resolve several players.
        return source -> {
            MinecraftServer server = source.getServer();
            ServerPlayer online = server.getPlayerList().getPlayerByName(word);
            if (online != null) return List.of(new NameAndId(online.getUUID(), online.getGameProfile().name()));
            var known = server.services().nameToIdCache().get(word);
            if (known.isPresent()) return List.of(known.get());
            throw new CommandSyntaxException(new LiteralMessage("That player does not exist: " + word));
        };
    }

    /** Online player names. */
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (!(context.getSource() instanceof CommandSourceStack source)) return builder.buildFuture();
        // Only online names are offered, without the selector suggestions the game also gives.
        return SharedSuggestionProvider.suggest(source.getServer().getPlayerList().getPlayers().stream()
                .map(p -> p.getGameProfile().name()).toList(), builder);
    }
}
