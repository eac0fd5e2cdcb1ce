// Stand-in for Minecraft 1.21.1's RecipeEntry (class_8786): only the members this mod calls.
package net.minecraft;

/** A recipe with its id. */
public record class_8786<T extends class_1860<?>>(class_2960 comp_1932, T comp_1933) {
    @Override
    public String toString() {
        return comp_1932.toString();
    }
}
