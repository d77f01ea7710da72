// Stand-in for NeoForge's NetworkRegistry (the host is not available here): payload channels of one client and its server.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private record Channel<T extends CustomPacketPayload>(
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Runs the work on the calling thread before returning, where NeoForge would queue it
            // for the main thread.
            work.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> TO_CLIENT = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> TO_SERVER = new HashMap<>();

    private NetworkRegistry() {}

    static <T extends CustomPacketPayload> void register(boolean toClient, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        (toClient ? TO_CLIENT : TO_SERVER).put(type, new Channel<>(codec, handler));
    }

    /** True when the payload type is registered in either direction. */
    public static boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return TO_CLIENT.containsKey(type) || TO_SERVER.containsKey(type);
    }

    /** Sends to the client's handler through bytes; the context's player is the client's own player. */
    public static void sendToClient(ServerPlayer to, CustomPacketPayload payload) {
        // The to argument is ignored: the payload goes to the local client's player, and its
        // handler runs before this call returns.
        deliver(TO_CLIENT, payload, Minecraft.getInstance().player);
    }

    /** Sends to the server's handler through bytes; the context's player is the sender. */
    public static void sendToServer(ServerPlayer from, CustomPacketPayload payload) {
        deliver(TO_SERVER, payload, from);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(
            Map<CustomPacketPayload.Type<?>, Channel<?>> channels, CustomPacketPayload payload, Player player) {
        Channel<T> channel = (Channel<T>) channels.get(payload.type());
        if (channel == null) throw new IllegalStateException("No channel for payload " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        channel.codec().encode(buf, (T) payload);
        T received = channel.codec().decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException(buf.readableBytes() + " bytes left over after reading payload " + payload.type().id());
        }
        channel.handler().handle(received, new Context(player));
    }
}
