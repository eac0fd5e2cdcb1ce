// Stand-in for Minecraft 1.21.1's ClientPlayNetworkHandler (class_634): only the members this mod calls.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** The client's connection: its player list is the in-process server's online players. */
public class class_634 {
    /** getPlayerListEntry: the online player with this name, or null. */
    public class_640 method_2874(String name) {
        MinecraftServer server = MinecraftServer.current();
        if (server == null) {
            return null;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_7334().getName().equals(name)) {
                return new class_640(player.method_7334());
            }
        }
        return null;
    }
}
