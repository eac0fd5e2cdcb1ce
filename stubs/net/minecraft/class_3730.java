// Stand-in for Minecraft 1.21.1's SpawnReason (class_3730): only the members this mod calls.
package net.minecraft;

public enum class_3730 {
    /** EVENT. */
    field_16467;
}
