// Stand-in for Minecraft 1.21.1's RecipeInputInventory (class_8566): only the members this mod's mixins name.
package net.minecraft;

/** A crafting grid. */
public interface class_8566 extends class_1263 {
}
