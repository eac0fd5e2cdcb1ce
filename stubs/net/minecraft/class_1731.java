// Stand-in for Minecraft 1.21.1's CraftingResultInventory (class_1731): only the members this mod's mixins call.
package net.minecraft;

/** The one-slot result of a crafting grid, and the recipe that last made it. */
public class class_1731 implements class_1263 {
    private class_1799 stack = class_1799.field_8037;
    private class_8786<?> lastRecipe;

    @Override
    public int method_5439() { return 1; }

    @Override
    public class_1799 method_5438(int slot) { return stack; }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 taken = stack;
        stack = class_1799.field_8037;
        return taken;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) { this.stack = stack; }

    @Override
    public void method_5431() { }

    @Override
    public void method_5448() { stack = class_1799.field_8037; }

    /** setLastRecipe (RecipeUnlocker). */
    public void method_7662(class_8786<?> recipe) { lastRecipe = recipe; }

    /** getLastRecipe (RecipeUnlocker). */
    public class_8786<?> method_7663() { return lastRecipe; }
}
