// Stand-in for Minecraft's ServerPlayer (the host game is not available here): a player on the server.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    /** The open menu, null when none. */
    public AbstractContainerMenu containerMenu;
    private final List<Component> chat = new ArrayList<>();
    private final List<Component> overlay = new ArrayList<>();
    private int permissionLevel;
    private GameType gameMode = GameType.SURVIVAL;
    private boolean dead;
    private int nextMenuId;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, boolean hasClient) {
        super(level, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this, hasClient);
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        (overlay ? this.overlay : chat).add(message);
    }

    /** Every chat line received (live list). */
    public List<Component> chat() {
        return chat;
    }

    /** Every overlay line received (live list). */
    public List<Component> overlay() {
        return overlay;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int level) {
        permissionLevel = level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }

    public void setGameMode(GameType mode) {
        gameMode = mode;
        // Only instabuild follows the mode here. Minecraft's game modes also set flying,
        // invulnerability and build rights.
        getAbilities().instabuild = mode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public boolean isAlive() {
        return !dead && super.isAlive();
    }

    /** Host side: the player dies and stays dead until respawn(). */
    public void die() {
        dead = true;
    }

    public void respawn() {
        dead = false;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this));
    }

    /** Moves to the other level at the same place. */
    public void changeDimension(ServerLevel to) {
        level().removeEntity(this);
        setLevel(to);
        to.addFreshEntity(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }

    /** Opens the provider's menu (closing any other). */
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        // Menu ids count up without bound here. Minecraft's cycle from 1 to 100.
        int id = ++nextMenuId;
        containerMenu = provider.createMenu(id, getInventory(), this);
        return containerMenu == null ? OptionalInt.empty() : OptionalInt.of(id);
    }

    public void closeContainer() {
        // The menu is set to null here. Minecraft's player falls back to its inventory menu, so
        // its containerMenu is never null.
        containerMenu = null;
    }
}
