// Stand-in for Minecraft 1.21.1's RegistryByteBuf (class_9129): only the members this mod calls.
package net.minecraft;

import io.netty.buffer.ByteBuf;

/** A PacketByteBuf that also carries the registries, for codecs of registry values (items, texts). */
public class class_9129 extends class_2540 {
    private final class_5455 registryManager;

    public class_9129(ByteBuf buf, class_5455 registryManager) {
        super(buf);
        this.registryManager = registryManager;
    }

    /** getRegistryManager (null when the sender had no server). */
    public class_5455 method_56349() {
        return registryManager;
    }
}
