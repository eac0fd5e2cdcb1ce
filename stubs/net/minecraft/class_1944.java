// Stand-in for Minecraft 1.21.1's LightType (class_1944): only the members this mod calls.
package net.minecraft;

public enum class_1944 {
    /** SKY. */
    field_9284,
    /** BLOCK. */
    field_9282
}
