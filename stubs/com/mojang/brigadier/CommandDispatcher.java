// Stand-in for brigadier's CommandDispatcher: a small word-by-word parser and runner over the command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Runs the input (no leading slash); parse errors and the command's own refusals are thrown. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Splits the input on runs of whitespace and treats each word as one argument, unlike
        // brigadier, which reads arguments from a StringReader and needs exactly one space between
        // them.
        String trimmed = input.strip();
        Walk walk = new Walk(trimmed.isEmpty() ? List.of() : Arrays.asList(trimmed.split("\\s+")), source);
        List<CommandContext<S>> found = new ArrayList<>();
        walk.walk(root, 0, new LinkedHashMap<>(), (node, args) -> {
            Command<S> command = commandOf(node);
            if (command == null) {
                walk.fail(walk.words.size(), "Incomplete command: /" + String.join(" ", walk.words));
                return false;
            }
            found.add(new CommandContext<>(source, input, args, command));
            return true;
        });
        if (found.isEmpty()) throw new CommandSyntaxException(new LiteralMessage(walk.error));
        // Runs only the first path that reached a command, taking arguments in child order;
        // brigadier instead parses every candidate and keeps the best-ranked result.
        CommandContext<S> context = found.getFirst();
        return context.getCommand().run(context);
    }

    /** Host side: the words that may follow the input (no leading slash), filtered by the word being typed. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        // Takes the raw input and source, where brigadier's method takes the ParseResults from
        // parse(), and returns words in the order found where brigadier sorts them.
        int start = input.lastIndexOf(' ') + 1;
        String done = input.substring(0, start).strip();
        String typed = input.substring(start).toLowerCase(Locale.ROOT);
        Set<String> out = new LinkedHashSet<>();
        new Walk(done.isEmpty() ? List.of() : Arrays.asList(done.split("\\s+")), source)
                .walk(root, 0, new LinkedHashMap<>(), (node, args) -> {
                    for (CommandNode<S> child : children(node)) {
                        if (!child.canUse(source)) continue;
                        if (child instanceof LiteralCommandNode<S>) {
                            if (child.getName().toLowerCase(Locale.ROOT).startsWith(typed)) out.add(child.getName());
                        } else if (child instanceof ArgumentCommandNode<S, ?> arg) {
                            CommandContext<S> context = new CommandContext<>(source, input, args, null);
                            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                            try {
                                out.addAll((arg.getCustomSuggestions() != null
                                        ? arg.getCustomSuggestions().getSuggestions(context, builder)
                                        : arg.getType().listSuggestions(context, builder)).join().getList());
                            } catch (CommandSyntaxException e) {
                                // offers nothing
                            }
                        }
                    }
                    return false;
                });
        return CompletableFuture.completedFuture(new Suggestions(new ArrayList<>(out)));
    }

    private static <S> Iterable<CommandNode<S>> children(CommandNode<S> node) {
        return (node.getRedirect() != null ? node.getRedirect() : node).getChildren();
    }

    private static <S> Command<S> commandOf(CommandNode<S> node) {
        if (node.getCommand() != null || node.getRedirect() == null) return node.getCommand();
        return node.getRedirect().getCommand();
    }

    private interface End<S> {
        boolean reached(CommandNode<S> node, Map<String, Object> args);
    }

    /** One walk of the words through the tree; keeps the error that got furthest. */
    private final class Walk {
        final List<String> words;
        final S source;
        int errorAt = -1;
        String error;

        Walk(List<String> words, S source) {
            this.words = words;
            this.source = source;
        }

        void fail(int at, String message) {
            if (at > errorAt) {
                errorAt = at;
                error = message;
            }
        }

        /** A usable literal equal to the word wins; otherwise each usable argument that reads it, in order. */
        boolean walk(CommandNode<S> node, int i, Map<String, Object> args, End<S> end) {
            if (i == words.size()) return end.reached(node, args);
            String word = words.get(i);
            for (CommandNode<S> child : children(node))
                if (child instanceof LiteralCommandNode<S> && child.getName().equals(word) && child.canUse(source))
                    return walk(child, i + 1, args, end);
            for (CommandNode<S> child : children(node)) {
                if (!(child instanceof ArgumentCommandNode<S, ?> arg) || !child.canUse(source)) continue;
                Map<String, Object> more = new LinkedHashMap<>(args);
                try {
                    more.put(arg.getName(), arg.getType().parse(word));
                } catch (CommandSyntaxException e) {
                    fail(i, e.getMessage());
                    continue;
                }
                if (walk(child, i + 1, more, end)) return true;
            }
            fail(i, i == 0 ? "Unknown command: /" + word
                    : "Unknown argument \"" + word + "\" after /" + String.join(" ", words.subList(0, i)));
            return false;
        }
    }
}
