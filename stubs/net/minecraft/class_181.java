// Stand-in for Minecraft 1.21.1's LootContextParameters (class_181): only the members this mod calls.
package net.minecraft;

/** The loot context parameters: the mod reads BLOCK_STATE and THIS_ENTITY; the others are the stand-in's. */
public class class_181 {
    /** THIS_ENTITY: the entity whose loot it is (the killed mob, the chest opener...). */
    public static final class_169<class_1297> field_1226 = of("this_entity");
    /** BLOCK_STATE: the broken block's state. */
    public static final class_169<class_2680> field_1224 = of("block_state");
    public static final class_169<class_1297> ATTACKING_ENTITY = of("attacking_entity");
    public static final class_169<class_1282> DAMAGE_SOURCE = of("damage_source");
    public static final class_169<class_243> ORIGIN = of("origin");
    public static final class_169<class_1799> TOOL = of("tool");
    public static final class_169<class_2586> BLOCK_ENTITY = of("block_entity");

    private static <T> class_169<T> of(String path) {
        return new class_169<>(class_2960.method_60656(path));
    }
}
