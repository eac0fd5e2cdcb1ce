// Stand-in for Minecraft 1.21.1's Recipe (class_1860): only the members this mod calls.
package net.minecraft;

import java.util.List;

/** A recipe; the stand-in's recipes are crafting recipes with their ingredients and result. */
public interface class_1860<T> {
    /** getResult: a fresh copy of the result stack. */
    class_1799 method_8110(class_7225.class_7874 registries);

    /** The ingredient stacks, one per item kind with its total count (stand-in helper). */
    List<class_1799> ingredients();
}
