// Stand-in for Minecraft 1.21.1's SoundInstance (class_1113): only the members this mod calls.
package net.minecraft;

/** A sound to play: which one, how loud, at what pitch. */
public interface class_1113 {
    /** Driver (not Minecraft's): the sound event played. */
    class_3414 sound();

    /** Driver (not Minecraft's): the volume. */
    float volume();

    /** Driver (not Minecraft's): the pitch. */
    float pitch();
}
