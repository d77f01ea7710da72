/*
 * Runs Inputs' argument builders through a real Brigadier dispatcher, so parsing, refusal text and
 * tab suggestions are checked as a player meets them. Each literal d, p, s or m takes one argument
 * v, and its executes hook stores what the matching Inputs reader returns in the read field, which
 * run hands back after execute; refusals come out as CommandSyntaxException messages.
 */
package de.dorrerel.ndpets.common.command;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

class InputsTest {
    /**
     * Same shape as the Inputs reader methods, so each can be passed as a method reference and
     * given the argument name.
     */
    interface Reader {
        long read(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException;
    }

    final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    final CommandSourceStack source = new CommandSourceStack(null, null, 4);
    long read;

    void add(String word, RequiredArgumentBuilder<CommandSourceStack, String> arg, Reader reader) {
        commands.register(LiteralArgumentBuilder.<CommandSourceStack>literal(word).then(arg.executes(c -> {
            read = reader.read(c, "v");
            return 1;
        })));
    }

    InputsTest() {
        add("d", Inputs.duration("v"), Inputs::duration);
        add("p", Inputs.permanentDuration("v"), Inputs::durationOrPermanent);
        // The extra strings become the suggestions, and the signed reader lets -5m through where
        // the plain duration refuses it.
        add("s", Inputs.duration("v", "5m", "-5m"), Inputs::signedDuration);
        add("m", Inputs.amount("v"), Inputs::signedAmount);
    }

    long run(String command) throws CommandSyntaxException {
        commands.execute(command, source);
        return read;
    }

    String refusal(String command) {
        return assertThrows(CommandSyntaxException.class, () -> run(command)).getMessage();
    }

    List<String> offered(String command) {
        // Suggestions are asked for just after the space, so the lists below are the full
        // offerings for an empty argument.
        return commands.getCompletionSuggestions(command, source).join().getList();
    }

    @Test
    void argumentsReadAsTheParsersDoAndRefuseInTheirWords() throws CommandSyntaxException {
        assertEquals(5_400_000, run("d 1h30m"));
        assertEquals("'perm' is not allowed here: give a duration like 1d.", refusal("d perm"));
        assertEquals(-1, run("p perm"));
        assertEquals("90 needs a unit: 90s, 90m or 90h.", refusal("p 90"));
        assertEquals(-300_000, run("s -5m"));
        assertEquals("'-5m' is not a duration: try 45s, 10m, 2h, 1d or 1h30m.", refusal("d -5m"));
        assertEquals(-2000, run("m -2k"));
        assertEquals("'1.5555k' is not a whole amount.", refusal("m 1.5555k"));
    }

    @Test
    void suggestions() {
        assertEquals(List.of("30s", "10m", "1h", "1d", "1w"), offered("d "));
        assertTrue(offered("p ").contains("perm"));
        assertEquals(List.of("5m", "-5m"), offered("s "));
        assertEquals(List.of("100", "1k", "10k", "1m"), offered("m "));
    }
}
