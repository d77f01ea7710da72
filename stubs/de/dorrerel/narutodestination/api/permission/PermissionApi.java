// Stand-in for the host mod's permission api: nodes answered from the player's operator level.
package de.dorrerel.narutodestination.api.permission;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

public final class PermissionApi {
    private record Node(String description, int level) {}

    private final Map<String, Node> nodes = new HashMap<>();

    public void register(String node, String description, int opLevel) {
        nodes.put(node, new Node(description, opLevel));
    }

    /** False for a node that was never registered. */
    public boolean has(ServerPlayer player, String node) {
        Node known = nodes.get(node);
        return known != null && player.getPermissionLevel() >= known.level();
    }
}
