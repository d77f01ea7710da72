package de.dorrerel.ndpets.common.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import de.dorrerel.ndpets.common.text.Amounts;
import de.dorrerel.ndpets.common.text.BadInput;
import de.dorrerel.ndpets.common.text.Durations;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;

/**
 * The words commands accept for a length of time and an amount of money, and
 * the readers that turn those words back into numbers.
 *
 * <p>A command takes these as {@code StringArgumentType.word()}, so a mistake
 * lands as the parser's own message rather than Brigadier's.
 */
public final class Inputs {
    private Inputs() {
    }

    /** Suggestions for a length of time, so nobody has to remember what a suffix is. */
    private static final List<String> DURATION_EXAMPLES = List.of("30s", "10m", "1h", "1d", "1w");

    /** The durations, plus {@code perm}, for forms where permanent is allowed. */
    private static final List<String> PERMANENT_EXAMPLES = List.of("30s", "10m", "1h", "1d", "1w", "perm");

    /** Suggestions for an amount of money. */
    private static final List<String> AMOUNT_EXAMPLES = List.of("100", "1k", "10k", "1m");

    /** A duration argument with the duration suggestions attached. */
    public static RequiredArgumentBuilder<CommandSourceStack, String> duration(String name) {
        // word() takes the token up to the next space, so the suffix and any minus sign reach the
        // parser whole. Brigadier checks nothing else about it.
        return RequiredArgumentBuilder.<CommandSourceStack, String>argument(name, StringArgumentType.word())
                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(DURATION_EXAMPLES, builder));
    }

    /** A duration argument with caller supplied suggestions. */
    public static RequiredArgumentBuilder<CommandSourceStack, String> duration(
            String name, String... examples) {
        // List.of copies the array, so later changes to it do not change the suggestions. A null
        // example throws here, while the command tree is built.
        List<String> offered = List.of(examples);
        return RequiredArgumentBuilder.<CommandSourceStack, String>argument(name, StringArgumentType.word())
                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(offered, builder));
    }

    /** A duration argument that also suggests {@code perm}. */
    public static RequiredArgumentBuilder<CommandSourceStack, String> permanentDuration(String name) {
        // This only adds the suggestion. Whether perm is accepted depends on the command reading
        // the value with durationOrPermanent.
        return RequiredArgumentBuilder.<CommandSourceStack, String>argument(name, StringArgumentType.word())
                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(PERMANENT_EXAMPLES, builder));
    }

    /** An amount-of-money argument with the amount suggestions attached. */
    public static RequiredArgumentBuilder<CommandSourceStack, String> amount(String name) {
        // This shares its name with the amount reader below. The one taking a name builds the
        // argument, and the one taking a context reads it.
        return RequiredArgumentBuilder.<CommandSourceStack, String>argument(name, StringArgumentType.word())
                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(AMOUNT_EXAMPLES, builder));
    }

    /** Reads a duration as typed, refusing in plain words rather than Brigadier's. */
    public static long duration(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        try {
            return Durations.parse(StringArgumentType.getString(ctx, name));
        } catch (BadInput e) {
            // The parser's message reaches the player unchanged, so it should read as a sentence.
            throw refusal(e.getMessage());
        }
    }

    /** As {@link #duration}, also accepting {@code perm}. */
    public static long durationOrPermanent(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        try {
            return Durations.parseOrPermanent(StringArgumentType.getString(ctx, name));
        } catch (BadInput e) {
            throw refusal(e.getMessage());
        }
    }

    /** As {@link #duration}, also taking a leading minus. */
    public static long signedDuration(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        try {
            // A negative value is returned as is. Only the command decides what it means.
            return Durations.parseSigned(StringArgumentType.getString(ctx, name));
        } catch (BadInput e) {
            throw refusal(e.getMessage());
        }
    }

    /** Reads an amount as typed, refusing in plain words rather than Brigadier's. */
    public static long amount(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        try {
            return Amounts.parse(StringArgumentType.getString(ctx, name));
        } catch (BadInput e) {
            throw refusal(e.getMessage());
        }
    }

    /** As {@link #amount}, also taking a leading minus. */
    public static long signedAmount(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        try {
            // Same as signedDuration: the sign passes straight through.
            return Amounts.parseSigned(StringArgumentType.getString(ctx, name));
        } catch (BadInput e) {
            throw refusal(e.getMessage());
        }
    }

    /**
     * The refusal, as the bare sentence. Used from inside {@code executes()}, where
     * throwing it surfaces the message itself with no "at position" preamble.
     */
    public static CommandSyntaxException refusal(String message) {
        // A new exception type is built on each call, because the type carries one fixed message.
        return new SimpleCommandExceptionType(Component.literal(message)).create();
    }
}
