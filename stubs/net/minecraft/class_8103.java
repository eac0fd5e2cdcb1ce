// Stand-in for Minecraft 1.21.1's DamageTypeTags (class_8103): only the members this mod calls.
package net.minecraft;

/**
 * Damage type tags with their vanilla members (damage type ids); a DamageSource is in a tag when
 * {@code tag.contains(typeKey.method_29177())}.
 */
public interface class_8103 {
    /** BYPASSES_INVULNERABILITY. */
    class_6862<Object> field_42242 = class_6862.define(class_7924.field_42534, "bypasses_invulnerability",
        "out_of_world", "generic_kill");
    /** IS_FALL. */
    class_6862<Object> field_42250 = class_6862.define(class_7924.field_42534, "is_fall",
        "fall", "stalagmite");
}
