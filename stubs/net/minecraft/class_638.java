// Stand-in for Minecraft 1.21.1's ClientWorld (class_638): only the members this mod calls.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * The client's world. It holds no entities of its own: an entity lookup is answered from the server world the
 * local player is in (the overworld before the player has joined), with the local player's own id giving the
 * client's local player. The tick manager is that world's too.
 */
public class class_638 extends class_1937 {
    private final class_310 client;

    public class_638(class_310 client) {
        super(MinecraftServer.current(), class_1937.field_25179);
        this.client = client;
    }

    /** The server world the local player is in, or null without a server. */
    public class_1937 serverWorld() {
        class_3222 player = client.serverPlayer();
        if (player != null) {
            return player.method_37908();
        }
        MinecraftServer server = MinecraftServer.current();
        return server == null ? null : server.method_30002();
    }

    /** getEntityById */
    @Override
    public class_1297 method_8469(int id) {
        class_1937 world = serverWorld();
        class_1297 entity = world == null ? null : world.method_8469(id);
        class_746 local = client.field_1724;
        if (entity != null && local != null && entity.method_5667().equals(local.method_5667())) {
            return local;
        }
        return entity;
    }

    /** getTickManager */
    @Override
    public class_8921 method_54719() {
        class_1937 world = serverWorld();
        return world == null ? super.method_54719() : world.method_54719();
    }

    /** isClient */
    @Override
    public boolean method_8608() {
        return true;
    }
}
