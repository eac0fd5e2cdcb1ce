// Stand-in for Minecraft 1.21.1's ServerPlayNetworkHandler (class_3244): only the members this mod calls.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** A player's connection: sent packets are not transmitted; titles and subtitles are recorded on the player. */
public class class_3244 {
    /** player. */
    public final class_3222 field_14140;

    /**
     * The server argument is not kept here, unlike the game's handler, which stores it.
     */
    public class_3244(MinecraftServer server, class_3222 player) {
        this.field_14140 = player;
    }

    /** sendPacket: a title becomes "title: <text>", a subtitle "subtitle: <text>" in the player's received messages. */
    public void method_14364(class_2596 packet) {
        if (packet instanceof class_5904 title) {
            field_14140.record("title: " + title.text().getString());
        } else if (packet instanceof class_5903 subtitle) {
            field_14140.record("subtitle: " + subtitle.text().getString());
        }
    }
}
