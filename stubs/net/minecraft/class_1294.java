// Stand-in for Minecraft 1.21.1's StatusEffects (class_1294): only the members this mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Every vanilla status effect, registered in Registries.STATUS_EFFECT; the fields the mod uses hold their entries. */
public class class_1294 {
    private static final Map<String, class_6880<class_1291>> BY_ID = new HashMap<>();

    public static final class_6880<class_1291> field_5904 = register(new class_1291("minecraft:speed", class_1291.Category.BENEFICIAL, false).method_5566(class_5134.field_23719, 0.2, class_1322.class_1323.field_6331));
    public static final class_6880<class_1291> field_5909 = register(new class_1291("minecraft:slowness", class_1291.Category.HARMFUL, false).method_5566(class_5134.field_23719, -0.15, class_1322.class_1323.field_6331));
    public static final class_6880<class_1291> field_5917 = register("haste", class_1291.Category.BENEFICIAL, false);
    public static final class_6880<class_1291> field_5901 = register("mining_fatigue", class_1291.Category.HARMFUL, false);
    public static final class_6880<class_1291> field_5910 = register(new class_1291("minecraft:strength", class_1291.Category.BENEFICIAL, false).method_5566(class_5134.field_23721, 3.0, class_1322.class_1323.field_6328));
    private static final class_6880<class_1291> INSTANT_HEALTH = register("instant_health", class_1291.Category.BENEFICIAL, true);
    public static final class_6880<class_1291> field_5921 = register("instant_damage", class_1291.Category.HARMFUL, true);
    public static final class_6880<class_1291> field_5913 = register(new class_1291("minecraft:jump_boost", class_1291.Category.BENEFICIAL, false).method_5566(class_5134.field_49079, 1.0, class_1322.class_1323.field_6328));
    public static final class_6880<class_1291> field_5916 = register("nausea", class_1291.Category.HARMFUL, false);
    public static final class_6880<class_1291> field_5924 = register("regeneration", class_1291.Category.BENEFICIAL, false);
    public static final class_6880<class_1291> field_5907 = register("resistance", class_1291.Category.BENEFICIAL, false);
    public static final class_6880<class_1291> field_5918 = register("fire_resistance", class_1291.Category.BENEFICIAL, false);
    private static final class_6880<class_1291> WATER_BREATHING = register("water_breathing", class_1291.Category.BENEFICIAL, false);
    public static final class_6880<class_1291> field_5905 = register("invisibility", class_1291.Category.BENEFICIAL, false);
    public static final class_6880<class_1291> field_5919 = register("blindness", class_1291.Category.HARMFUL, false);
    public static final class_6880<class_1291> field_5925 = register("night_vision", class_1291.Category.BENEFICIAL, false);
    public static final class_6880<class_1291> field_5903 = register("hunger", class_1291.Category.HARMFUL, false);
    public static final class_6880<class_1291> field_5911 = register(new class_1291("minecraft:weakness", class_1291.Category.HARMFUL, false).method_5566(class_5134.field_23721, -4.0, class_1322.class_1323.field_6328));
    public static final class_6880<class_1291> field_5899 = register("poison", class_1291.Category.HARMFUL, false);
    public static final class_6880<class_1291> field_5920 = register("wither", class_1291.Category.HARMFUL, false);
    public static final class_6880<class_1291> field_5914 = register(new class_1291("minecraft:health_boost", class_1291.Category.BENEFICIAL, false).method_5566(class_5134.field_23716, 4.0, class_1322.class_1323.field_6328));
    public static final class_6880<class_1291> field_5898 = register("absorption", class_1291.Category.BENEFICIAL, false);
    private static final class_6880<class_1291> SATURATION = register("saturation", class_1291.Category.BENEFICIAL, true);
    public static final class_6880<class_1291> field_5912 = register("glowing", class_1291.Category.NEUTRAL, false);
    public static final class_6880<class_1291> field_5902 = register("levitation", class_1291.Category.HARMFUL, false);
    public static final class_6880<class_1291> field_5926 = register("luck", class_1291.Category.BENEFICIAL, false);
    private static final class_6880<class_1291> UNLUCK = register("unluck", class_1291.Category.HARMFUL, false);
    public static final class_6880<class_1291> field_5906 = register("slow_falling", class_1291.Category.BENEFICIAL, false);
    private static final class_6880<class_1291> CONDUIT_POWER = register("conduit_power", class_1291.Category.BENEFICIAL, false);
    private static final class_6880<class_1291> DOLPHINS_GRACE = register("dolphins_grace", class_1291.Category.BENEFICIAL, false);
    public static final class_6880<class_1291> field_16595 = register("bad_omen", class_1291.Category.NEUTRAL, false);
    private static final class_6880<class_1291> HERO_OF_THE_VILLAGE = register("hero_of_the_village", class_1291.Category.BENEFICIAL, false);
    public static final class_6880<class_1291> field_38092 = register("darkness", class_1291.Category.HARMFUL, false);
    private static final class_6880<class_1291> TRIAL_OMEN = register("trial_omen", class_1291.Category.NEUTRAL, false);
    private static final class_6880<class_1291> RAID_OMEN = register("raid_omen", class_1291.Category.NEUTRAL, false);
    private static final class_6880<class_1291> WIND_CHARGED = register("wind_charged", class_1291.Category.HARMFUL, false);
    private static final class_6880<class_1291> WEAVING = register("weaving", class_1291.Category.HARMFUL, false);
    private static final class_6880<class_1291> OOZING = register("oozing", class_1291.Category.HARMFUL, false);
    private static final class_6880<class_1291> INFESTED = register("infested", class_1291.Category.HARMFUL, false);

    /**
     * Each effect here is a bare class_1291 built only from its id, its category and an instant
     * flag, with no color. In Minecraft the constructor also takes a color, and effects such as
     * poison, regeneration, wither, instant health and instant damage are built from their own
     * subclasses that carry their effect logic.
     */
    private static class_6880<class_1291> register(String path, class_1291.Category category, boolean instant) {
        return register(new class_1291("minecraft:" + path, category, instant));
    }

    private static class_6880<class_1291> register(class_1291 effect) {
        class_6880<class_1291> entry = class_2378.method_47985(class_7923.field_41174, class_2960.method_12829(effect.id()), effect);
        BY_ID.put(effect.id(), entry);
        return entry;
    }

    /** The registered entry for an effect id such as "minecraft:speed", or null. */
    static class_6880<class_1291> byId(String id) {
        return BY_ID.get(id);
    }
}
