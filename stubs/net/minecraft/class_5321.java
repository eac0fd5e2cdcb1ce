// Stand-in for Minecraft 1.21.1's RegistryKey (class_5321): only the members this mod calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A value's key: the id of its registry plus its own id. Keys are interned, so == and equals agree. */
public final class class_5321<T> {
    private static final class_2960 ROOT = class_2960.method_60656("root");
    private static final Map<String, class_5321<?>> INTERNED = new ConcurrentHashMap<>();

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** of: the key of a value in the given registry. */
    @SuppressWarnings("unchecked")
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return (class_5321<T>) intern(registry.value, value);
    }

    /** The key of a registry itself (stand-in helper; the game's ofRegistry). */
    @SuppressWarnings("unchecked")
    public static <T> class_5321<class_2378<T>> ofRegistry(class_2960 registry) {
        return (class_5321<class_2378<T>>) intern(ROOT, registry);
    }

    private static class_5321<?> intern(class_2960 registry, class_2960 value) {
        return INTERNED.computeIfAbsent(registry + " / " + value, k -> new class_5321<>(registry, value));
    }

    /** getValue: the value's own id. */
    public class_2960 method_29177() {
        return value;
    }

    /** The id of the registry the key belongs to (stand-in helper; the game's getRegistry). */
    public class_2960 getRegistry() {
        return registry;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_5321<?> other && registry.equals(other.registry) && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
