// Stand-in for Minecraft 1.21.1's Items (class_1802): only the members this mod calls.
package net.minecraft;

/**
 * The items: the constants the mod names plus the few more the recipes need. Block items come from the blocks (Blocks
 * registers one per block under the same id); the rest are registered here with their vanilla stack size and
 * durability.
 */
public class class_1802 {
    static {
        // Blocks register the block items: load them first.
        class_2246.field_10124.getClass();
    }

    /** AIR. */
    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.Settings().block(class_2246.field_10124)));
    /** AMETHYST_SHARD. */
    public static final class_1792 field_27063 = item("amethyst_shard");
    /** ANVIL. */
    public static final class_1792 field_8782 = block("anvil");
    /** APPLE. */
    public static final class_1792 field_8279 = item("apple");
    /** ARROW. */
    public static final class_1792 field_8107 = item("arrow");
    /** BARREL. */
    public static final class_1792 field_16307 = block("barrel");
    /** BARRIER. */
    public static final class_1792 field_8077 = block("barrier");
    /** BEACON. */
    public static final class_1792 field_8668 = block("beacon");
    /** BEDROCK. */
    public static final class_1792 field_8542 = block("bedrock");
    /** BELL. */
    public static final class_1792 field_16315 = block("bell");
    /** BLACK_DYE. */
    public static final class_1792 field_8226 = item("black_dye");
    /** BLACK_WOOL. */
    public static final class_1792 field_19059 = block("black_wool");
    /** BLAST_FURNACE. */
    public static final class_1792 field_16306 = block("blast_furnace");
    /** BLAZE_POWDER. */
    public static final class_1792 field_8183 = item("blaze_powder");
    /** BLAZE_ROD. */
    public static final class_1792 field_8894 = item("blaze_rod");
    /** BLUE_WOOL. */
    public static final class_1792 field_19055 = block("blue_wool");
    /** BONE. */
    public static final class_1792 field_8606 = item("bone");
    /** BOOK. */
    public static final class_1792 field_8529 = item("book");
    /** BOOKSHELF. */
    public static final class_1792 field_8536 = block("bookshelf");
    /** BOW. */
    public static final class_1792 field_8102 = damageable("bow", 384);
    /** BREWING_STAND. */
    public static final class_1792 field_8740 = block("brewing_stand");
    /** BROWN_WOOL. */
    public static final class_1792 field_19056 = block("brown_wool");
    /** BRUSH. */
    public static final class_1792 field_42716 = damageable("brush", 64);
    /** BUCKET. */
    public static final class_1792 field_8550 = item("bucket", 16);
    /** BUDDING_AMETHYST. */
    public static final class_1792 field_27065 = block("budding_amethyst");
    /** CACTUS. */
    public static final class_1792 field_17520 = block("cactus");
    /** CAULDRON. */
    public static final class_1792 field_8638 = block("cauldron");
    /** CHAIN. */
    public static final class_1792 field_23983 = block("chain");
    /** CHAINMAIL_CHESTPLATE. */
    public static final class_1792 field_8873 = armor("chainmail_chestplate", class_1738.Slot.CHEST, 240);
    /** CHAIN_COMMAND_BLOCK. */
    public static final class_1792 field_8799 = block("chain_command_block");
    /** CHEST. */
    public static final class_1792 field_8106 = block("chest");
    /** CHICKEN. */
    public static final class_1792 field_8726 = item("chicken");
    /** CHORUS_FRUIT. */
    public static final class_1792 field_8233 = item("chorus_fruit");
    /** CLAY_BALL. */
    public static final class_1792 field_8696 = item("clay_ball");
    /** CLOCK. */
    public static final class_1792 field_8557 = item("clock");
    /** COAL. */
    public static final class_1792 field_8713 = item("coal");
    /** COBBLESTONE. */
    public static final class_1792 field_20412 = block("cobblestone");
    /** COBWEB. */
    public static final class_1792 field_8786 = block("cobweb");
    /** COMMAND_BLOCK. */
    public static final class_1792 field_8866 = block("command_block");
    /** COMMAND_BLOCK_MINECART. */
    public static final class_1792 field_8220 = item("command_block_minecart", 1);
    /** COMPARATOR. */
    public static final class_1792 field_8857 = block("comparator");
    /** COMPASS. */
    public static final class_1792 field_8251 = item("compass");
    /** CONDUIT. */
    public static final class_1792 field_8140 = block("conduit");
    /** COOKED_BEEF. */
    public static final class_1792 field_8176 = item("cooked_beef");
    /** CRAFTING_TABLE. */
    public static final class_1792 field_8465 = block("crafting_table");
    /** CREEPER_HEAD. */
    public static final class_1792 field_8681 = block("creeper_head");
    /** CROSSBOW. */
    public static final class_1792 field_8399 = damageable("crossbow", 465);
    /** CYAN_WOOL. */
    public static final class_1792 field_19053 = block("cyan_wool");
    /** DEBUG_STICK. */
    public static final class_1792 field_8688 = item("debug_stick", 1);
    /** DIAMOND. */
    public static final class_1792 field_8477 = item("diamond");
    /** DIAMOND_PICKAXE. */
    public static final class_1792 field_8377 = tool("diamond_pickaxe", class_1834.field_8930, class_1831.Kind.PICKAXE);
    /** DIAMOND_SWORD. */
    public static final class_1792 field_8802 = tool("diamond_sword", class_1834.field_8930, class_1831.Kind.SWORD);
    /** DIRT. */
    public static final class_1792 field_8831 = block("dirt");
    /** DIRT_PATH. */
    public static final class_1792 field_8519 = block("dirt_path");
    /** DROPPER. */
    public static final class_1792 field_8878 = block("dropper");
    /** ECHO_SHARD. */
    public static final class_1792 field_38746 = item("echo_shard");
    /** EGG. */
    public static final class_1792 field_8803 = item("egg", 16);
    /** ELYTRA. */
    public static final class_1792 field_8833 = damageable("elytra", 432);
    /** EMERALD. */
    public static final class_1792 field_8687 = item("emerald");
    /** ENCHANTED_BOOK. */
    public static final class_1792 field_8598 = item("enchanted_book", 1);
    /** ENCHANTED_GOLDEN_APPLE. */
    public static final class_1792 field_8367 = item("enchanted_golden_apple");
    /** ENCHANTING_TABLE. */
    public static final class_1792 field_8657 = block("enchanting_table");
    /** ENDER_CHEST. */
    public static final class_1792 field_8466 = block("ender_chest");
    /** ENDER_EYE. */
    public static final class_1792 field_8449 = item("ender_eye");
    /** ENDER_PEARL. */
    public static final class_1792 field_8634 = item("ender_pearl", 16);
    /** END_CRYSTAL. */
    public static final class_1792 field_8301 = item("end_crystal");
    /** END_PORTAL_FRAME. */
    public static final class_1792 field_8827 = block("end_portal_frame");
    /** EXPERIENCE_BOTTLE. */
    public static final class_1792 field_8287 = item("experience_bottle");
    /** FEATHER. */
    public static final class_1792 field_8153 = item("feather");
    /** FERMENTED_SPIDER_EYE. */
    public static final class_1792 field_8711 = item("fermented_spider_eye");
    /** FIREWORK_ROCKET. */
    public static final class_1792 field_8639 = item("firework_rocket");
    /** FISHING_ROD. */
    public static final class_1792 field_8378 = damageable("fishing_rod", 64);
    /** FLINT_AND_STEEL. */
    public static final class_1792 field_8884 = damageable("flint_and_steel", 64);
    /** FURNACE. */
    public static final class_1792 field_8732 = block("furnace");
    /** GHAST_TEAR. */
    public static final class_1792 field_8070 = item("ghast_tear");
    /** GLASS. */
    public static final class_1792 field_8280 = block("glass");
    /** GLASS_BOTTLE. */
    public static final class_1792 field_8469 = item("glass_bottle");
    /** GLASS_PANE. */
    public static final class_1792 field_8141 = block("glass_pane");
    /** GLOWSTONE_DUST. */
    public static final class_1792 field_8601 = item("glowstone_dust");
    /** GOAT_HORN. */
    public static final class_1792 field_39057 = item("goat_horn", 1);
    /** GOLDEN_APPLE. */
    public static final class_1792 field_8463 = item("golden_apple");
    /** GOLDEN_CARROT. */
    public static final class_1792 field_8071 = item("golden_carrot");
    /** GOLD_BLOCK. */
    public static final class_1792 field_8494 = block("gold_block");
    /** GOLD_INGOT. */
    public static final class_1792 field_8695 = item("gold_ingot");
    /** GRASS_BLOCK. */
    public static final class_1792 field_8270 = block("grass_block");
    /** GRAY_STAINED_GLASS. */
    public static final class_1792 field_8507 = block("gray_stained_glass");
    /** GRAY_WOOL. */
    public static final class_1792 field_19051 = block("gray_wool");
    /** GREEN_WOOL. */
    public static final class_1792 field_19057 = block("green_wool");
    /** GRINDSTONE. */
    public static final class_1792 field_16311 = block("grindstone");
    /** GUNPOWDER. */
    public static final class_1792 field_8054 = item("gunpowder");
    /** HEART_OF_THE_SEA. */
    public static final class_1792 field_8207 = item("heart_of_the_sea");
    /** HOPPER. */
    public static final class_1792 field_8239 = block("hopper");
    /** INK_SAC. */
    public static final class_1792 field_8794 = item("ink_sac");
    /** IRON_BOOTS. */
    public static final class_1792 field_8660 = armor("iron_boots", class_1738.Slot.FEET, 195);
    /** IRON_CHESTPLATE. */
    public static final class_1792 field_8523 = armor("iron_chestplate", class_1738.Slot.CHEST, 240);
    /** IRON_HELMET. */
    public static final class_1792 field_8743 = armor("iron_helmet", class_1738.Slot.HEAD, 165);
    /** IRON_INGOT. */
    public static final class_1792 field_8620 = item("iron_ingot");
    /** IRON_LEGGINGS. */
    public static final class_1792 field_8396 = armor("iron_leggings", class_1738.Slot.LEGS, 225);
    /** IRON_PICKAXE. */
    public static final class_1792 field_8403 = tool("iron_pickaxe", class_1834.field_8923, class_1831.Kind.PICKAXE);
    /** IRON_SWORD. */
    public static final class_1792 field_8371 = tool("iron_sword", class_1834.field_8923, class_1831.Kind.SWORD);
    /** ITEM_FRAME. */
    public static final class_1792 field_8143 = item("item_frame");
    /** JIGSAW. */
    public static final class_1792 field_16538 = block("jigsaw");
    /** KELP. */
    public static final class_1792 field_17532 = block("kelp");
    /** KNOWLEDGE_BOOK. */
    public static final class_1792 field_8361 = item("knowledge_book", 1);
    /** LADDER. */
    public static final class_1792 field_8121 = block("ladder");
    /** LANTERN. */
    public static final class_1792 field_16539 = block("lantern");
    /** LAPIS_LAZULI. */
    public static final class_1792 field_8759 = item("lapis_lazuli");
    /** LAVA_BUCKET. */
    public static final class_1792 field_8187 = item("lava_bucket", 1);
    /** LEAD. */
    public static final class_1792 field_8719 = item("lead");
    /** LEATHER. */
    public static final class_1792 field_8745 = item("leather");
    /** LEVER. */
    public static final class_1792 field_8865 = block("lever");
    /** LIGHT. */
    public static final class_1792 field_30904 = block("light");
    /** LIGHTNING_ROD. */
    public static final class_1792 field_27051 = block("lightning_rod");
    /** LOOM. */
    public static final class_1792 field_8772 = block("loom");
    /** MAGMA_BLOCK. */
    public static final class_1792 field_8354 = block("magma_block");
    /** MAGMA_CREAM. */
    public static final class_1792 field_8135 = item("magma_cream");
    /** MAP. */
    public static final class_1792 field_8895 = item("map");
    /** MILK_BUCKET. */
    public static final class_1792 field_8103 = item("milk_bucket", 1);
    /** MINECART. */
    public static final class_1792 field_8045 = item("minecart", 1);
    /** NETHERITE_INGOT. */
    public static final class_1792 field_22020 = item("netherite_ingot");
    /** NETHERITE_PICKAXE. */
    public static final class_1792 field_22024 = tool("netherite_pickaxe", class_1834.field_22033, class_1831.Kind.PICKAXE);
    /** NETHERITE_SCRAP. */
    public static final class_1792 field_22021 = item("netherite_scrap");
    /** OAK_LEAVES. */
    public static final class_1792 field_17503 = block("oak_leaves");
    /** OAK_LOG. */
    public static final class_1792 field_8583 = block("oak_log");
    /** OAK_SIGN. */
    public static final class_1792 field_8788 = block("oak_sign");
    /** OBSERVER. */
    public static final class_1792 field_8537 = block("observer");
    /** OBSIDIAN. */
    public static final class_1792 field_8281 = block("obsidian");
    /** OMINOUS_BOTTLE. */
    public static final class_1792 field_50140 = item("ominous_bottle");
    /** ORANGE_WOOL. */
    public static final class_1792 field_19045 = block("orange_wool");
    /** PAPER. */
    public static final class_1792 field_8407 = item("paper");
    /** PHANTOM_MEMBRANE. */
    public static final class_1792 field_8614 = item("phantom_membrane");
    /** PINK_WOOL. */
    public static final class_1792 field_19050 = block("pink_wool");
    /** PISTON. */
    public static final class_1792 field_8249 = block("piston");
    /** PLAYER_HEAD. */
    public static final class_1792 field_8575 = block("player_head");
    /** POWERED_RAIL. */
    public static final class_1792 field_8848 = block("powered_rail");
    /** PUFFERFISH. */
    public static final class_1792 field_8323 = item("pufferfish");
    /** PUMPKIN. */
    public static final class_1792 field_17518 = block("pumpkin");
    /** PURPLE_WOOL. */
    public static final class_1792 field_19054 = block("purple_wool");
    /** RABBIT_FOOT. */
    public static final class_1792 field_8073 = item("rabbit_foot");
    /** RAIL. */
    public static final class_1792 field_8129 = block("rail");
    /** REDSTONE. */
    public static final class_1792 field_8725 = block("redstone");
    /** REDSTONE_TORCH. */
    public static final class_1792 field_8530 = block("redstone_torch");
    /** RED_BED. */
    public static final class_1792 field_8789 = block("red_bed");
    /** RED_WOOL. */
    public static final class_1792 field_19058 = block("red_wool");
    /** REINFORCED_DEEPSLATE. */
    public static final class_1792 field_38418 = block("reinforced_deepslate");
    /** REPEATER. */
    public static final class_1792 field_8619 = block("repeater");
    /** REPEATING_COMMAND_BLOCK. */
    public static final class_1792 field_8468 = block("repeating_command_block");
    /** ROTTEN_FLESH. */
    public static final class_1792 field_8511 = item("rotten_flesh");
    /** SADDLE. */
    public static final class_1792 field_8175 = item("saddle", 1);
    /** SAND. */
    public static final class_1792 field_8858 = block("sand");
    /** SCAFFOLDING. */
    public static final class_1792 field_16482 = block("scaffolding");
    /** SCULK_SENSOR. */
    public static final class_1792 field_28101 = block("sculk_sensor");
    /** SCULK_SHRIEKER. */
    public static final class_1792 field_37538 = block("sculk_shrieker");
    /** SHEARS. */
    public static final class_1792 field_8868 = register("shears", new class_1792(new class_1792.Settings().maxDamage(238).correctFor("cobweb")));
    /** SHIELD. */
    public static final class_1792 field_8255 = damageable("shield", 336);
    /** SHULKER_BOX. */
    public static final class_1792 field_8545 = block("shulker_box");
    /** SHULKER_SHELL. */
    public static final class_1792 field_8815 = item("shulker_shell");
    /** SKELETON_SKULL. */
    public static final class_1792 field_8398 = block("skeleton_skull");
    /** SLIME_BALL. */
    public static final class_1792 field_8777 = item("slime_ball");
    /** SMITHING_TABLE. */
    public static final class_1792 field_16308 = block("smithing_table");
    /** SMOKER. */
    public static final class_1792 field_16309 = block("smoker");
    /** SNOWBALL. */
    public static final class_1792 field_8543 = item("snowball", 16);
    /** SOUL_SAND. */
    public static final class_1792 field_8067 = block("soul_sand");
    /** SPAWNER. */
    public static final class_1792 field_8849 = block("spawner");
    /** SPIDER_EYE. */
    public static final class_1792 field_8680 = item("spider_eye");
    /** SPYGLASS. */
    public static final class_1792 field_27070 = item("spyglass", 1);
    /** STICK. */
    public static final class_1792 field_8600 = item("stick");
    /** STICKY_PISTON. */
    public static final class_1792 field_8105 = block("sticky_piston");
    /** STRING. */
    public static final class_1792 field_8276 = block("string");
    /** STRUCTURE_BLOCK. */
    public static final class_1792 field_8238 = block("structure_block");
    /** STRUCTURE_VOID. */
    public static final class_1792 field_8615 = block("structure_void");
    /** SUGAR. */
    public static final class_1792 field_8479 = item("sugar");
    /** SUGAR_CANE. */
    public static final class_1792 field_17531 = block("sugar_cane");
    /** TNT. */
    public static final class_1792 field_8626 = block("tnt");
    /** TORCH. */
    public static final class_1792 field_8810 = block("torch");
    /** TOTEM_OF_UNDYING. */
    public static final class_1792 field_8288 = item("totem_of_undying", 1);
    /** TRIDENT. */
    public static final class_1792 field_8547 = damageable("trident", 250);
    /** TRIPWIRE_HOOK. */
    public static final class_1792 field_8366 = block("tripwire_hook");
    /** WATER_BUCKET. */
    public static final class_1792 field_8705 = item("water_bucket", 1);
    /** WHEAT_SEEDS. */
    public static final class_1792 field_8317 = block("wheat_seeds");
    /** WHITE_WOOL. */
    public static final class_1792 field_19044 = block("white_wool");
    /** WITHER_SKELETON_SKULL. */
    public static final class_1792 field_8791 = block("wither_skeleton_skull");
    /** WOODEN_PICKAXE. */
    public static final class_1792 field_8647 = tool("wooden_pickaxe", class_1834.field_8922, class_1831.Kind.PICKAXE);
    /** WOODEN_SWORD. */
    public static final class_1792 field_8091 = tool("wooden_sword", class_1834.field_8922, class_1831.Kind.SWORD);
    /** WRITABLE_BOOK. */
    public static final class_1792 field_8674 = item("writable_book", 1);
    /** YELLOW_WOOL. */
    public static final class_1792 field_19048 = block("yellow_wool");
    /** ZOMBIE_HEAD. */
    public static final class_1792 field_8470 = block("zombie_head");
    /** ZOMBIE_SPAWN_EGG. */
    public static final class_1792 field_8441 = item("zombie_spawn_egg");

    static {
        // Items the recipes and block drops name that the mod does not.
        item("bread");
        // In Items every one of these is a public constant, but here they are registered without a
        // field, so code reaches them only through the item registry by id.
        item("wheat");
        item("flint");
        item("raw_iron");
        item("charcoal");
        item("iron_nugget");
        item("carrot");
        tool("stone_pickaxe", class_1834.field_8927, class_1831.Kind.PICKAXE);
        tool("stone_sword", class_1834.field_8927, class_1831.Kind.SWORD);
        tool("golden_pickaxe", class_1834.field_8929, class_1831.Kind.PICKAXE);
        tool("wooden_axe", class_1834.field_8922, class_1831.Kind.AXE);
        tool("stone_axe", class_1834.field_8927, class_1831.Kind.AXE);
        tool("iron_axe", class_1834.field_8923, class_1831.Kind.AXE);
        tool("diamond_axe", class_1834.field_8930, class_1831.Kind.AXE);
        tool("wooden_shovel", class_1834.field_8922, class_1831.Kind.SHOVEL);
        tool("stone_shovel", class_1834.field_8927, class_1831.Kind.SHOVEL);
        tool("iron_shovel", class_1834.field_8923, class_1831.Kind.SHOVEL);
        tool("diamond_shovel", class_1834.field_8930, class_1831.Kind.SHOVEL);
        tool("iron_hoe", class_1834.field_8923, class_1831.Kind.HOE);
    }

    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(path), item);
    }

    private static class_1792 item(String path) {
        return register(path, new class_1792(new class_1792.Settings()));
    }

    private static class_1792 item(String path, int maxCount) {
        return register(path, new class_1792(new class_1792.Settings().maxCount(maxCount)));
    }

    private static class_1792 damageable(String path, int maxDamage) {
        return register(path, new class_1792(new class_1792.Settings().maxDamage(maxDamage)));
    }

    private static class_1792 tool(String path, class_1832 material, class_1831.Kind kind) {
        return register(path, new class_1831(material, kind, new class_1792.Settings()));
    }

    private static class_1792 armor(String path, class_1738.Slot slot, int durability) {
        return register(path, new class_1738(slot, new class_1792.Settings().maxDamage(durability)));
    }

    /** The block item Blocks registered under this id. */
    private static class_1792 block(String path) {
        // The game's Items builds each block item itself from its block. Here the lookup only
        // finds what Blocks already registered, so a path that Blocks lacks stops class loading
        // with IllegalStateException.
        class_1792 item = ((class_7923.StandInRegistry<class_1792>) class_7923.field_41178)
            .peek(class_2960.method_60656(path));
        if (item == null) {
            throw new IllegalStateException("No block item " + path);
        }
        return item;
    }
}
