// Stand-in for Minecraft 1.21.1's Toast (class_368): only the members this mod calls.
package net.minecraft;

/** A toast: drawn each frame with the time it has been visible until it answers HIDE. */
public interface class_368 {
    /** draw */
    class_369 method_1986(class_332 context, class_374 manager, long startTime);

    /** getWidth */
    default int method_29049() {
        return 160;
    }

    /** getHeight */
    default int method_29050() {
        return 32;
    }

    /** Toast.Visibility */
    enum class_369 {
        /** SHOW */
        field_2210,
        /** HIDE */
        field_2209
    }
}
