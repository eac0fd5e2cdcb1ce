// Stand-in for Minecraft 1.21.1's DefaultedRegistry (class_7922): only the members this mod calls.
package net.minecraft;

/** A registry that answers unknown ids with its default value (air for blocks and items, pig for entity types). */
public interface class_7922<T> extends class_2378<T> {
    /** The id answered for unknown ids (stand-in helper; the game's getDefaultId). */
    class_2960 getDefaultId();
}
