// Stand-in for Minecraft 1.21.1's EntityPose (class_4050): only the members this mod calls.
package net.minecraft;

public enum class_4050 {
    /** STANDING, SWIMMING, CROUCHING. */
    field_18076, field_18079, field_18081;
}
