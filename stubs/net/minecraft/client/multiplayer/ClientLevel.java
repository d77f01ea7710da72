// Stand-in for Minecraft's ClientLevel (the game's client is not available here): the client's copy of one level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final String name;

    /** The name of the server level this one mirrors. */
    public ClientLevel(String name) {
        this.name = name;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public String toString() {
        return "ClientLevel[" + name + "]";
    }
}
