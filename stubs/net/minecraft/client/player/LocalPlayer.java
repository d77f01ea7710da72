// Stand-in for Minecraft's LocalPlayer (the game's client is not available here): the player this client plays.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final List<Component> overlay = new ArrayList<>();

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** A line over the hotbar. */
    public void sendOverlayMessage(Component message) {
        overlay.add(message);
    }

    /** Host side: every overlay line shown on this client (live list). */
    public List<Component> overlay() {
        return overlay;
    }
}
