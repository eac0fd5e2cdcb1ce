// Stand-in for Minecraft 1.21.1's PlayerListEntry (class_640): only the members this mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** An online player as the client's tab list knows them: the profile and the (default) skin. */
public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    /** getProfile */
    public GameProfile method_2966() {
        return profile;
    }

    /** getSkinTextures: the default skin for the player's UUID (no skin server here). */
    public class_8685 method_52810() {
        return class_1068.skinFor(profile.getId());
    }
}
