// Stand-in for Minecraft 1.21.1's ClientPlayerEntity (class_746): only the members this mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** The client's local player: a copy of the server player with its UUID, updated by the client each tick. */
public class class_746 extends class_742 {
    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    /**
     * Driver (not Minecraft's): takes the server player's position, rotation, velocity, health and experience
     * level, as the game's packets would.
     */
    public void syncFrom(class_1657 serverPlayer) {
        method_5814(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321());
        method_36456(serverPlayer.method_36454());
        method_36457(serverPlayer.method_36455());
        field_6241 = serverPlayer.field_6241;
        field_6283 = serverPlayer.field_6283;
        method_18799(serverPlayer.method_18798());
        method_6033(serverPlayer.method_6032());
        field_7520 = serverPlayer.field_7520;
    }
}
