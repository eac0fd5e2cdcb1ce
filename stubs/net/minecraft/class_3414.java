// Stand-in for Minecraft 1.21.1's SoundEvent (class_3414): only the members this mod calls.
package net.minecraft;

/** A sound: its id. */
public class class_3414 {
    private final class_2960 id;

    public class_3414(class_2960 id) {
        this.id = id;
    }

    /** The sound's id, e.g. minecraft:block.anvil.land (stand-in helper; the game's getId). */
    public class_2960 getId() {
        return id;
    }

    @Override
    public String toString() {
        return "SoundEvent[" + id + "]";
    }
}
