// Stand-in for Minecraft 1.21.1's BlockTags (class_3481): only the members this mod calls.
package net.minecraft;

/**
 * Block tags with their vanilla members among the registered blocks. The mod reads FIRE; the mineable and tool-tier
 * tags (readable names) decide ItemStack.isSuitableFor, as in the game.
 */
public final class class_3481 {
    /** FIRE. */
    public static final class_6862<class_2248> field_21952 = tag("fire", "fire", "soul_fire");

    /**
     * Members are fixed here when the class loads and cover only some vanilla blocks; in the game
     * a tag key holds no members itself, and its contents come from the loaded data packs.
     */
    public static final class_6862<class_2248> PICKAXE_MINEABLE = tag("mineable/pickaxe",
        "stone", "smooth_stone", "granite", "cobblestone", "deepslate", "cobbled_deepslate", "gold_ore", "iron_ore", "coal_ore",
        "diamond_ore", "lapis_block", "sandstone", "gold_block", "iron_block", "diamond_block", "emerald_block",
        "redstone_block", "coal_block", "copper_block", "amethyst_block", "budding_amethyst", "bricks", "terracotta",
        "prismarine", "purpur_block", "ice", "packed_ice", "obsidian", "crying_obsidian", "netherrack",
        "nether_bricks", "end_stone", "magma_block", "furnace", "blast_furnace", "smoker", "dropper", "hopper",
        "brewing_stand", "ender_chest", "enchanting_table", "cauldron", "lava_cauldron", "grindstone", "bell",
        "lantern", "chain", "lightning_rod", "spawner", "piston", "sticky_piston", "observer", "rail", "powered_rail",
        "anvil", "conduit", "pointed_dripstone", "white_concrete", "orange_concrete", "magenta_concrete",
        "light_blue_concrete", "yellow_concrete", "lime_concrete", "pink_concrete", "gray_concrete",
        "light_gray_concrete", "cyan_concrete", "purple_concrete", "blue_concrete", "brown_concrete",
        "green_concrete", "red_concrete", "black_concrete");
    public static final class_6862<class_2248> AXE_MINEABLE = tag("mineable/axe",
        "oak_log", "oak_planks", "oak_slab", "crafting_table", "bookshelf", "chest", "barrel", "ladder", "oak_sign", "oak_door",
        "loom", "smithing_table", "campfire", "soul_campfire", "pumpkin");
    public static final class_6862<class_2248> SHOVEL_MINEABLE = tag("mineable/shovel",
        "dirt", "grass_block", "dirt_path", "farmland", "mycelium", "sand", "gravel", "clay", "soul_sand", "soul_soil",
        "snow_block", "powder_snow");
    public static final class_6862<class_2248> HOE_MINEABLE = tag("mineable/hoe",
        "oak_leaves", "hay_block", "moss_block", "sculk_sensor", "sculk_shrieker");
    public static final class_6862<class_2248> NEEDS_STONE_TOOL = tag("needs_stone_tool",
        "iron_ore", "iron_block", "lapis_block", "copper_block", "lightning_rod");
    public static final class_6862<class_2248> NEEDS_IRON_TOOL = tag("needs_iron_tool",
        "gold_ore", "diamond_ore", "gold_block", "diamond_block", "emerald_block");
    public static final class_6862<class_2248> NEEDS_DIAMOND_TOOL = tag("needs_diamond_tool",
        "obsidian", "crying_obsidian");
    public static final class_6862<class_2248> INCORRECT_FOR_WOODEN_TOOL = union("incorrect_for_wooden_tool",
        NEEDS_STONE_TOOL, NEEDS_IRON_TOOL, NEEDS_DIAMOND_TOOL);
    public static final class_6862<class_2248> INCORRECT_FOR_GOLD_TOOL = union("incorrect_for_gold_tool",
        NEEDS_STONE_TOOL, NEEDS_IRON_TOOL, NEEDS_DIAMOND_TOOL);
    public static final class_6862<class_2248> INCORRECT_FOR_STONE_TOOL = union("incorrect_for_stone_tool",
        NEEDS_IRON_TOOL, NEEDS_DIAMOND_TOOL);
    public static final class_6862<class_2248> INCORRECT_FOR_IRON_TOOL = union("incorrect_for_iron_tool",
        NEEDS_DIAMOND_TOOL);
    public static final class_6862<class_2248> INCORRECT_FOR_DIAMOND_TOOL = tag("incorrect_for_diamond_tool");
    public static final class_6862<class_2248> INCORRECT_FOR_NETHERITE_TOOL = tag("incorrect_for_netherite_tool");

    private class_3481() {
    }

    private static class_6862<class_2248> tag(String path, String... members) {
        return class_6862.define(class_7924.BLOCK, path, members);
    }

    @SafeVarargs
    private static class_6862<class_2248> union(String path, class_6862<class_2248>... parts) {
        // The parts' members are copied once, at class load; in the game these tags list the
        // needs_*_tool tags as entries and are resolved when data loads.
        java.util.List<String> members = new java.util.ArrayList<>();
        for (class_6862<class_2248> part : parts) {
            part.members().forEach(id -> members.add(id.method_12832()));
        }
        return tag(path, members.toArray(new String[0]));
    }
}
