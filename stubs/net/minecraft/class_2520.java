// Stand-in for Minecraft 1.21.1's NbtElement (class_2520): only the members this mod calls.
package net.minecraft;

/** A tag of an NBT tree. Type ids as in Minecraft: 1 byte ... 6 double, 8 string, 9 list, 10 compound, 11 int array. */
public interface class_2520 {
    /** getType: the tag's type id. */
    byte method_10711();

    /** copy: a deep copy (immutable tags return themselves). */
    class_2520 method_10707();

    /** asString: the value as text (the string itself for string tags, SNBT otherwise). */
    String method_10714();
}
