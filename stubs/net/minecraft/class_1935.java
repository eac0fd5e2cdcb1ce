// Stand-in for Minecraft 1.21.1's ItemConvertible (class_1935): only the members this mod calls.
package net.minecraft;

/** Anything that stands for an item: an Item itself, or a Block (its block item). */
public interface class_1935 {
    /** asItem. */
    class_1792 method_8389();
}
