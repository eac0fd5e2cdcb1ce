// Stand-in for Minecraft 1.21.1's AbstractClientPlayerEntity (class_742): only the members this mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** A player as the client sees it. */
public class class_742 extends class_1657 {
    public class_742(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    /** getFovMultiplier: 1 (no speed or bow zoom here). */
    public float method_3118() {
        return 1.0F;
    }
}
