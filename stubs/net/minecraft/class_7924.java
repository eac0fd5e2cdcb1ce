// Stand-in for Minecraft 1.21.1's RegistryKeys (class_7924): only the members this mod calls.
package net.minecraft;

/** Keys of the registries. The mod reads ENCHANTMENT; the others (readable names) are the stand-in's own. */
public class class_7924 {
    /** ENCHANTMENT: the dynamic registry held by the DynamicRegistryManager. */
    public static final class_5321<class_2378<class_1887>> field_41265 = of("enchantment");
    /** DAMAGE_TYPE. */
    public static final class_5321<class_2378<Object>> field_42534 = of("damage_type");
    public static final class_5321<class_2378<class_2248>> BLOCK = of("block");
    public static final class_5321<class_2378<class_1792>> ITEM = of("item");
    public static final class_5321<class_2378<class_1299<?>>> ENTITY_TYPE = of("entity_type");
    public static final class_5321<class_2378<class_1291>> STATUS_EFFECT = of("mob_effect");
    public static final class_5321<class_2378<class_3414>> SOUND_EVENT = of("sound_event");
    public static final class_5321<class_2378<class_2394>> PARTICLE_TYPE = of("particle_type");
    public static final class_5321<class_2378<class_1937>> WORLD = of("dimension");

    private static <T> class_5321<class_2378<T>> of(String path) {
        return class_5321.ofRegistry(class_2960.method_60656(path));
    }
}
