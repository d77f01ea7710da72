// Stand-in for Minecraft's UserNameToIdResolver (the host game is not available here): the names of players seen.
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class UserNameToIdResolver {
    private final Map<UUID, NameAndId> byId = new LinkedHashMap<>();

    public void add(NameAndId entry) {
        byId.put(entry.id(), entry);
    }

    public Optional<NameAndId> get(UUID id) {
        return Optional.ofNullable(byId.get(id));
    }

    /** By name, ignoring case. */
    public Optional<NameAndId> get(String name) {
        return byId.values().stream().filter(e -> e.name().equalsIgnoreCase(name)).findFirst();
    }
}
