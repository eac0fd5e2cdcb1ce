// Stand-in for Minecraft 1.21.1's NarrationPart (class_6381): only the members this mod calls.
package net.minecraft;

public enum class_6381 {
    /** TITLE */
    field_33788,
    /** USAGE */
    field_33790
}
