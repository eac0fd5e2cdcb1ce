// Stand-in for Minecraft 1.21.1's CraftingScreenHandler (class_1714): only the members this mod's mixins target.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/** The crafting table's screen. */
public class class_1714 extends class_1703 {
    protected class_1714(int syncId) {
        super(syncId);
    }

    /**
     * updateResult (run whenever a grid changes, the 2x2 one too): on the server, the first recipe whose ingredients
     * the grid holds (the given one first) is remembered as the result's last recipe and its result fills the result
     * slot; EMPTY when none matches.
     */
    protected static void method_17399(class_1703 handler, class_1937 world, class_1657 player, class_8566 grid,
                                       class_1731 result, class_8786<?> recipe) {
        if (world.method_8608()) return;
        MinecraftServer server = world.method_8503();
        List<class_8786<?>> recipes = new ArrayList<>();
        if (recipe != null) recipes.add(recipe);
        recipes.addAll(server.method_3772().method_8126());
        class_1799 made = class_1799.field_8037;
        for (class_8786<?> entry : recipes) {
            if (holds(grid, entry.comp_1933().ingredients())) {
                result.method_7662(entry);
                made = entry.comp_1933().method_8110(server.method_30611());
                break;
            }
        }
        result.method_5447(0, made);
    }

    /** The stand-in's recipes are shapeless: one ingredient item a grid slot, in the recipe's numbers. */
    private static boolean holds(class_1263 grid, List<class_1799> ingredients) {
        Map<class_1792, Integer> missing = new HashMap<>();
        for (class_1799 stack : ingredients) missing.merge(stack.method_7909(), stack.method_7947(), Integer::sum);
        for (int i = 0; i < grid.method_5439(); i++) {
            class_1799 stack = grid.method_5438(i);
            if (!stack.method_7960()) missing.merge(stack.method_7909(), -1, Integer::sum);
        }
        return !ingredients.isEmpty() && missing.values().stream().allMatch(n -> n == 0);
    }
}
