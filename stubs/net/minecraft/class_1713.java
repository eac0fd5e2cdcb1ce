// Stand-in for Minecraft 1.21.1's SlotActionType (class_1713): only the members this mod calls.
package net.minecraft;

public enum class_1713 {
    /** SWAP. */
    field_7791;
}
