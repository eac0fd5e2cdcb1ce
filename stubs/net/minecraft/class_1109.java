// Stand-in for Minecraft 1.21.1's PositionedSoundInstance (class_1109): only the members this mod calls.
package net.minecraft;

/** A sound played at the listener (a UI sound). */
public class class_1109 implements class_1113 {
    private final class_3414 sound;
    private final float volume;
    private final float pitch;

    public class_1109(class_3414 sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** master: a UI sound at this pitch and volume. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, volume, pitch);
    }

    /** master: a UI sound at this pitch, volume 0.25. */
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return method_4757(sound, pitch, 0.25F);
    }

    @Override
    public class_3414 sound() {
        return sound;
    }

    @Override
    public float volume() {
        return volume;
    }

    @Override
    public float pitch() {
        return pitch;
    }
}
