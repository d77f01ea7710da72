// Stand-in for Minecraft's SharedSuggestionProvider: offers the words that start with what is typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> words, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String word : words) if (word.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(word);
        return builder.buildFuture();
    }
}
