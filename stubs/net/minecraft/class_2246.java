// Stand-in for Minecraft 1.21.1's Blocks (class_2246): only the members this mod calls.
package net.minecraft;

import net.minecraft.class_4970.Settings;

/**
 * The blocks: the constants the mod names, plus enough vanilla blocks for the random pools, the colour families
 * and the recipes. Each has its vanilla id, hardness, map colour, opacity, fluid, block entity and drops; each block
 * with an item registers its block item in ITEM under the same id (or its vanilla item id, e.g. redstone).
 */
public class class_2246 {
    private static final String[] DYES = {
        "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "light_gray", "cyan", "purple",
        "blue", "brown", "green", "red", "black"
    };
    private static final class_3620[] DYE_COLORS = {
        class_3620.WHITE, class_3620.ORANGE, class_3620.MAGENTA, class_3620.LIGHT_BLUE, class_3620.YELLOW,
        class_3620.LIME, class_3620.PINK, class_3620.GRAY, class_3620.LIGHT_GRAY, class_3620.CYAN,
        class_3620.PURPLE, class_3620.BLUE, class_3620.BROWN, class_3620.GREEN, class_3620.RED, class_3620.BLACK
    };

    /** AIR. */
    public static final class_2248 field_10124 = register("air", s().air());
    /** STONE. */
    public static final class_2248 field_10340 = register("stone",
        s().strength(1.5f).mapColor(class_3620.STONE_GRAY).requiresTool().drops("cobblestone", 1));
    /** BEDROCK. */
    public static final class_2248 field_9987 = register("bedrock", s().strength(-1f).mapColor(class_3620.STONE_GRAY));
    /** WATER. */
    public static final class_2248 field_10382 = register("water",
        s().strength(100f).mapColor(class_3620.WATER_BLUE).fluid(class_3610.WATER));
    /** LAVA. */
    public static final class_2248 field_10164 = register("lava",
        s().luminance(15).strength(100f).mapColor(class_3620.BRIGHT_RED).fluid(class_3610.LAVA));
    /** GOLD_BLOCK. */
    public static final class_2248 field_10205 = register("gold_block",
        s().strength(3f).mapColor(class_3620.GOLD).requiresTool());
    /** SPAWNER. */
    public static final class_2248 field_10260 = register("spawner",
        s().strength(5f).mapColor(class_3620.STONE_GRAY).requiresTool().nonOpaque().blockEntity().dropsNothing());
    /** CACTUS. */
    public static final class_2248 field_10029 = register("cactus",
        s().strength(0.4f).mapColor(class_3620.DARK_GREEN).notFull().needsSupport());
    /** NETHER_PORTAL. */
    public static final class_2248 field_10316 = register("nether_portal", s().luminance(11).strength(-1f).noCollision().noItem());
    /** END_PORTAL. */
    public static final class_2248 field_10027 = register("end_portal",
        s().luminance(15).strength(-1f).mapColor(class_3620.BLACK).noCollision().noItem().blockEntity().render(class_2464.INVISIBLE));
    /** END_PORTAL_FRAME. */
    public static final class_2248 field_10398 = register("end_portal_frame",
        s().luminance(1).strength(-1f).mapColor(class_3620.GREEN).notFull());
    /** COMMAND_BLOCK. */
    public static final class_2248 field_10525 = register("command_block",
        s().strength(-1f).mapColor(class_3620.BROWN).requiresTool().blockEntity().dropsNothing());
    /** ANVIL. */
    public static final class_2248 field_10535 = register("anvil",
        s().strength(5f).mapColor(class_3620.IRON_GRAY).notFull().nonOpaque().requiresTool()
            .properties(class_2741.field_12481));
    /** BARRIER. */
    public static final class_2248 field_10499 = register("barrier",
        s().strength(-1f).nonOpaque().render(class_2464.INVISIBLE).dropsNothing());
    /** STRUCTURE_VOID. */
    public static final class_2248 field_10369 = register("structure_void",
        s().noCollision().replaceable().render(class_2464.INVISIBLE).dropsNothing());
    /** MAGMA_BLOCK. */
    public static final class_2248 field_10092 = register("magma_block",
        s().luminance(3).strength(0.5f).mapColor(class_3620.DARK_RED).requiresTool());
    /** WITHER_ROSE. */
    public static final class_2248 field_10606 = register("wither_rose",
        s().mapColor(class_3620.DARK_GREEN).noCollision().needsSupport());
    /** YELLOW_CONCRETE. */
    public static final class_2248 field_10542 = concrete("yellow");
    /** ORANGE_CONCRETE. */
    public static final class_2248 field_10210 = concrete("orange");
    /** RED_CONCRETE. */
    public static final class_2248 field_10058 = concrete("red");
    /** REPEATING_COMMAND_BLOCK. */
    public static final class_2248 field_10263 = register("repeating_command_block",
        s().strength(-1f).mapColor(class_3620.PURPLE).requiresTool().blockEntity().dropsNothing());
    /** CHAIN_COMMAND_BLOCK. */
    public static final class_2248 field_10395 = register("chain_command_block",
        s().strength(-1f).mapColor(class_3620.GREEN).requiresTool().blockEntity().dropsNothing());
    /** STRUCTURE_BLOCK. */
    public static final class_2248 field_10465 = register("structure_block",
        s().strength(-1f).mapColor(class_3620.LIGHT_GRAY).requiresTool().blockEntity().dropsNothing());
    /** VOID_AIR. */
    public static final class_2248 field_10243 = register("void_air", s().air());
    /** CAVE_AIR. */
    public static final class_2248 field_10543 = register("cave_air", s().air());
    /** END_GATEWAY. */
    public static final class_2248 field_10613 = register("end_gateway",
        s().luminance(15).strength(-1f).mapColor(class_3620.BLACK).noCollision().noItem().blockEntity().render(class_2464.INVISIBLE));
    /** JIGSAW. */
    public static final class_2248 field_16540 = register("jigsaw",
        s().strength(-1f).mapColor(class_3620.LIGHT_GRAY).requiresTool().blockEntity().dropsNothing());
    /** SCAFFOLDING. */
    public static final class_2248 field_16492 = register("scaffolding",
        s().mapColor(class_3620.PALE_YELLOW).notFull().nonOpaque());
    /** SWEET_BERRY_BUSH. */
    public static final class_2248 field_16999 = register("sweet_berry_bush",
        s().mapColor(class_3620.DARK_GREEN).noCollision().needsSupport().item("sweet_berries"));
    /** CAMPFIRE. */
    public static final class_2248 field_17350 = register("campfire",
        s().luminance(15).strength(2f).mapColor(class_3620.SPRUCE_BROWN).notFull().nonOpaque().blockEntity()
            .properties(class_2741.field_12481).drops("charcoal", 2));
    /** SOUL_CAMPFIRE. */
    public static final class_2248 field_23860 = register("soul_campfire",
        s().luminance(10).strength(2f).mapColor(class_3620.SPRUCE_BROWN).notFull().nonOpaque().blockEntity()
            .properties(class_2741.field_12481).drops("soul_soil", 1));
    /** BUDDING_AMETHYST. */
    public static final class_2248 field_27160 = register("budding_amethyst",
        s().strength(1.5f).mapColor(class_3620.PURPLE).requiresTool().dropsNothing());
    /** LAVA_CAULDRON: no item of its own, drops a cauldron. */
    public static final class_2248 field_27098 = register("lava_cauldron",
        s().strength(2f).mapColor(class_3620.STONE_GRAY).notFull().nonOpaque().requiresTool().noItem()
            .drops("cauldron", 1));
    /** POWDER_SNOW: its item is the powder snow bucket; it drops nothing. */
    public static final class_2248 field_27879 = register("powder_snow",
        s().strength(0.25f).mapColor(class_3620.WHITE).noCollision().item("powder_snow_bucket").itemMaxCount(1)
            .dropsNothing());
    /** POINTED_DRIPSTONE. */
    public static final class_2248 field_28048 = register("pointed_dripstone",
        s().strength(1.5f).mapColor(class_3620.TERRACOTTA_BROWN).notFull().nonOpaque().needsSupport());
    /** LIGHT. */
    public static final class_2248 field_31037 = register("light",
        s().luminance(15).strength(-1f).noCollision().replaceable().render(class_2464.INVISIBLE).dropsNothing());
    /** REINFORCED_DEEPSLATE. */
    public static final class_2248 field_38420 = register("reinforced_deepslate",
        s().strength(55f).mapColor(class_3620.DEEPSLATE_GRAY).dropsNothing());

    static {
        // Terrain and building blocks.
        register("granite", s().strength(1.5f).mapColor(class_3620.DIRT_BROWN).requiresTool());
        register("grass_block", s().strength(0.6f).mapColor(class_3620.PALE_GREEN).drops("dirt", 1));
        register("dirt", s().strength(0.5f).mapColor(class_3620.DIRT_BROWN));
        register("cobblestone", s().strength(2f).mapColor(class_3620.STONE_GRAY).requiresTool());
        register("deepslate", s().strength(3f).mapColor(class_3620.DEEPSLATE_GRAY).requiresTool()
            .drops("cobbled_deepslate", 1));
        register("cobbled_deepslate", s().strength(3.5f).mapColor(class_3620.DEEPSLATE_GRAY).requiresTool());
        register("oak_planks", s().strength(2f).mapColor(class_3620.OAK_TAN));
        register("oak_slab", s().strength(2f).mapColor(class_3620.OAK_TAN).notFull());
        register("smooth_stone", s().strength(2f).mapColor(class_3620.STONE_GRAY).requiresTool());
        register("sand", s().strength(0.5f).mapColor(class_3620.PALE_YELLOW));
        // Gravel always drops itself here; in vanilla, mining it without Silk Touch sometimes
        // drops flint instead.
        register("gravel", s().strength(0.6f).mapColor(class_3620.STONE_GRAY));
        // Gold ore has no drops setting, so here it drops its own block item, where vanilla drops
        // raw gold unless it is mined with Silk Touch.
        register("gold_ore", s().strength(3f).mapColor(class_3620.STONE_GRAY).requiresTool());
        register("iron_ore", s().strength(3f).mapColor(class_3620.STONE_GRAY).requiresTool().drops("raw_iron", 1));
        register("coal_ore", s().strength(3f).mapColor(class_3620.STONE_GRAY).requiresTool().drops("coal", 1));
        register("diamond_ore", s().strength(3f).mapColor(class_3620.STONE_GRAY).requiresTool().drops("diamond", 1));
        register("oak_log", s().strength(2f).mapColor(class_3620.OAK_TAN));
        // Marked silkOnly, oak leaves drop nothing here unless mined with Silk Touch, and shears
        // make no difference; vanilla leaves drop themselves with shears or Silk Touch and
        // otherwise sometimes drop a sapling, sticks or an apple.
        register("oak_leaves", s().strength(0.2f).mapColor(class_3620.DARK_GREEN).nonOpaque().silkOnly()
            .properties(class_2741.field_12514));
        register("glass", s().strength(0.3f).nonOpaque().silkOnly());
        register("gray_stained_glass", s().strength(0.3f).mapColor(class_3620.GRAY).nonOpaque().silkOnly());
        register("glass_pane", s().strength(0.3f).notFull().nonOpaque().silkOnly());
        register("lapis_block", s().strength(3f).mapColor(class_3620.LAPIS_BLUE).requiresTool());
        register("sandstone", s().strength(0.8f).mapColor(class_3620.PALE_YELLOW).requiresTool());
        for (int i = 0; i < DYES.length; i++) {
            register(DYES[i] + "_wool", s().strength(0.8f).mapColor(DYE_COLORS[i]));
        }
        for (String dye : DYES) {
            if (!dye.equals("yellow") && !dye.equals("orange") && !dye.equals("red")) {
                concrete(dye);
            }
        }
        register("iron_block", s().strength(5f).mapColor(class_3620.IRON_GRAY).requiresTool());
        register("diamond_block", s().strength(5f).mapColor(class_3620.DIAMOND_BLUE).requiresTool());
        register("emerald_block", s().strength(5f).mapColor(class_3620.EMERALD_GREEN).requiresTool());
        register("redstone_block", s().strength(5f).mapColor(class_3620.BRIGHT_RED).requiresTool());
        register("coal_block", s().strength(5f).mapColor(class_3620.BLACK).requiresTool());
        register("copper_block", s().strength(3f).mapColor(class_3620.ORANGE).requiresTool());
        register("amethyst_block", s().strength(1.5f).mapColor(class_3620.PURPLE).requiresTool());
        register("bricks", s().strength(2f).mapColor(class_3620.RED).requiresTool());
        register("terracotta", s().strength(1.25f).mapColor(class_3620.ORANGE).requiresTool());
        register("prismarine", s().strength(1.5f).mapColor(class_3620.CYAN).requiresTool());
        register("purpur_block", s().strength(1.5f).mapColor(class_3620.MAGENTA).requiresTool());
        register("moss_block", s().strength(0.1f).mapColor(class_3620.GREEN));
        register("hay_block", s().strength(0.5f).mapColor(class_3620.YELLOW));
        register("mycelium", s().strength(0.6f).mapColor(class_3620.PURPLE).drops("dirt", 1));
        register("clay", s().strength(0.6f).mapColor(class_3620.LIGHT_BLUE_GRAY).drops("clay_ball", 4));
        register("snow_block", s().strength(0.2f).mapColor(class_3620.WHITE).requiresTool());
        register("ice", s().strength(0.5f).mapColor(class_3620.PALE_PURPLE).nonOpaque().silkOnly().slipperiness(0.98f));
        register("packed_ice", s().strength(0.5f).mapColor(class_3620.PALE_PURPLE).silkOnly().slipperiness(0.98f));
        register("obsidian", s().strength(50f).mapColor(class_3620.BLACK).requiresTool());
        register("crying_obsidian", s().luminance(10).strength(50f).mapColor(class_3620.BLACK).requiresTool());
        register("netherrack", s().strength(0.4f).mapColor(class_3620.DARK_RED).requiresTool());
        register("nether_bricks", s().strength(2f).mapColor(class_3620.DARK_RED).requiresTool());
        register("soul_sand", s().strength(0.5f).mapColor(class_3620.BROWN).notFull());
        register("soul_soil", s().strength(0.5f).mapColor(class_3620.BROWN));
        // A fixed three glowstone dust, where vanilla drops a random two to four (more with
        // Fortune).
        register("glowstone", s().luminance(15).strength(0.3f).mapColor(class_3620.PALE_YELLOW).drops("glowstone_dust", 3));
        register("end_stone", s().strength(3f).mapColor(class_3620.PALE_YELLOW).requiresTool());
        register("pumpkin", s().strength(1f).mapColor(class_3620.ORANGE));
        register("tnt", s().mapColor(class_3620.BRIGHT_RED));
        register("dirt_path", s().strength(0.65f).mapColor(class_3620.DIRT_BROWN).notFull().drops("dirt", 1));
        register("farmland", s().strength(0.6f).mapColor(class_3620.DIRT_BROWN).notFull().drops("dirt", 1));
        // Plants.
        register("short_grass", s().mapColor(class_3620.DARK_GREEN).noCollision().replaceable().needsSupport()
            .silkOnly());
        register("dandelion", s().mapColor(class_3620.DARK_GREEN).noCollision().needsSupport());
        register("poppy", s().mapColor(class_3620.DARK_GREEN).noCollision().needsSupport());
        register("sugar_cane", s().mapColor(class_3620.DARK_GREEN).noCollision().needsSupport());
        // The crop has no age property and always drops one wheat seeds item, where fully grown
        // wheat in vanilla also drops wheat and extra seeds.
        register("wheat", s().mapColor(class_3620.DARK_GREEN).noCollision().needsSupport().item("wheat_seeds"));
        register("kelp", s().mapColor(class_3620.WATER_BLUE).noCollision().waterlogged());
        register("cobweb", s().strength(4f).mapColor(class_3620.WHITE_GRAY).noCollision().requiresTool()
            .drops("string", 1));
        register("fire", s().luminance(15).mapColor(class_3620.BRIGHT_RED).noCollision().replaceable().noItem());
        register("soul_fire", s().luminance(10).mapColor(class_3620.LIGHT_BLUE).noCollision().replaceable().noItem());
        // Workstations and containers.
        register("crafting_table", s().strength(2.5f).mapColor(class_3620.OAK_TAN));
        register("bookshelf", s().strength(1.5f).mapColor(class_3620.OAK_TAN).drops("book", 3));
        register("chest", s().strength(2.5f).mapColor(class_3620.OAK_TAN).notFull().container(27)
            .render(class_2464.ENTITYBLOCK_ANIMATED).properties(class_2741.field_12481));
        register("barrel", s().strength(2.5f).mapColor(class_3620.OAK_TAN).container(27));
        register("furnace", s().strength(3.5f).mapColor(class_3620.STONE_GRAY).requiresTool().container(3)
            .properties(class_2741.field_12481));
        register("blast_furnace", s().strength(3.5f).mapColor(class_3620.STONE_GRAY).requiresTool().container(3)
            .properties(class_2741.field_12481));
        register("smoker", s().strength(3.5f).mapColor(class_3620.STONE_GRAY).requiresTool().container(3)
            .properties(class_2741.field_12481));
        register("dropper", s().strength(3.5f).mapColor(class_3620.STONE_GRAY).requiresTool().container(9));
        register("hopper", s().strength(3f).mapColor(class_3620.STONE_GRAY).notFull().nonOpaque().requiresTool()
            .container(5));
        register("brewing_stand", s().luminance(1).strength(0.5f).mapColor(class_3620.IRON_GRAY).notFull().nonOpaque()
            .requiresTool().container(5));
        register("shulker_box", s().strength(2f).mapColor(class_3620.PURPLE).notFull().nonOpaque().container(27)
            .render(class_2464.ENTITYBLOCK_ANIMATED).itemMaxCount(1));
        register("ender_chest", s().luminance(7).strength(22.5f).mapColor(class_3620.STONE_GRAY).notFull().requiresTool()
            .blockEntity().render(class_2464.ENTITYBLOCK_ANIMATED).properties(class_2741.field_12481)
            .drops("obsidian", 8));
        register("enchanting_table", s().luminance(7).strength(5f).mapColor(class_3620.RED).notFull().requiresTool().blockEntity());
        register("beacon", s().luminance(15).strength(3f).mapColor(class_3620.DIAMOND_BLUE).nonOpaque().blockEntity());
        register("conduit", s().luminance(15).strength(3f).mapColor(class_3620.DIAMOND_BLUE).notFull().nonOpaque().blockEntity()
            .render(class_2464.ENTITYBLOCK_ANIMATED));
        register("cauldron", s().strength(2f).mapColor(class_3620.STONE_GRAY).notFull().nonOpaque().requiresTool());
        register("loom", s().strength(2.5f).mapColor(class_3620.OAK_TAN));
        register("smithing_table", s().strength(2.5f).mapColor(class_3620.OAK_TAN));
        register("grindstone", s().strength(2f).mapColor(class_3620.IRON_GRAY).notFull().nonOpaque().requiresTool());
        register("bell", s().strength(5f).mapColor(class_3620.GOLD).notFull().nonOpaque().requiresTool().blockEntity());
        register("lantern", s().luminance(15).strength(3.5f).mapColor(class_3620.IRON_GRAY).notFull().nonOpaque().requiresTool());
        register("chain", s().strength(5f).notFull().nonOpaque().requiresTool());
        register("lightning_rod", s().strength(3f).mapColor(class_3620.ORANGE).notFull().nonOpaque().requiresTool());
        register("sculk_sensor", s().luminance(1).strength(1.5f).mapColor(class_3620.CYAN).notFull().nonOpaque().blockEntity()
            .silkOnly());
        register("sculk_shrieker", s().strength(3f).mapColor(class_3620.BLACK).notFull().nonOpaque().blockEntity()
            .silkOnly());
        // Redstone and rails.
        register("redstone_wire", s().noCollision().needsSupport().item("redstone"));
        register("redstone_torch", s().luminance(7).noCollision().needsSupport());
        register("torch", s().luminance(14).noCollision().needsSupport());
        register("lever", s().strength(0.5f).noCollision());
        register("repeater", s().notFull().nonOpaque().needsSupport());
        register("comparator", s().notFull().nonOpaque().needsSupport().blockEntity());
        register("piston", s().strength(1.5f).mapColor(class_3620.STONE_GRAY));
        register("sticky_piston", s().strength(1.5f).mapColor(class_3620.STONE_GRAY));
        register("observer", s().strength(3f).mapColor(class_3620.STONE_GRAY).requiresTool());
        register("rail", s().strength(0.7f).noCollision().needsSupport());
        register("powered_rail", s().strength(0.7f).noCollision().needsSupport());
        register("tripwire_hook", s().noCollision());
        register("tripwire", s().noCollision().item("string"));
        // Decoration.
        register("ladder", s().strength(0.4f).notFull().nonOpaque());
        register("oak_sign", s().strength(1f).mapColor(class_3620.OAK_TAN).noCollision().needsSupport().blockEntity()
            .render(class_2464.ENTITYBLOCK_ANIMATED).itemMaxCount(16));
        register("oak_door", s().strength(3f).mapColor(class_3620.OAK_TAN).notFull().nonOpaque().needsSupport()
            .properties(class_2741.field_12481, class_2741.field_12533));
        register("red_bed", s().strength(0.2f).mapColor(class_3620.RED).notFull().nonOpaque().needsSupport()
            .blockEntity().render(class_2464.ENTITYBLOCK_ANIMATED).itemMaxCount(1)
            .properties(class_2741.field_12481, class_2741.field_12483));
        for (String head : new String[] {"skeleton_skull", "wither_skeleton_skull", "zombie_head", "creeper_head",
            "player_head"}) {
            register(head, s().strength(1f).notFull().nonOpaque().blockEntity().render(class_2464.ENTITYBLOCK_ANIMATED));
        }
    }

    private static Settings s() {
        return Settings.create();
    }

    private static class_2248 concrete(String dye) {
        int i = java.util.Arrays.asList(DYES).indexOf(dye);
        return register(dye + "_concrete", s().strength(1.8f).mapColor(DYE_COLORS[i]).requiresTool());
    }

    /** Registers the block and, when it has one, its block item. */
    private static class_2248 register(String path, Settings settings) {
        class_2248 block = class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path),
            new class_2248(settings));
        // The block item is registered here, right after its block, under the settings' item id
        // when one is set (redstone_wire gives redstone); vanilla registers block items separately
        // in its items class.
        if (block.hasItem()) {
            String itemPath = block.itemId() != null ? block.itemId() : path;
            class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(itemPath),
                new class_1792(new class_1792.Settings().block(block).maxCount(block.itemMaxCount())));
        }
        return block;
    }
}
