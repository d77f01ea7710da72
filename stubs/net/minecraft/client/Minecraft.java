// Stand-in for Minecraft's client (the game's client is not available here): mirrors the server level near its player.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.ClasspathResources;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    public static final int WINDOW_WIDTH = 854;
    public static final int WINDOW_HEIGHT = 480;
    /** Server entities within this many blocks of the player are sent to the client (10 chunks). */
    private static final double TRACKING_RANGE = 160;

    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui();
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;

    private final ResourceManager resourceManager = new ClasspathResources();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final SoundManager soundManager = new SoundManager();
    private final Map<Identifier, PreparableReloadListener> reloadListeners = new LinkedHashMap<>();
    private ClientPacketListener connection;
    private ServerPlayer serverPlayer;
    private ServerLevel mirrored;

    private Minecraft() {}

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Null while not connected. */
    public ClientPacketListener getConnection() {
        return connection;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    // ---- host side ----

    /** Joins the world as this server player: the connection, a client level and the local player. */
    public void connect(ServerPlayer player) {
        serverPlayer = player;
        connection = new ClientPacketListener(player);
        enter(player.level());
    }

    /** Leaves the world: LoggingOut is posted, then the level, player and screen are gone. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        gui.setScreen(null);
        level = null;
        player = null;
        connection = null;
        serverPlayer = null;
        mirrored = null;
    }

    /** One client tick: follow the server's level, mirror the entities near the player, tick the client level. */
    public void tick() {
        if (connection == null) return;
        if (serverPlayer.level() != mirrored) enter(serverPlayer.level());
        else sync();
        level.tick();
    }

    /** Registers reload listeners (as gathered through AddClientReloadListenersEvent). */
    public void addReloadListeners(Map<Identifier, PreparableReloadListener> listeners) {
        reloadListeners.putAll(listeners);
    }

    /** Reloads resources: each ResourceManagerReloadListener is told, in the order added. */
    public void reloadResources() {
        for (PreparableReloadListener listener : reloadListeners.values()) {
            if (listener instanceof ResourceManagerReloadListener l) l.onResourceManagerReload(resourceManager);
        }
    }

    /**
     * Renders the world from the local player's eyes: every entity with a renderer that should render is
     * snapshotted and submitted. The collector returned holds the name tags and the draws.
     */
    public SubmitNodeCollector renderWorld(float partialTick) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        if (level == null) return collector;
        CameraRenderState camera = new CameraRenderState();
        camera.pos = player.getEyePosition();
        Frustum frustum = new Frustum();
        for (Entity entity : level.entities()) render(entity, partialTick, camera, frustum, collector);
        return collector;
    }

    private <E extends Entity> void render(E entity, float partialTick, CameraRenderState camera, Frustum frustum,
                                           SubmitNodeCollector collector) {
        EntityRenderer<? super E, ?> renderer = entityRenderDispatcher.getRenderer(entity);
        if (renderer == null || !renderer.shouldRender(entity, frustum, camera.pos.x, camera.pos.y, camera.pos.z)) return;
        EntityRenderState state = renderer.createRenderState(entity, partialTick);
        entityRenderDispatcher.submit(state, camera, state.x - camera.pos.x, state.y - camera.pos.y,
                state.z - camera.pos.z, new PoseStack(), collector);
    }

    /** A fresh client level for the server level, with the local player in it. */
    private void enter(ServerLevel serverLevel) {
        mirrored = serverLevel;
        level = new ClientLevel(serverLevel.name());
        player = new LocalPlayer(level, serverPlayer.getGameProfile());
        player.setId(serverPlayer.getId());
        player.snapTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(),
                serverPlayer.getYRot(), serverPlayer.getXRot());
        level.addFreshEntity(player);
        sync();
    }

    /** The player where the server's stands; the entities in range copied, moved or dropped. */
    private void sync() {
        player.setPos(serverPlayer.position());
        player.setYRot(serverPlayer.getYRot());
        player.setXRot(serverPlayer.getXRot());
        Set<Integer> seen = new HashSet<>();
        seen.add(player.getId());
        for (Entity source : mirrored.entities()) {
            if (source == serverPlayer || source.isRemoved()
                    || source.distanceToSqr(serverPlayer) > TRACKING_RANGE * TRACKING_RANGE) continue;
            seen.add(source.getId());
            Entity copy = level.getEntity(source.getId());
            if (copy == null) {
                spawn(source);
                continue;
            }
            copy.getEntityData().copyFrom(source.getEntityData());
            InterpolationHandler interpolation = copy.getInterpolation();
            if (interpolation != null) {
                interpolation.interpolateTo(source.position(), source.getYRot());
            } else {
                copy.setPos(source.position());
                copy.setYRot(source.getYRot());
            }
            copy.setXRot(source.getXRot());
        }
        for (Entity copy : level.entities()) {
            if (!seen.contains(copy.getId())) copy.discard();
        }
    }

    /** The client's copy of a server entity, as it arrives: same id, data and place. */
    private void spawn(Entity source) {
        Entity copy = source instanceof Player p
                ? new RemotePlayer(level, p.getGameProfile())
                : source.getType().create(level, EntitySpawnReason.LOAD);
        if (copy == null) return;
        copy.setId(source.getId());
        copy.setUUID(source.getUUID());
        copy.getEntityData().copyFrom(source.getEntityData());
        copy.snapTo(source.getX(), source.getY(), source.getZ(), source.getYRot(), source.getXRot());
        level.addFreshEntity(copy);
    }
}
