// Stand-in for Minecraft's ByteBufCodecs (the host game is not available here): the codecs the mod's payloads use.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ByteBufCodecs {
    private ByteBufCodecs() {
    }

    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        public Integer decode(ByteBuf buf) {
            return readVarInt(buf);
        }

        public void encode(ByteBuf buf, Integer value) {
            writeVarInt(buf, value);
        }
    };

    public static final StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        public Boolean decode(ByteBuf buf) {
            return buf.readBoolean();
        }

        public void encode(ByteBuf buf, Boolean value) {
            buf.writeBoolean(value);
        }
    };

    /** UTF-8 with a VarInt byte length; a string longer than max characters is refused both ways. */
    public static StreamCodec<ByteBuf, String> stringUtf8(int max) {
        return new StreamCodec<>() {
            public String decode(ByteBuf buf) {
                int bytes = readVarInt(buf);
                if (bytes < 0 || bytes > max * 3) throw tooLong(bytes + " bytes", max);
                String s = buf.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
                if (s.length() > max) throw tooLong(s.length() + " characters", max);
                return s;
            }

            public void encode(ByteBuf buf, String value) {
                if (value.length() > max) throw tooLong(value.length() + " characters", max);
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                writeVarInt(buf, bytes.length);
                buf.writeBytes(bytes);
            }
        };
    }

    /** A list of at most max values, its size first. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int max) {
        return element -> new StreamCodec<>() {
            public List<V> decode(B buf) {
                int size = readVarInt(buf);
                if (size < 0 || size > max) throw new IllegalArgumentException("List of " + size + " is over the limit of " + max);
                List<V> out = new ArrayList<>(size);
                for (int i = 0; i < size; i++) out.add(element.decode(buf));
                return out;
            }

            public void encode(B buf, List<V> value) {
                if (value.size() > max) throw new IllegalArgumentException("List of " + value.size() + " is over the limit of " + max);
                writeVarInt(buf, value.size());
                for (V v : value) element.encode(buf, v);
            }
        };
    }

    /**
     * When a limit is broken, this stub throws IllegalArgumentException. Minecraft's codecs throw
     * netty's DecoderException on reading and EncoderException on writing.
     */
    private static IllegalArgumentException tooLong(String what, int max) {
        return new IllegalArgumentException("String of " + what + " is over the limit of " + max);
    }

    static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        // A VarInt that runs past five bytes throws IllegalArgumentException here. Minecraft
        // throws netty's DecoderException.
        throw new IllegalArgumentException("VarInt too big");
    }

    static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }
}
