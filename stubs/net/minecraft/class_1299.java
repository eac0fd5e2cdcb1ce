// Stand-in for Minecraft 1.21.1's EntityType (class_1299): only the members this mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Every vanilla entity type, registered in Registries.ENTITY_TYPE with its spawn group, size, health and the class
 * its entities get (HostileEntity for the hostile mobs, MobEntity for the other mobs, the special entity classes).
 */
public class class_1299<T extends class_1297> implements class_5575<class_1297, T> {
    private static final Map<String, class_1299<?>> BY_ID = new HashMap<>();

    /**
     * The mobs here build only a plain HostileEntity or MobEntity, except the wither, ender_dragon
     * and bat entries. In Minecraft each mob has its own entity class, so an instanceof check
     * against a specific mob class never matches an entity from this stub.
     */
    public static final class_1299<class_1588> field_6099 = register("blaze", class_1588::new, class_1311.field_6302, 0.6F, 1.8F, 20.0F).makeFireImmune().speed(0.23).attack(6.0);
    private static final class_1299<class_1588> BOGGED = register("bogged", class_1588::new, class_1311.field_6302, 0.6F, 1.99F, 16.0F);
    private static final class_1299<class_1588> BREEZE = register("breeze", class_1588::new, class_1311.field_6302, 0.6F, 1.77F, 30.0F);
    public static final class_1299<class_1588> field_6084 = register("cave_spider", class_1588::new, class_1311.field_6302, 0.7F, 0.5F, 12.0F).speed(0.3);
    public static final class_1299<class_1588> field_6046 = register("creeper", class_1588::new, class_1311.field_6302, 0.6F, 1.7F, 20.0F);
    public static final class_1299<class_1588> field_6123 = register("drowned", class_1588::new, class_1311.field_6302, 0.6F, 1.95F, 20.0F).speed(0.23).attack(3.0);
    public static final class_1299<class_1588> field_6086 = register("elder_guardian", class_1588::new, class_1311.field_6302, 1.9975F, 1.9975F, 80.0F);
    public static final class_1299<class_1588> field_6091 = register("enderman", class_1588::new, class_1311.field_6302, 0.6F, 2.9F, 40.0F).speed(0.3).attack(7.0);
    private static final class_1299<class_1588> ENDERMITE = register("endermite", class_1588::new, class_1311.field_6302, 0.4F, 0.3F, 8.0F);
    public static final class_1299<class_1588> field_6090 = register("evoker", class_1588::new, class_1311.field_6302, 0.6F, 1.95F, 24.0F).speed(0.5);
    private static final class_1299<class_1588> GIANT = register("giant", class_1588::new, class_1311.field_6302, 3.6F, 12.0F, 100.0F);
    private static final class_1299<class_1588> GUARDIAN = register("guardian", class_1588::new, class_1311.field_6302, 0.85F, 0.85F, 30.0F);
    public static final class_1299<class_1588> field_6071 = register("husk", class_1588::new, class_1311.field_6302, 0.6F, 1.95F, 20.0F).speed(0.23).attack(3.0);
    private static final class_1299<class_1588> ILLUSIONER = register("illusioner", class_1588::new, class_1311.field_6302, 0.6F, 1.95F, 32.0F);
    public static final class_1299<class_1588> field_22281 = register("piglin", class_1588::new, class_1311.field_6302, 0.6F, 1.95F, 16.0F).attack(5.0);
    private static final class_1299<class_1588> PIGLIN_BRUTE = register("piglin_brute", class_1588::new, class_1311.field_6302, 0.6F, 1.95F, 50.0F);
    public static final class_1299<class_1588> field_6105 = register("pillager", class_1588::new, class_1311.field_6302, 0.6F, 1.95F, 24.0F).speed(0.35);
    public static final class_1299<class_1588> field_6134 = register("ravager", class_1588::new, class_1311.field_6302, 1.95F, 2.2F, 100.0F).speed(0.3).attack(12.0);
    public static final class_1299<class_1588> field_6125 = register("silverfish", class_1588::new, class_1311.field_6302, 0.4F, 0.3F, 8.0F).speed(0.25).attack(1.0);
    public static final class_1299<class_1588> field_6137 = register("skeleton", class_1588::new, class_1311.field_6302, 0.6F, 1.99F, 20.0F);
    public static final class_1299<class_1588> field_6079 = register("spider", class_1588::new, class_1311.field_6302, 1.4F, 0.9F, 16.0F).speed(0.3);
    public static final class_1299<class_1588> field_6098 = register("stray", class_1588::new, class_1311.field_6302, 0.6F, 1.99F, 20.0F);
    private static final class_1299<class_1588> VEX = register("vex", class_1588::new, class_1311.field_6302, 0.4F, 0.8F, 14.0F);
    public static final class_1299<class_1588> field_6117 = register("vindicator", class_1588::new, class_1311.field_6302, 0.6F, 1.95F, 24.0F).speed(0.35).attack(5.0);
    public static final class_1299<class_1588> field_38095 = register("warden", class_1588::new, class_1311.field_6302, 0.9F, 2.9F, 500.0F).makeFireImmune().speed(0.3).attack(30.0);
    public static final class_1299<class_1588> field_6145 = register("witch", class_1588::new, class_1311.field_6302, 0.6F, 1.95F, 26.0F).speed(0.25);
    public static final class_1299<class_1528> field_6119 = register("wither", class_1528::new, class_1311.field_6302, 0.9F, 3.5F, 300.0F).makeFireImmune();
    public static final class_1299<class_1588> field_6076 = register("wither_skeleton", class_1588::new, class_1311.field_6302, 0.7F, 2.4F, 20.0F).makeFireImmune().attack(8.0);
    private static final class_1299<class_1588> ZOGLIN = register("zoglin", class_1588::new, class_1311.field_6302, 1.3965F, 1.4F, 40.0F).makeFireImmune();
    public static final class_1299<class_1588> field_6051 = register("zombie", class_1588::new, class_1311.field_6302, 0.6F, 1.95F, 20.0F).speed(0.23).attack(3.0);
    public static final class_1299<class_1588> field_6054 = register("zombie_villager", class_1588::new, class_1311.field_6302, 0.6F, 1.95F, 20.0F).speed(0.23).attack(3.0);
    private static final class_1299<class_1588> ZOMBIFIED_PIGLIN = register("zombified_piglin", class_1588::new, class_1311.field_6302, 0.6F, 1.95F, 20.0F).makeFireImmune().attack(5.0);
    public static final class_1299<class_1510> field_6116 = register("ender_dragon", class_1510::new, class_1311.field_6302, 16.0F, 8.0F, 200.0F).makeFireImmune();
    public static final class_1299<class_1308> field_6107 = register("ghast", class_1308::new, class_1311.field_6302, 4.0F, 4.0F, 10.0F).makeFireImmune();
    public static final class_1299<class_1308> field_21973 = register("hoglin", class_1308::new, class_1311.field_6302, 1.3965F, 1.4F, 40.0F).attack(6.0);
    /**
     * Slimes and magma cubes get one fixed box and 1.0 health, which is the smallest slime size.
     * In Minecraft they get a random size at spawn, and their box and health grow with it.
     */
    public static final class_1299<class_1308> field_6102 = register("magma_cube", class_1308::new, class_1311.field_6302, 0.52F, 0.52F, 1.0F).makeFireImmune();
    public static final class_1299<class_1308> field_6078 = register("phantom", class_1308::new, class_1311.field_6302, 0.9F, 0.5F, 20.0F);
    public static final class_1299<class_1308> field_6109 = register("shulker", class_1308::new, class_1311.field_6302, 1.0F, 1.0F, 30.0F);
    public static final class_1299<class_1308> field_6069 = register("slime", class_1308::new, class_1311.field_6302, 0.52F, 0.52F, 1.0F);
    private static final class_1299<class_1308> ALLAY = register("allay", class_1308::new, class_1311.field_6294, 0.35F, 0.6F, 20.0F);
    private static final class_1299<class_1308> ARMADILLO = register("armadillo", class_1308::new, class_1311.field_6294, 0.7F, 0.65F, 12.0F);
    public static final class_1299<class_1308> field_28315 = register("axolotl", class_1308::new, class_1311.field_30092, 0.75F, 0.42F, 14.0F);
    private static final class_1299<class_1308> BEE = register("bee", class_1308::new, class_1311.field_6294, 0.7F, 0.6F, 10.0F);
    private static final class_1299<class_1308> CAMEL = register("camel", class_1308::new, class_1311.field_6294, 1.7F, 2.375F, 32.0F);
    private static final class_1299<class_1308> CAT = register("cat", class_1308::new, class_1311.field_6294, 0.6F, 0.7F, 10.0F);
    public static final class_1299<class_1308> field_6132 = register("chicken", class_1308::new, class_1311.field_6294, 0.4F, 0.7F, 4.0F);
    public static final class_1299<class_1308> field_6085 = register("cow", class_1308::new, class_1311.field_6294, 0.9F, 1.4F, 10.0F);
    private static final class_1299<class_1308> DONKEY = register("donkey", class_1308::new, class_1311.field_6294, 1.3965F, 1.5F, 15.0F);
    public static final class_1299<class_1308> field_17943 = register("fox", class_1308::new, class_1311.field_6294, 0.6F, 0.7F, 10.0F);
    private static final class_1299<class_1308> FROG = register("frog", class_1308::new, class_1311.field_6294, 0.5F, 0.5F, 10.0F);
    private static final class_1299<class_1308> GOAT = register("goat", class_1308::new, class_1311.field_6294, 0.9F, 1.3F, 10.0F);
    private static final class_1299<class_1308> HORSE = register("horse", class_1308::new, class_1311.field_6294, 1.3965F, 1.6F, 15.0F);
    public static final class_1299<class_1308> field_6074 = register("llama", class_1308::new, class_1311.field_6294, 0.9F, 1.87F, 15.0F);
    private static final class_1299<class_1308> MOOSHROOM = register("mooshroom", class_1308::new, class_1311.field_6294, 0.9F, 1.4F, 10.0F);
    private static final class_1299<class_1308> MULE = register("mule", class_1308::new, class_1311.field_6294, 1.3965F, 1.6F, 15.0F);
    private static final class_1299<class_1308> OCELOT = register("ocelot", class_1308::new, class_1311.field_6294, 0.6F, 0.7F, 10.0F);
    public static final class_1299<class_1308> field_6146 = register("panda", class_1308::new, class_1311.field_6294, 1.3F, 1.25F, 20.0F);
    private static final class_1299<class_1308> PARROT = register("parrot", class_1308::new, class_1311.field_6294, 0.5F, 0.9F, 6.0F);
    public static final class_1299<class_1308> field_6093 = register("pig", class_1308::new, class_1311.field_6294, 0.9F, 0.9F, 10.0F);
    public static final class_1299<class_1308> field_6042 = register("polar_bear", class_1308::new, class_1311.field_6294, 1.4F, 1.4F, 30.0F);
    private static final class_1299<class_1308> RABBIT = register("rabbit", class_1308::new, class_1311.field_6294, 0.4F, 0.5F, 3.0F);
    public static final class_1299<class_1308> field_6115 = register("sheep", class_1308::new, class_1311.field_6294, 0.9F, 1.3F, 8.0F);
    private static final class_1299<class_1308> SKELETON_HORSE = register("skeleton_horse", class_1308::new, class_1311.field_6294, 1.3965F, 1.6F, 15.0F);
    private static final class_1299<class_1308> SNIFFER = register("sniffer", class_1308::new, class_1311.field_6294, 1.9F, 1.75F, 14.0F);
    public static final class_1299<class_1308> field_23214 = register("strider", class_1308::new, class_1311.field_6294, 0.9F, 1.7F, 20.0F).makeFireImmune();
    private static final class_1299<class_1308> TRADER_LLAMA = register("trader_llama", class_1308::new, class_1311.field_6294, 0.9F, 1.87F, 15.0F);
    public static final class_1299<class_1308> field_6113 = register("turtle", class_1308::new, class_1311.field_6294, 1.2F, 0.4F, 30.0F);
    private static final class_1299<class_1308> WOLF = register("wolf", class_1308::new, class_1311.field_6294, 0.6F, 0.85F, 8.0F);
    private static final class_1299<class_1308> ZOMBIE_HORSE = register("zombie_horse", class_1308::new, class_1311.field_6294, 1.3965F, 1.6F, 15.0F);
    private static final class_1299<class_1308> WANDERING_TRADER = register("wandering_trader", class_1308::new, class_1311.field_6294, 0.6F, 1.95F, 20.0F);
    public static final class_1299<class_1420> field_6108 = register("bat", class_1420::new, class_1311.field_6303, 0.5F, 0.9F, 6.0F);
    public static final class_1299<class_1308> field_6087 = register("dolphin", class_1308::new, class_1311.field_6300, 0.9F, 0.6F, 10.0F);
    private static final class_1299<class_1308> SQUID = register("squid", class_1308::new, class_1311.field_6300, 0.8F, 0.8F, 10.0F);
    private static final class_1299<class_1308> GLOW_SQUID = register("glow_squid", class_1308::new, class_1311.field_34447, 0.8F, 0.8F, 10.0F);
    private static final class_1299<class_1308> COD = register("cod", class_1308::new, class_1311.field_24460, 0.5F, 0.3F, 3.0F);
    private static final class_1299<class_1308> SALMON = register("salmon", class_1308::new, class_1311.field_24460, 0.7F, 0.4F, 3.0F);
    private static final class_1299<class_1308> PUFFERFISH = register("pufferfish", class_1308::new, class_1311.field_24460, 0.7F, 0.7F, 3.0F);
    private static final class_1299<class_1308> TROPICAL_FISH = register("tropical_fish", class_1308::new, class_1311.field_24460, 0.5F, 0.4F, 3.0F);
    private static final class_1299<class_1308> TADPOLE = register("tadpole", class_1308::new, class_1311.field_24460, 0.4F, 0.3F, 6.0F);
    private static final class_1299<class_1308> VILLAGER = register("villager", class_1308::new, class_1311.field_17715, 0.6F, 1.95F, 20.0F);
    private static final class_1299<class_1308> IRON_GOLEM = register("iron_golem", class_1308::new, class_1311.field_17715, 1.4F, 2.7F, 100.0F).attack(15.0);
    private static final class_1299<class_1308> SNOW_GOLEM = register("snow_golem", class_1308::new, class_1311.field_17715, 0.7F, 1.9F, 4.0F);
    public static final class_1299<class_1531> field_6131 = register("armor_stand", class_1531::new, class_1311.field_17715, 0.5F, 1.975F, 20.0F);
    public static final class_1299<class_1657> field_6097 = register("player", (Factory<class_1657>) null, class_1311.field_17715, 0.6F, 1.8F, 20.0F).speed(0.1).attack(1.0).notSummonable();
    public static final class_1299<class_1297> field_6083 = register("area_effect_cloud", class_1297::new, class_1311.field_17715, 6.0F, 0.5F, 0.0F);
    static final class_1299<class_1667> ARROW = register("arrow", class_1667::new, class_1311.field_17715, 0.5F, 0.5F, 0.0F);
    public static final class_1299<class_8113.class_8115> field_42460 = register("block_display", class_8113.class_8115::new, class_1311.field_17715, 0.0F, 0.0F, 0.0F);
    private static final class_1299<class_1297> BOAT = register("boat", class_1297::new, class_1311.field_17715, 1.375F, 0.5625F, 0.0F);
    private static final class_1299<class_1297> CHEST_BOAT = register("chest_boat", class_1297::new, class_1311.field_17715, 1.375F, 0.5625F, 0.0F);
    private static final class_1299<class_1297> CHEST_MINECART = register("chest_minecart", class_1297::new, class_1311.field_17715, 0.98F, 0.7F, 0.0F);
    private static final class_1299<class_1297> COMMAND_BLOCK_MINECART = register("command_block_minecart", class_1297::new, class_1311.field_17715, 0.98F, 0.7F, 0.0F);
    private static final class_1299<class_1297> DRAGON_FIREBALL = register("dragon_fireball", class_1297::new, class_1311.field_17715, 1.0F, 1.0F, 0.0F);
    private static final class_1299<class_1297> EGG = register("egg", class_1297::new, class_1311.field_17715, 0.25F, 0.25F, 0.0F);
    public static final class_1299<class_1297> field_6110 = register("end_crystal", class_1297::new, class_1311.field_17715, 2.0F, 2.0F, 0.0F);
    private static final class_1299<class_1297> ENDER_PEARL = register("ender_pearl", class_1297::new, class_1311.field_17715, 0.25F, 0.25F, 0.0F);
    private static final class_1299<class_1297> EVOKER_FANGS = register("evoker_fangs", class_1297::new, class_1311.field_17715, 0.5F, 0.8F, 0.0F);
    private static final class_1299<class_1297> EXPERIENCE_BOTTLE = register("experience_bottle", class_1297::new, class_1311.field_17715, 0.25F, 0.25F, 0.0F);
    public static final class_1299<class_1297> field_6044 = register("experience_orb", class_1297::new, class_1311.field_17715, 0.5F, 0.5F, 0.0F);
    private static final class_1299<class_1297> EYE_OF_ENDER = register("eye_of_ender", class_1297::new, class_1311.field_17715, 0.25F, 0.25F, 0.0F);
    public static final class_1299<class_1540> field_6089 = register("falling_block", class_1540::new, class_1311.field_17715, 0.98F, 0.98F, 0.0F);
    private static final class_1299<class_1297> FIREBALL = register("fireball", class_1297::new, class_1311.field_17715, 1.0F, 1.0F, 0.0F);
    static final class_1299<class_1671> FIREWORK_ROCKET = register("firework_rocket", class_1671::new, class_1311.field_17715, 0.25F, 0.25F, 0.0F);
    private static final class_1299<class_1297> FISHING_BOBBER = register("fishing_bobber", (Factory<class_1297>) null, class_1311.field_17715, 0.25F, 0.25F, 0.0F).notSummonable();
    private static final class_1299<class_1297> FURNACE_MINECART = register("furnace_minecart", class_1297::new, class_1311.field_17715, 0.98F, 0.7F, 0.0F);
    private static final class_1299<class_1297> GLOW_ITEM_FRAME = register("glow_item_frame", class_1297::new, class_1311.field_17715, 0.5F, 0.5F, 0.0F);
    private static final class_1299<class_1297> HOPPER_MINECART = register("hopper_minecart", class_1297::new, class_1311.field_17715, 0.98F, 0.7F, 0.0F);
    private static final class_1299<class_1297> INTERACTION = register("interaction", class_1297::new, class_1311.field_17715, 0.0F, 0.0F, 0.0F);
    public static final class_1299<class_1542> field_6052 = register("item", class_1542::new, class_1311.field_17715, 0.25F, 0.25F, 0.0F);
    public static final class_1299<class_8113.class_8122> field_42456 = register("item_display", class_8113.class_8122::new, class_1311.field_17715, 0.0F, 0.0F, 0.0F);
    private static final class_1299<class_1297> ITEM_FRAME = register("item_frame", class_1297::new, class_1311.field_17715, 0.5F, 0.5F, 0.0F);
    private static final class_1299<class_1297> LEASH_KNOT = register("leash_knot", class_1297::new, class_1311.field_17715, 0.375F, 0.5F, 0.0F);
    public static final class_1299<class_1538> field_6112 = register("lightning_bolt", class_1538::new, class_1311.field_17715, 0.0F, 0.0F, 0.0F);
    private static final class_1299<class_1297> LLAMA_SPIT = register("llama_spit", class_1297::new, class_1311.field_17715, 0.25F, 0.25F, 0.0F);
    private static final class_1299<class_1297> MARKER = register("marker", class_1297::new, class_1311.field_17715, 0.0F, 0.0F, 0.0F);
    private static final class_1299<class_1297> MINECART = register("minecart", class_1297::new, class_1311.field_17715, 0.98F, 0.7F, 0.0F);
    private static final class_1299<class_1297> OMINOUS_ITEM_SPAWNER = register("ominous_item_spawner", class_1297::new, class_1311.field_17715, 0.25F, 0.25F, 0.0F);
    private static final class_1299<class_1297> PAINTING = register("painting", class_1297::new, class_1311.field_17715, 0.5F, 0.5F, 0.0F);
    private static final class_1299<class_1297> POTION = register("potion", class_1297::new, class_1311.field_17715, 0.25F, 0.25F, 0.0F);
    private static final class_1299<class_1297> SHULKER_BULLET = register("shulker_bullet", class_1297::new, class_1311.field_17715, 0.3125F, 0.3125F, 0.0F);
    private static final class_1299<class_1297> SMALL_FIREBALL = register("small_fireball", class_1297::new, class_1311.field_17715, 0.3125F, 0.3125F, 0.0F);
    static final class_1299<class_1680> SNOWBALL = register("snowball", class_1680::new, class_1311.field_17715, 0.25F, 0.25F, 0.0F);
    private static final class_1299<class_1297> SPAWNER_MINECART = register("spawner_minecart", class_1297::new, class_1311.field_17715, 0.98F, 0.7F, 0.0F);
    private static final class_1299<class_1297> SPECTRAL_ARROW = register("spectral_arrow", class_1297::new, class_1311.field_17715, 0.5F, 0.5F, 0.0F);
    private static final class_1299<class_1297> TEXT_DISPLAY = register("text_display", class_1297::new, class_1311.field_17715, 0.0F, 0.0F, 0.0F);
    public static final class_1299<class_1541> field_6063 = register("tnt", class_1541::new, class_1311.field_17715, 0.98F, 0.98F, 0.0F);
    private static final class_1299<class_1297> TNT_MINECART = register("tnt_minecart", class_1297::new, class_1311.field_17715, 0.98F, 0.7F, 0.0F);
    private static final class_1299<class_1297> TRIDENT = register("trident", class_1297::new, class_1311.field_17715, 0.5F, 0.5F, 0.0F);
    private static final class_1299<class_1297> WIND_CHARGE = register("wind_charge", class_1297::new, class_1311.field_17715, 0.3125F, 0.3125F, 0.0F);
    private static final class_1299<class_1297> BREEZE_WIND_CHARGE = register("breeze_wind_charge", class_1297::new, class_1311.field_17715, 0.3125F, 0.3125F, 0.0F);
    private static final class_1299<class_1297> WITHER_SKULL = register("wither_skull", class_1297::new, class_1311.field_17715, 0.3125F, 0.3125F, 0.0F);

    private final String path;
    private final Factory<T> factory;
    private final class_1311 spawnGroup;
    private final float width;
    private final float height;
    /**
     * Health, speed, attack damage and fire immunity are kept on the type here. Minecraft keeps a
     * type's default attributes in a separate registry, not on EntityType. The defaults of 0.25
     * speed and 2.0 attack apply to every entry that does not call speed or attack.
     */
    private final float maxHealth;
    private double movementSpeed = 0.25;
    private double attackDamage = 2.0;
    private boolean fireImmune;
    private boolean summonable = true;

    /** EntityType.EntityFactory. */
    @FunctionalInterface
    public interface Factory<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    private class_1299(String path, Factory<T> factory, class_1311 spawnGroup, float width, float height, float maxHealth) {
        this.path = path;
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
    }

    private static <T extends class_1297> class_1299<T> register(String path, Factory<T> factory, class_1311 group, float width,
            float height, float maxHealth) {
        class_1299<T> type = new class_1299<>(path, factory, group, width, height, maxHealth);
        BY_ID.put("minecraft:" + path, type);
        class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(path), type);
        return type;
    }

    private class_1299<T> makeFireImmune() { fireImmune = true; return this; }

    private class_1299<T> speed(double speed) { movementSpeed = speed; return this; }

    private class_1299<T> attack(double damage) { attackDamage = damage; return this; }

    private class_1299<T> notSummonable() { summonable = false; return this; }

    float width() { return width; }

    float height() { return height; }

    /**
     * Every type registered with 0.0 health, which covers all the non-living entries, reads as
     * 20.0 here.
     */
    double maxHealth() { return maxHealth > 0 ? maxHealth : 20.0; }

    double movementSpeed() { return movementSpeed; }

    double attackDamage() { return attackDamage; }

    boolean fireImmune() { return fireImmune; }

    public T method_5883(class_1937 world) {
        // Entity types are never gated on world features here. Minecraft's create(World) returns
        // null when the type is not enabled in the world's feature set.
        return factory == null ? null : factory.create(this, world);
    }

    /** Creates the entity at the block's bottom centre, adds it to the world and returns it (null if it cannot be made). */
    public T method_47821(class_3218 world, class_2338 pos, class_3730 reason) {
        T entity = method_5883(world);
        if (entity == null) return null;
        // The yaw comes from the entity's own random here, while Minecraft draws it from the
        // world's random.
        float yaw = world == null ? 0.0F : entity.method_59922().method_43057() * 360.0F - 180.0F;
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0.0F);
        // Head and body yaw are set for any LivingEntity here, and MobEntity.initialize never
        // runs, so a spawned mob gets no spawn-time equipment or random variant. Minecraft sets
        // these yaws only for a MobEntity, runs initialize and plays its ambient sound.
        if (entity instanceof class_1309 living) {
            living.method_5847(yaw);
            living.method_5636(yaw);
        }
        // Only the entity itself is added here. Minecraft spawns it together with its passengers.
        world.method_8649(entity);
        return entity;
    }

    public static class_2960 method_5890(class_1299<?> type) {
        return class_2960.method_60656(type.path);
    }

    public static Optional<class_1299<?>> method_5898(String id) {
        class_2960 parsed = class_2960.method_12829(id);
        return parsed == null ? Optional.empty() : Optional.ofNullable(BY_ID.get(parsed.toString()));
    }

    public class_1311 method_5891() { return spawnGroup; }

    public boolean method_5896() { return summonable; }

    /** EntityType.getTranslationKey. */
    public String method_5882() { return "entity.minecraft." + path; }

    public class_2561 method_5897() { return class_2561.method_43471(method_5882()); }

    /** TypeFilter.downcast: the entity when it is of this type. */
    @SuppressWarnings("unchecked")
    public T method_31796(class_1297 entity) {
        // A null entity gives null here, whereas Minecraft reads its type directly and would
        // throw.
        return entity != null && entity.method_5864() == this ? (T) entity : null;
    }

    /** TypeFilter.getBaseClass. */
    public Class<? extends class_1297> method_31794() { return class_1297.class; }

    @Override
    public String toString() { return "entity.minecraft." + path; }
}
