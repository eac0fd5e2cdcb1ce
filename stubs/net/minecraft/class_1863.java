// Stand-in for Minecraft 1.21.1's RecipeManager (class_1863): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** The recipes of a server: a set of real vanilla crafting recipes, by id (minecraft:&lt;result&gt; mostly). */
public class class_1863 {
    private final Map<class_2960, class_8786<?>> recipes = new LinkedHashMap<>();

    /**
     * Unlike the game's RecipeManager, which starts empty and is filled from data packs on reload,
     * this stub fills a fixed list in its constructor, so recipes from data packs or mods never
     * appear.
     */
    public class_1863() {
        // Each ingredient here is one exact item with a count, whereas vanilla ingredients can
        // accept a tag or several items: a crafting table here needs 4 oak planks where the game
        // takes any planks, and a torch needs coal where the game also takes charcoal.
        add("crafting_table", "crafting_table", 1, "oak_planks", 4);
        add("oak_planks", "oak_planks", 4, "oak_log", 1);
        add("stick", "stick", 4, "oak_planks", 2);
        add("torch", "torch", 4, "coal", 1, "stick", 1);
        add("chest", "chest", 1, "oak_planks", 8);
        add("barrel", "barrel", 1, "oak_planks", 6, "oak_slab", 2);
        add("furnace", "furnace", 1, "cobblestone", 8);
        add("wooden_pickaxe", "wooden_pickaxe", 1, "oak_planks", 3, "stick", 2);
        add("wooden_sword", "wooden_sword", 1, "oak_planks", 2, "stick", 1);
        add("wooden_axe", "wooden_axe", 1, "oak_planks", 3, "stick", 2);
        add("wooden_shovel", "wooden_shovel", 1, "oak_planks", 1, "stick", 2);
        add("stone_pickaxe", "stone_pickaxe", 1, "cobblestone", 3, "stick", 2);
        add("stone_sword", "stone_sword", 1, "cobblestone", 2, "stick", 1);
        add("stone_axe", "stone_axe", 1, "cobblestone", 3, "stick", 2);
        add("stone_shovel", "stone_shovel", 1, "cobblestone", 1, "stick", 2);
        add("iron_pickaxe", "iron_pickaxe", 1, "iron_ingot", 3, "stick", 2);
        add("iron_sword", "iron_sword", 1, "iron_ingot", 2, "stick", 1);
        add("iron_axe", "iron_axe", 1, "iron_ingot", 3, "stick", 2);
        add("iron_shovel", "iron_shovel", 1, "iron_ingot", 1, "stick", 2);
        add("iron_hoe", "iron_hoe", 1, "iron_ingot", 2, "stick", 2);
        add("golden_pickaxe", "golden_pickaxe", 1, "gold_ingot", 3, "stick", 2);
        add("diamond_pickaxe", "diamond_pickaxe", 1, "diamond", 3, "stick", 2);
        add("diamond_sword", "diamond_sword", 1, "diamond", 2, "stick", 1);
        add("diamond_axe", "diamond_axe", 1, "diamond", 3, "stick", 2);
        add("diamond_shovel", "diamond_shovel", 1, "diamond", 1, "stick", 2);
        add("iron_helmet", "iron_helmet", 1, "iron_ingot", 5);
        add("iron_chestplate", "iron_chestplate", 1, "iron_ingot", 8);
        add("iron_leggings", "iron_leggings", 1, "iron_ingot", 7);
        add("iron_boots", "iron_boots", 1, "iron_ingot", 4);
        add("shield", "shield", 1, "oak_planks", 6, "iron_ingot", 1);
        add("bow", "bow", 1, "stick", 3, "string", 3);
        add("arrow", "arrow", 4, "flint", 1, "stick", 1, "feather", 1);
        add("crossbow", "crossbow", 1, "stick", 3, "string", 2, "iron_ingot", 1, "tripwire_hook", 1);
        add("fishing_rod", "fishing_rod", 1, "stick", 3, "string", 2);
        add("shears", "shears", 1, "iron_ingot", 2);
        add("flint_and_steel", "flint_and_steel", 1, "iron_ingot", 1, "flint", 1);
        add("bucket", "bucket", 1, "iron_ingot", 3);
        add("compass", "compass", 1, "iron_ingot", 4, "redstone", 1);
        add("clock", "clock", 1, "gold_ingot", 4, "redstone", 1);
        add("bread", "bread", 1, "wheat", 3);
        add("golden_apple", "golden_apple", 1, "gold_ingot", 8, "apple", 1);
        add("golden_carrot", "golden_carrot", 1, "gold_ingot", 8, "carrot", 1);
        add("sugar_from_sugar_cane", "sugar", 1, "sugar_cane", 1);
        add("paper", "paper", 3, "sugar_cane", 3);
        add("book", "book", 1, "paper", 3, "leather", 1);
        add("bookshelf", "bookshelf", 1, "oak_planks", 6, "book", 3);
        add("writable_book", "writable_book", 1, "book", 1, "ink_sac", 1, "feather", 1);
        add("ladder", "ladder", 3, "stick", 7);
        add("lever", "lever", 1, "stick", 1, "cobblestone", 1);
        add("redstone_torch", "redstone_torch", 1, "redstone", 1, "stick", 1);
        add("rail", "rail", 16, "iron_ingot", 6, "stick", 1);
        add("minecart", "minecart", 1, "iron_ingot", 5);
        add("hopper", "hopper", 1, "iron_ingot", 5, "chest", 1);
        add("anvil", "anvil", 1, "iron_block", 3, "iron_ingot", 4);
        add("enchanting_table", "enchanting_table", 1, "book", 1, "diamond", 2, "obsidian", 4);
        add("iron_block", "iron_block", 1, "iron_ingot", 9);
        add("iron_ingot_from_iron_block", "iron_ingot", 9, "iron_block", 1);
        add("gold_block", "gold_block", 1, "gold_ingot", 9);
        add("gold_ingot_from_gold_block", "gold_ingot", 9, "gold_block", 1);
        add("diamond_block", "diamond_block", 1, "diamond", 9);
        add("white_wool_from_string", "white_wool", 1, "string", 4);
        add("glass_pane", "glass_pane", 16, "glass", 6);
        add("tnt", "tnt", 1, "gunpowder", 5, "sand", 4);
        add("blaze_powder", "blaze_powder", 2, "blaze_rod", 1);
        add("ender_eye", "ender_eye", 1, "ender_pearl", 1, "blaze_powder", 1);
        add("smoker", "smoker", 1, "oak_log", 4, "furnace", 1);
        add("blast_furnace", "blast_furnace", 1, "iron_ingot", 5, "furnace", 1, "smooth_stone", 3);
        add("piston", "piston", 1, "oak_planks", 3, "cobblestone", 4, "iron_ingot", 1, "redstone", 1);
        add("lantern", "lantern", 1, "iron_nugget", 8, "torch", 1);
        add("item_frame", "item_frame", 1, "stick", 8, "leather", 1);
        add("red_bed", "red_bed", 1, "red_wool", 3, "oak_planks", 3);
    }

    /** Adds a recipe: result path and count, then (ingredient path, count) pairs; unknown items are left out. */
    private void add(String id, String result, int count, Object... ingredients) {
        class_1792 resultItem = item(result);
        // An unknown result skips the whole recipe and an unknown ingredient is silently dropped
        // from it, whereas the game fails to load a recipe that names an item that does not exist.
        if (resultItem == null) {
            return;
        }
        List<class_1799> stacks = new ArrayList<>();
        for (int i = 0; i < ingredients.length; i += 2) {
            class_1792 ingredient = item((String) ingredients[i]);
            int n = (Integer) ingredients[i + 1];
            if (ingredient != null && n > 0) {
                stacks.add(new class_1799(ingredient, n));
            }
        }
        class_2960 key = class_2960.method_60656(id);
        recipes.put(key, new class_8786<>(key, new CraftingRecipe(List.copyOf(stacks), new class_1799(resultItem, count))));
    }

    private static class_1792 item(String path) {
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60656(path));
        return item == class_1802.field_8162 ? null : item;
    }

    /** values: every recipe entry. */
    public Collection<class_8786<?>> method_8126() {
        return List.copyOf(recipes.values());
    }

    /** get: the entry with that id. */
    public Optional<class_8786<?>> method_8130(class_2960 id) {
        return Optional.ofNullable(recipes.get(id));
    }

    /** A crafting recipe: ingredients (item and count) and the result (the game's ShapedRecipe/ShapelessRecipe). */
    public record CraftingRecipe(List<class_1799> ingredients, class_1799 result) implements class_1860<Object> {
        @Override
        public class_1799 method_8110(class_7225.class_7874 registries) {
            return result.method_7972();
        }
    }
}
