// Stand-in for Minecraft 1.21.1's DefaultSkinHelper (class_1068): only the members this mod calls.
package net.minecraft;

import java.util.UUID;

/** The default skins: Steve for getTexture, and one of the nine wide/slim default skins per UUID. */
public class class_1068 {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    /** getTexture: Steve. */
    public static class_2960 method_4649() {
        return texture("wide", "steve");
    }

    /** Driver (not Minecraft's name): the default skin a player with this UUID gets. */
    public static class_8685 skinFor(UUID uuid) {
        int index = Math.floorMod(uuid.hashCode(), NAMES.length * 2);
        return new class_8685(texture(index < NAMES.length ? "slim" : "wide", NAMES[index % NAMES.length]));
    }

    private static class_2960 texture(String model, String name) {
        return class_2960.method_60656("textures/entity/player/" + model + "/" + name + ".png");
    }
}
