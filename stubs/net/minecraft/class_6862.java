// Stand-in for Minecraft 1.21.1's TagKey (class_6862): only the members this mod calls.
package net.minecraft;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A tag of a registry. The stand-in keeps each tag's members (ids of the registry's values) here, filled by the
 * tag holders (BlockTags, DamageTypeTags) with the vanilla members.
 */
public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    private static final Map<class_6862<?>, Set<class_2960>> MEMBERS = new ConcurrentHashMap<>();

    /** of: the tag with this id in the registry (stand-in name). */
    public static <T> class_6862<T> of(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    /** Defines a tag with its member ids (paths in the minecraft namespace); used by the tag holders. */
    static <T> class_6862<T> define(class_5321<? extends class_2378<T>> registry, String path, String... members) {
        class_6862<T> tag = of(registry, class_2960.method_60656(path));
        Set<class_2960> ids = new java.util.HashSet<>();
        for (String member : members) {
            ids.add(class_2960.method_60656(member));
        }
        MEMBERS.put(tag, Set.copyOf(ids));
        return tag;
    }

    /** Whether the value with this id is in the tag (stand-in helper). */
    public boolean contains(class_2960 valueId) {
        return valueId != null && MEMBERS.getOrDefault(this, Set.of()).contains(valueId);
    }

    /** The member ids (stand-in helper). */
    public Set<class_2960> members() {
        return MEMBERS.getOrDefault(this, Set.of());
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.method_29177() + " / " + id + "]";
    }
}
