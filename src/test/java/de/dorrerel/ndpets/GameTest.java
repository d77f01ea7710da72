package de.dorrerel.ndpets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.dorrerel.ndpets.mc.PetEntity;

import example.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A test played through the example host: a fresh run folder, the server up, Steve on the client. */
public abstract class GameTest {
    @TempDir
    protected Path run;
    protected Host host;

    @BeforeEach
    void boot() throws IOException {
        host = Host.boot(run);
    }

    @AfterEach
    void shutDown() {
        host.stop();
    }

    /** Steve types a command; returns the chat and overlay lines it brought him. */
    protected List<String> type(String command) {
        int chat = host.player.chat().size(), overlay = host.player.overlay().size();
        Minecraft.getInstance().getConnection().sendCommand(command);
        List<String> out = text(host.player.chat().subList(chat, host.player.chat().size()));
        out.addAll(text(host.player.overlay().subList(overlay, host.player.overlay().size())));
        return out;
    }

    /** A command run from the server console; returns the console lines it printed. */
    protected List<String> console(String command) {
        int from = host.server.console().size();
        host.server.getCommands().performPrefixedCommand(host.server.createCommandSourceStack(), command);
        return text(host.server.console().subList(from, host.server.console().size()));
    }

    /** Edits settings.json and reloads the config. */
    protected void settings(Consumer<JsonObject> edit) throws IOException {
        Path file = run.resolve("config/ndpets/settings.json");
        JsonObject settings = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        edit.accept(settings);
        Files.writeString(file, settings.toString());
        type("pet reload");
    }

    protected static List<PetEntity> pets(Level level) {
        return level.entities().stream().filter(e -> e instanceof PetEntity).map(e -> (PetEntity) e).toList();
    }

    /** Each pet in the level as "species colour", sorted. */
    protected static List<String> petsSeen(Level level) {
        return pets(level).stream().map(p -> p.species() + " " + p.color().id).sorted().toList();
    }

    protected static List<String> text(List<Component> lines) {
        List<String> out = new ArrayList<>();
        for (Component line : lines) out.add(line.getString());
        return out;
    }
}
