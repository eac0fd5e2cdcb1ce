// Stand-in for Minecraft 1.21.1's ServerScoreboard (class_2995): only the members this mod calls.
package net.minecraft;

public class class_2995 extends class_269 {
    private final net.minecraft.server.MinecraftServer server;

    public class_2995() {
        this(null);
    }

    public class_2995(net.minecraft.server.MinecraftServer server) {
        this.server = server;
    }
}
