// Stand-in for Minecraft 1.21.1's ProfileComponent (class_9296): only the members this mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.UUID;

/** The player profile a head shows. */
public record class_9296(Optional<String> name, Optional<UUID> id, GameProfile gameProfile) {
    public class_9296(GameProfile profile) {
        this(Optional.ofNullable(profile.getName()), Optional.ofNullable(profile.getId()), profile);
    }
}
