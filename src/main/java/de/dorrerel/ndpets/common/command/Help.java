package de.dorrerel.ndpets.common.command;

import de.dorrerel.ndpets.common.text.Say;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/**
 * A help page for a command: a header, then one line per entry with the usage
 * and a sentence about what it does.
 */
public final class Help {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private Help() {}

    /** The usage, what it is for, and who gets to see the line. */
    public record Line(String usage, String sentence, Predicate<CommandSourceStack> shownTo) {
        public Line(String usage, String sentence) {
            // A line built without a predicate is shown to every source.
            this(usage, sentence, source -> true);
        }
    }

    /** Prints the title and the lines the source may see. Returns how many it showed. */
    public static int send(CommandSourceStack source, String title, List<Line> lines) {
        // The header is sent even when no line passes, so a source can see the title alone and get
        // a count of 0.
        source.sendSuccess(() -> Say.header(title), false);
        int sent = 0;
        for (Line line : lines) {
            if (!line.shownTo().test(source)) {
                continue;
            }
            source.sendSuccess(
                    () -> Component.literal("  ").append(Component.literal(line.usage()).withStyle(Say.VALUE))
                            .append(Component.literal("  " + line.sentence()).withStyle(Say.BODY)),
                    false);
            sent++;
        }
        // Counts only the lines sent, not the lines passed in.
        return sent;
    }
}
