// Stand-in for Minecraft 1.21.1's ParticleTypes (class_2398): only the members this mod calls.
package net.minecraft;

/** The simple particle types the mod shows, registered in PARTICLE_TYPE under their vanilla ids. */
public class class_2398 {
    /** CLOUD. */
    public static final class_2400 field_11204 = register("cloud");
    /** CRIT. */
    public static final class_2400 field_11205 = register("crit");
    /** ELECTRIC_SPARK. */
    public static final class_2400 field_29644 = register("electric_spark");
    /** ENCHANT. */
    public static final class_2400 field_11215 = register("enchant");
    /** END_ROD. */
    public static final class_2400 field_11207 = register("end_rod");
    /** EXPLOSION. */
    public static final class_2400 field_11236 = register("explosion");
    /** HAPPY_VILLAGER. */
    public static final class_2400 field_11211 = register("happy_villager");
    /** LARGE_SMOKE. */
    public static final class_2400 field_11237 = register("large_smoke");
    /** NOTE. */
    public static final class_2400 field_11224 = register("note");
    /** PORTAL. */
    public static final class_2400 field_11214 = register("portal");
    /** REVERSE_PORTAL. */
    public static final class_2400 field_23190 = register("reverse_portal");
    /** SMOKE. */
    public static final class_2400 field_11251 = register("smoke");
    /** TOTEM_OF_UNDYING. */
    public static final class_2400 field_11220 = register("totem_of_undying");

    private static class_2400 register(String path) {
        class_2960 id = class_2960.method_60656(path);
        return class_2378.method_10230(class_7923.PARTICLE_TYPE, id, new class_2400(id));
    }
}
