package de.dorrerel.ndpets.common.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * What a config must do with itself once it is loaded.
 *
 * <p>{@link JsonFiles#loadConfig} calls this on every config it returns.
 * The helpers here report a problem and fall back rather than throw, so a
 * broken value does not take the server down.
 */
public interface Normalised {

    /**
     * Clears nulls and replaces broken values. Never throws: every fix is
     * appended to {@code problems}.
     */
    void normalise(List<String> problems);

    /** A node that must exist before anything reads it. */
    static <T> T section(T value, Supplier<T> fallback, String where, List<String> problems) {
        // The fallback is called only on null. A present value is returned without checks.
        if (value != null) {
            return value;
        }
        problems.add(where + " is null - using the defaults");
        return fallback.get();
    }

    /** A list with no nulls in it. */
    static <T> List<T> list(List<T> value, Supplier<List<T>> fallback, String where, List<String> problems) {
        if (value == null) {
            problems.add(where + " is null - using the shipped list");
            // Copied so the result can be edited even when the fallback hands out an immutable
            // list.
            return new ArrayList<>(fallback.get());
        }
        if (value.stream().noneMatch(Objects::isNull)) {
            // With no nulls, the same instance comes back and nothing is reported.
            return value;
        }
        List<T> clean = new ArrayList<>(value);
        int dropped = clean.size();
        clean.removeIf(Objects::isNull);
        // Count before minus count after. For example, [a, null, b, null] gives 2, reported as "2
        // empty entries".
        dropped -= clean.size();
        problems.add(where + ": " + dropped + " empty entr" + (dropped == 1 ? "y" : "ies") + " dropped (a trailing comma?)");
        return clean;
    }

    /** A map with no null keys or values. */
    static <V> Map<String, V> map(Map<String, V> value, Supplier<Map<String, V>> fallback, String where, List<String> problems) {
        if (value == null) {
            problems.add(where + " is null - using the defaults");
            return new LinkedHashMap<>(fallback.get());
        }
        if (value.entrySet().stream().noneMatch(e -> e.getKey() == null || e.getValue() == null)) {
            return value;
        }
        // LinkedHashMap keeps the entries in the order the input map iterates them.
        Map<String, V> clean = new LinkedHashMap<>();
        value.forEach((k, v) -> {
            if (k != null && v != null) {
                clean.put(k, v);
            }
        });
        // For example, 5 entries with one null value gives 1, reported as "1 empty entry".
        int dropped = value.size() - clean.size();
        problems.add(where + ": " + dropped + " empty entr" + (dropped == 1 ? "y" : "ies") + " dropped");
        return clean;
    }

    /** A string, or the fallback when it is null. */
    static String text(String value, String fallback, String where, List<String> problems) {
        if (value != null) {
            return value;
        }
        problems.add(where + " is null - using \"" + fallback + "\"");
        return fallback;
    }
}
