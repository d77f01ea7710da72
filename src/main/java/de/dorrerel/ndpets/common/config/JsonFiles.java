package de.dorrerel.ndpets.common.config;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Reading and writing the JSON files.
 *
 * <p>Nothing is written in place: we write a sibling and rename it over the
 * target. A config that does not parse or is empty is left alone; a config that
 * is fine is written back in the current shape, with its notes from
 * {@link ConfigHelp} in front.
 */
public final class JsonFiles {
    private JsonFiles() {
    }

    /** The config dialect: keys are written in snake_case. */
    public static final Gson CONFIG = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /** The data dialect: field names as they are. */
    public static final Gson DATA = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    // ----- config files -----------------------------------------------------

    /** The key holding this file's plain-language notes. */
    public static final String HELP = "_help";

    /** An older key for the notes; dropped when the file is written. */
    private static final String OLD_HELP = "_readme";

    /** Reads a config file, creating it the first time and writing it back normalised. */
    public static <T> T loadConfig(Path file, Class<T> type, Supplier<T> defaults, T previous,
                                   ConfigHelp help, List<String> problems) {
        // On first run the defaults are normalised and written, so the new file shows every key
        // with its notes.
        if (!Files.exists(file)) {
            T fresh = defaults.get();
            if (fresh instanceof Normalised n) {
                n.normalise(problems);
            }
            try {
                writeConfig(file, fresh, help);
            } catch (IOException e) {
                // A failed write is only reported. The defaults are still returned.
                problems.add("could not write default " + file.getFileName() + ": " + e.getMessage());
            }
            return fresh;
        }
        try {
            JsonElement tree;
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                tree = JsonParser.parseReader(reader);
            }
            if (tree.isJsonObject()) {
                // Migration must come before binding. Gson ignores unknown keys, so old names
                // would otherwise fall back silently to field defaults.
                ConfigKeys.migrate(tree.getAsJsonObject(), type);
            }
            // An empty file parses to JsonNull, and fromJson can also yield null. Both land in the
            // empty branch.
            T loaded = tree.isJsonNull() ? null : CONFIG.fromJson(tree, type);
            if (loaded == null) {
                problems.add(file.getFileName() + " is empty - " + fallbackName(previous)
                        + " (the file was left alone)");
                // On reload the running config is kept, and the file is not rewritten, so the
                // user's text survives.
                return previous != null ? previous : defaults.get();
            }
            if (loaded instanceof Normalised n) {
                n.normalise(problems);
            }
            try {
                // The write-back comes from the bound object, so unknown keys and old names vanish
                // and missing keys are filled in.
                writeConfig(file, loaded, help);
            } catch (IOException e) {
                problems.add(file.getFileName() + " was read but could not be written back: " + e.getMessage());
            }
            return loaded;
        } catch (IOException | RuntimeException e) {
            problems.add(file.getFileName() + " does not parse - " + fallbackName(previous)
                    + " until it is fixed: " + e.getMessage());
            return previous != null ? previous : defaults.get();
        }
    }

    private static String fallbackName(Object previous) {
        return previous != null ? "keeping the config that was running" : "using defaults";
    }

    /** Writes the config with its plain-language notes in front. */
    public static void writeConfig(Path file, Object value, ConfigHelp help) throws IOException {
        writeText(file, CONFIG.toJson(withHelp(CONFIG.toJsonTree(value), help)));
    }

    /** The tree with the notes first and any notes already in it dropped. */
    static JsonElement withHelp(JsonElement tree, ConfigHelp help) {
        if (!tree.isJsonObject()) {
            // A non-object tree is written unchanged and gets no notes.
            return tree;
        }
        // A fresh object puts the notes first, since JsonObject keeps insertion order.
        JsonObject out = new JsonObject();
        if (help != null) {
            JsonArray lines = new JsonArray();
            help.lines().forEach(lines::add);
            out.add(HELP, lines);
        }
        for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
            // Drops notes the value itself produced and the old key, so the file never carries two
            // sets.
            if (!e.getKey().equals(HELP) && !e.getKey().equals(OLD_HELP)) {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    // ----- data files -------------------------------------------------------

    public static <T> T read(Path file, Class<T> type) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return DATA.fromJson(reader, type);
        }
    }

    public static void write(Path file, Object value) throws IOException {
        writeText(file, DATA.toJson(value));
    }

    private static void writeText(Path file, String json) throws IOException {
        // toAbsolutePath gives a bare file name a parent directory to create.
        Files.createDirectories(file.toAbsolutePath().getParent());
        // For example, "pets.json" gets "pets.json.tmp" in the same directory, so the rename stays
        // on one filesystem.
        Path temp = file.resolveSibling(file.getFileName() + ".tmp");
        try (var channel = FileChannel.open(temp,
                StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
            channel.write(ByteBuffer.wrap(json.getBytes(StandardCharsets.UTF_8)));
            // The bytes reach the disk before the rename, so a crash cannot leave the target
            // renamed but empty.
            channel.force(false);
        }
        try {
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            // Falls back to a plain replace where an atomic move is not supported.
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
