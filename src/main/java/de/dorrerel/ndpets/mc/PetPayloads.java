/*
 * Defines the mod's four custom network payloads and wires each to its handler in one registration
 * pass. The three server-to-client payloads (State, Bubble, Reveal) are decoded on the client and
 * handed to ClientPets through enqueueWork. The single client-to-server Action reaches
 * PetsHouse.menuAction only when the sender is a ServerPlayer. Each record pairs a Type id built
 * with DestinationPets.id with a StreamCodec whose field order is the wire order, so both sides
 * must share the same codec. Server code sends through send, which quietly drops packets the
 * client has no channel for.
 */
package de.dorrerel.ndpets.mc;

import de.dorrerel.ndpets.DestinationPets;
import de.dorrerel.ndpets.client.ClientPets;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * All pet network traffic: server-to-client state/bubble/reveal and the client-to-server
 * menu action.
 */
public final class PetPayloads {
    private PetPayloads() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string "2" is compared between client and server when channels are
        // negotiated, so a change to any codec's field layout goes together with a new version
        // string.
        PayloadRegistrar r = event.registrar("2");

        // enqueueWork runs the ClientPets update as a task on the client's main thread rather than
        // inside the packet handler itself.
        r.playToClient(State.TYPE, State.STREAM_CODEC,
                (p, c) -> c.enqueueWork(() -> ClientPets.state(p.owner(), p.chances(), p.open())));
        r.playToClient(Bubble.TYPE, Bubble.STREAM_CODEC,
                (p, c) -> c.enqueueWork(() -> ClientPets.bubble(p.entity(), p.text(), p.ticks())));
        r.playToClient(Reveal.TYPE, Reveal.STREAM_CODEC,
                (p, c) -> c.enqueueWork(() -> ClientPets.reveal(p.pet(), p.color(), p.title(), p.odds())));

        // Unlike the client handlers, this one is a method reference, because it must first check
        // who sent the packet.
        r.playToServer(Action.TYPE, Action.STREAM_CODEC, PetPayloads::onAction);
    }

    /**
     * A context whose player is not a ServerPlayer is ignored, so the action is dropped with no
     * reply and no error.
     */
    private static void onAction(Action action, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            context.enqueueWork(() -> PetsHouse.menuAction(player, action));
        }
    }

    /**
     * Guarded server-to-client send: the packet is only sent if the client has a channel
     * for the payload's type, otherwise it is silently skipped.
     */
    public static void send(ServerPlayer to, CustomPacketPayload payload) {
        // Both a null connection and a client lacking the payload's channel end in no send at all,
        // so callers get no signal that nothing went out.
        if (to.connection != null && to.connection.hasChannel(payload.type())) {
            to.connection.send(payload);
        }
    }

    /** Client-to-server menu action, handled by {@link PetsHouse#menuAction}. */
    public record Action(String action, int slot, String pet, String color)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Action> TYPE =
                new CustomPacketPayload.Type<>(DestinationPets.id("action"));
        /**
         * Fields go on the wire in this order: action, slot, pet, color. The strings are capped at
         * 16, 64 and 16 characters, and a longer value fails to encode instead of being cut. The
         * slot is a VAR_INT, so small non-negative slots take one byte, while a negative slot
         * takes five.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Action> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.stringUtf8(16), Action::action,
                ByteBufCodecs.VAR_INT, Action::slot,
                ByteBufCodecs.stringUtf8(64), Action::pet,
                ByteBufCodecs.stringUtf8(16), Action::color,
                Action::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** A revealed pet with its color, title and the list of odds. */
    public record Reveal(String pet, String color, String title, List<String> odds)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Reveal> TYPE =
                new CustomPacketPayload.Type<>(DestinationPets.id("reveal"));
        /**
         * odds holds at most 512 entries of up to 96 characters each. The list length is written
         * first, then each string in turn.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Reveal> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.stringUtf8(64), Reveal::pet,
                ByteBufCodecs.stringUtf8(16), Reveal::color,
                ByteBufCodecs.stringUtf8(96), Reveal::title,
                ByteBufCodecs.stringUtf8(96).apply(ByteBufCodecs.list(512)), Reveal::odds,
                Reveal::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Pet state sent to the client. */
    public record State(String owner, String chances, boolean open) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<State> TYPE =
                new CustomPacketPayload.Type<>(DestinationPets.id("state"));
        /**
         * These are by far the largest caps in this file: owner may hold up to 262144 characters
         * and chances up to 65536. The boolean open is written last as a single byte.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, State> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.stringUtf8(262144), State::owner,
                ByteBufCodecs.stringUtf8(65536), State::chances,
                ByteBufCodecs.BOOL, State::open,
                State::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Speech bubble above an entity, identified by its id, shown for the given ticks. */
    public record Bubble(int entity, String text, int ticks) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Bubble> TYPE =
                new CustomPacketPayload.Type<>(DestinationPets.id("bubble"));
        /**
         * entity is a numeric entity id rather than a UUID, so it only means something to a client
         * that tracks that entity. ticks is also sent as a VAR_INT.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Bubble> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Bubble::entity,
                ByteBufCodecs.stringUtf8(256), Bubble::text,
                ByteBufCodecs.VAR_INT, Bubble::ticks,
                Bubble::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
