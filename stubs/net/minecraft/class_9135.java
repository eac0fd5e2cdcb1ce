// Stand-in for Minecraft 1.21.1's PacketCodecs (class_9135): only the members this mod calls.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;

/** The basic codecs, in the game's byte formats (VarInt/VarLong in 7-bit groups, strings as VarInt length + UTF-8). */
public interface class_9135 {
    /** BOOL. */
    class_9139<ByteBuf, Boolean> field_48547 = class_9139.method_56437(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    /** VAR_INT. */
    class_9139<ByteBuf, Integer> field_48550 = class_9139.method_56437(class_9135::writeVarInt, class_9135::readVarInt);

    /** VAR_LONG. */
    class_9139<ByteBuf, Long> field_48551 = class_9139.method_56437(class_9135::writeVarLong, class_9135::readVarLong);

    /** FLOAT. */
    class_9139<ByteBuf, Float> field_48552 = class_9139.method_56437(ByteBuf::writeFloat, ByteBuf::readFloat);

    /** DOUBLE. */
    class_9139<ByteBuf, Double> field_48553 = class_9139.method_56437(ByteBuf::writeDouble, ByteBuf::readDouble);

    /** STRING: at most 32767 characters. */
    class_9139<ByteBuf, String> field_48554 = class_9139.method_56437(
            (buf, value) -> writeString(buf, value, Short.MAX_VALUE), buf -> readString(buf, Short.MAX_VALUE));

    /** toList: a VarInt size, then the elements. */
    static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> class_9139.method_56437((buf, list) -> {
            writeVarInt(buf, list.size());
            for (V element : list) {
                codec.method_56425(buf, element);
            }
        }, buf -> {
            int size = readVarInt(buf);
            List<V> list = new ArrayList<>(Math.min(size, 65536));
            for (int i = 0; i < size; i++) {
                list.add(codec.method_56422(buf));
            }
            return list;
        });
    }

    /** map: a VarInt size, then key and value of each entry; decoded into the factory's map. */
    static <B extends ByteBuf, K, V, M extends Map<K, V>> class_9139<B, M> method_56377(IntFunction<? extends M> factory,
            class_9139<? super B, K> keyCodec, class_9139<? super B, V> valueCodec) {
        return class_9139.method_56437((buf, map) -> {
            writeVarInt(buf, map.size());
            for (Map.Entry<K, V> entry : map.entrySet()) {
                keyCodec.method_56425(buf, entry.getKey());
                valueCodec.method_56425(buf, entry.getValue());
            }
        }, buf -> {
            int size = readVarInt(buf);
            M map = factory.apply(Math.min(size, 65536));
            for (int i = 0; i < size; i++) {
                K key = keyCodec.method_56422(buf);
                map.put(key, valueCodec.method_56422(buf));
            }
            return map;
        });
    }

    /** optional: a presence flag, then the value. */
    static <B extends ByteBuf, V> class_9139<B, Optional<V>> method_56382(class_9139<B, V> codec) {
        return class_9139.method_56437((buf, value) -> {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.method_56425(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.method_56422(buf)) : Optional.empty());
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    private static void writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    private static long readVarLong(ByteBuf buf) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) {
                throw new IllegalStateException("VarLong too big");
            }
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    /**
     * A string that is too long throws IllegalStateException here, where the game throws netty's
     * EncoderException and also checks the encoded byte count.
     */
    private static void writeString(ByteBuf buf, String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    /**
     * The bounds follow the game's string decoding, but any failure here throws
     * IllegalStateException, where the game throws netty's DecoderException.
     */
    private static String readString(ByteBuf buf, int maxLength) {
        int length = readVarInt(buf);
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalStateException("String length " + length + " out of bounds (max " + maxLength * 3 + ")");
        }
        if (length > buf.readableBytes()) {
            throw new IllegalStateException("String length " + length + " exceeds the " + buf.readableBytes()
                    + " readable bytes");
        }
        String value = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
        buf.skipBytes(length);
        if (value.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        return value;
    }
}
