package de.dorrerel.ndpets.common.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The plain-language notes written in front of a config: an intro, then each
 * key with what it does, aligned in a column.
 */
public final class ConfigHelp {
    /**
     * The check also allows dots, stars, slashes, spaces and hyphens, so paths like
     * "limits.max_pets" pass. Any uppercase letter fails.
     */
    private static final Pattern KEY = Pattern.compile("[a-z0-9_.*/ -]+");

    private final List<String> intro;
    private final List<Entry> entries = new ArrayList<>();

    private record Entry(String key, List<String> lines) {
    }

    private ConfigHelp(List<String> intro) {
        this.intro = intro;
    }

    public static ConfigHelp of(String... intro) {
        return new ConfigHelp(List.of(intro));
    }

    /** Adds a key with its description and any further lines. */
    public ConfigHelp key(String key, String description, String... more) {
        if (!KEY.matcher(key).matches()) {
            throw new IllegalArgumentException(
                    "config help key '" + key + "' is not snake_case");
        }
        List<String> lines = new ArrayList<>();
        lines.add(description);
        lines.addAll(Arrays.asList(more));
        entries.add(new Entry(key, lines));
        return this;
    }

    /** The whole text: the intro, then the keys with their further lines under them. */
    public List<String> lines() {
        // Width of the longest key, or 0 with no keys, which leaves only the intro.
        int width = entries.stream().mapToInt(e -> e.key().length()).max().orElse(0);
        // Two leading spaces, the key column, then " : " (3). For example, a longest key
        // "max_pets" (8) gives a 13-space indent, so further lines sit under the description.
        String indent = " ".repeat(2 + width + 3);
        List<String> out = new ArrayList<>(intro);
        for (Entry e : entries) {
            // getFirst cannot fail, because key() always stores the description first.
            out.add("  " + e.key() + " ".repeat(width - e.key().length()) + " : " + e.lines().getFirst());
            for (int i = 1; i < e.lines().size(); i++) {
                out.add(indent + e.lines().get(i));
            }
        }
        return out;
    }
}
