package de.dorrerel.ndpets;

import example.Host;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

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

    protected static List<String> text(List<Component> lines) {
        List<String> out = new ArrayList<>();
        for (Component line : lines) out.add(line.getString());
        return out;
    }
}
