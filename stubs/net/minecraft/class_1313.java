// Stand-in for Minecraft 1.21.1's MovementType (class_1313): only the members this mod calls.
package net.minecraft;

/** What moves an entity in Entity.move. */
public enum class_1313 {
    /** SELF: its own motion. */
    field_6308;
}
