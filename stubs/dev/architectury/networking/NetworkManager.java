// Stand-in for Architectury API's NetworkManager: payloads round-trip in process between the server and the client.
package dev.architectury.networking;

import dev.architectury.utils.Env;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * A payload sent is encoded with the codec registered for its type into a fresh RegistryByteBuf, decoded again,
 * and the copy is handed to the receiver registered for the other side:
 * <ul>
 * <li>sendToPlayer: delivered to the in-process client's S2C receiver when the player is the client's local player
 * (same UUID as {@code class_310.method_1551().field_1724}); for other players, or with no client, it is dropped
 * after the round trip. The context's player is the client's local player.</li>
 * <li>sendToServer: delivered to the C2S receiver with the sender being the server player that
 * {@link #setServerPlayerLookup} finds for the local player's UUID; dropped if there is none.</li>
 * </ul>
 * {@link PacketContext#queue} runs the task at once.
 */
public final class NetworkManager {
    private static final Map<class_8710.class_9154<?>, Channel<?>> S2C = new HashMap<>();
    private static final Map<class_8710.class_9154<?>, Channel<?>> C2S = new HashMap<>();
    private static Function<UUID, class_3222> serverPlayerLookup = uuid -> null;
    /** S2C payloads wait here until the client handles its packets, as the game's client thread does each frame. */
    private static final List<Runnable> CLIENT_INBOX = new ArrayList<>();

    private NetworkManager() {
    }

    public enum Side {
        S2C,
        C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        /** The sending server player (C2S) or the client's local player (S2C). */
        class_1657 getPlayer();

        /** Runs the task on the receiving side's thread: here, at once. */
        void queue(Runnable runnable);

        /** SERVER for a C2S payload, CLIENT for an S2C one. */
        Env getEnvironment();
    }

    /**
     * Host hook (not in Architectury): how to find the online server player with a UUID, e.g.
     * {@code uuid -> server.getPlayerManager().getPlayer(uuid)}. Unset, sendToServer drops every payload.
     */
    public static void setServerPlayerLookup(Function<UUID, class_3222> lookup) {
        serverPlayerLookup = lookup;
    }

    /** Host hook (not in Architectury): the client handles the S2C payloads that arrived since it last did. */
    public static void handleClientPackets() {
        List<Runnable> arrived = new ArrayList<>(CLIENT_INBOX);
        CLIENT_INBOX.clear();
        arrived.forEach(Runnable::run);
    }

    /** Host hook (not in Architectury): a client that disconnects drops what it has not handled. */
    public static void dropClientPackets() {
        CLIENT_INBOX.clear();
    }

    public static <T extends class_8710> void registerReceiver(Side side, class_8710.class_9154<T> type,
            class_9139<? super class_9129, T> codec, NetworkReceiver<T> receiver) {
        (side == Side.S2C ? S2C : C2S).put(type, new Channel<>(codec, receiver));
    }

    /** Registers an S2C type on a side without a client: payloads of it are encoded and dropped. */
    public static <T extends class_8710> void registerS2CPayloadType(class_8710.class_9154<T> type,
            class_9139<? super class_9129, T> codec) {
        S2C.putIfAbsent(type, new Channel<>(codec, null));
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        Channel<?> channel = channel(S2C, payload, "S2C");
        class_310 client = class_310.method_1551();
        class_746 local = client == null ? null : client.field_1724;
        boolean toClient = local != null && local.method_5667().equals(player.method_5667());
        channel.deliver(payload, registries(player), toClient ? new Context(local, Env.CLIENT) : null);
    }

    public static void sendToServer(class_8710 payload) {
        Channel<?> channel = channel(C2S, payload, "C2S");
        class_310 client = class_310.method_1551();
        class_746 local = client == null ? null : client.field_1724;
        class_3222 sender = local == null ? null : serverPlayerLookup.apply(local.method_5667());
        if (sender != null) {
            channel.deliver(payload, registries(sender), new Context(sender, Env.SERVER));
        }
    }

    private static Channel<?> channel(Map<class_8710.class_9154<?>, Channel<?>> channels, class_8710 payload,
            String side) {
        Channel<?> channel = channels.get(payload.method_56479());
        if (channel == null) {
            throw new IllegalArgumentException("Payload type " + payload.method_56479() + " is not registered for "
                    + side);
        }
        return channel;
    }

    private static class_5455 registries(class_3222 player) {
        MinecraftServer server = player.field_13995;
        return server == null ? null : server.method_30611();
    }

    private record Channel<T>(class_9139<? super class_9129, T> codec, NetworkReceiver<T> receiver) {
        /** Encodes, decodes, and hands the copy to the receiver (if any, and if there is a context). */
        @SuppressWarnings("unchecked")
        void deliver(class_8710 payload, class_5455 registries, PacketContext context) {
            ByteBuf bytes = Unpooled.buffer();
            class_9129 buf = new class_9129(bytes, registries);
            codec.method_56425(buf, (T) payload);
            T copy = codec.method_56422(buf);
            int left = bytes.readableBytes();
            bytes.release();
            if (left > 0) {
                throw new IllegalStateException("Payload " + payload.method_56479() + " left " + left
                        + " bytes unread after decoding");
            }
            if (receiver != null && context != null) {
                if (context.getEnvironment() == Env.CLIENT) {
                    CLIENT_INBOX.add(() -> receiver.receive(copy, context));
                } else {
                    receiver.receive(copy, context);
                }
            }
        }
    }

    private record Context(class_1657 player, Env env) implements PacketContext {
        @Override
        public class_1657 getPlayer() {
            return player;
        }

        @Override
        public void queue(Runnable runnable) {
            runnable.run();
        }

        @Override
        public Env getEnvironment() {
            return env;
        }
    }
}
