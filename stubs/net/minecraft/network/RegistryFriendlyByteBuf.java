// Stand-in for Minecraft's RegistryFriendlyByteBuf (the host game is not available here): the buffer payloads use.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
