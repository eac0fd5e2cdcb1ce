// Stand-in for Minecraft 1.21.1's Registries (class_7923): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * The static registries. Constant holders (Blocks, Items, SoundEvents, ParticleTypes, StatusEffects, EntityType)
 * register into them when they load; the first query on any registry loads every holder first, so a registry is
 * complete whichever class was touched first.
 */
public class class_7923 {
    /** Classes whose loading fills the registries, in load order. */
    private static final String[] HOLDERS = {
        "net.minecraft.class_2246", "net.minecraft.class_1802", "net.minecraft.class_3417", "net.minecraft.class_2398",
        "net.minecraft.class_1294", "net.minecraft.class_1299", "net.minecraft.class_5134"
    };
    private static boolean bootstrapped;

    /** STATUS_EFFECT. */
    public static final class_2378<class_1291> field_41174 = new StandInRegistry<>(class_7924.STATUS_EFFECT, null);
    /** BLOCK, defaulting to air. */
    public static final class_7922<class_2248> field_41175 = new StandInRegistry<>(class_7924.BLOCK, "air");
    /** ENTITY_TYPE, defaulting to pig. */
    public static final class_7922<class_1299<?>> field_41177 = new StandInRegistry<>(class_7924.ENTITY_TYPE, "pig");
    /** ITEM, defaulting to air. */
    public static final class_7922<class_1792> field_41178 = new StandInRegistry<>(class_7924.ITEM, "air");
    /** SOUND_EVENT (stand-in name: the mod never reads it). */
    public static final class_2378<class_3414> SOUND_EVENT = new StandInRegistry<>(class_7924.SOUND_EVENT, null);
    /** PARTICLE_TYPE, holding the simple particle types (stand-in name). */
    public static final class_2378<class_2394> PARTICLE_TYPE = new StandInRegistry<>(class_7924.PARTICLE_TYPE, null);

    /** Every static registry, for DynamicRegistryManager lookups. */
    static List<class_2378<?>> all() {
        return List.of(field_41174, field_41175, field_41177, field_41178, SOUND_EVENT, PARTICLE_TYPE);
    }

    /** Loads every constant holder once, so that their constants are registered. */
    static synchronized void bootstrap() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        for (String holder : HOLDERS) {
            try {
                Class.forName(holder, true, class_7923.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
                // A holder that does not exist registers nothing.
            }
        }
    }

    /** The one registry implementation: values by id in registration order, optionally defaulted. */
    public static final class StandInRegistry<T> implements class_7922<T> {
        private final class_5321<? extends class_2378<T>> key;
        private final String defaultPath;
        private final List<class_6880.class_6883<T>> entries = new ArrayList<>();
        private final Map<class_2960, class_6880.class_6883<T>> byId = new HashMap<>();
        private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();

        public StandInRegistry(class_5321<? extends class_2378<T>> key, String defaultPath) {
            this.key = key;
            this.defaultPath = defaultPath;
        }

        /** Adds a value; registering an id twice is an error, as in the game. */
        public synchronized class_6880.class_6883<T> add(class_2960 id, T value) {
            if (byId.containsKey(id)) {
                throw new IllegalStateException("Duplicate registration of " + id + " in " + key.method_29177());
            }
            class_6880.class_6883<T> entry = new class_6880.class_6883<>(class_5321.method_29179(key, id), value);
            entries.add(entry);
            byId.put(id, entry);
            byValue.put(value, entry);
            return entry;
        }

        /** The value under an id without loading the holders: for holders resolving each other while they load. */
        public T peek(class_2960 id) {
            class_6880.class_6883<T> entry = byId.get(id);
            return entry == null ? null : entry.comp_349();
        }

        @Override
        public class_5321<? extends class_2378<T>> getKey() {
            return key;
        }

        @Override
        public class_2960 getDefaultId() {
            return defaultPath == null ? null : class_2960.method_60656(defaultPath);
        }

        @Override
        public class_2960 method_10221(T value) {
            class_6880.class_6883<T> entry = byValue.get(value);
            return entry == null ? (defaultPath == null ? null : getDefaultId()) : entry.method_40237().method_29177();
        }

        @Override
        public T method_10223(class_2960 id) {
            bootstrap();
            class_6880.class_6883<T> entry = id == null ? null : byId.get(id);
            if (entry == null && defaultPath != null) {
                entry = byId.get(getDefaultId());
            }
            return entry == null ? null : entry.comp_349();
        }

        @Override
        public int method_10206(T value) {
            class_6880.class_6883<T> entry = byValue.get(value);
            return entry == null ? -1 : entries.indexOf(entry);
        }

        @Override
        public Stream<T> method_10220() {
            bootstrap();
            return List.copyOf(entries).stream().map(class_6880.class_6883::comp_349);
        }

        @Override
        public Optional<class_6880.class_6883<T>> method_10240(class_5819 random) {
            bootstrap();
            return entries.isEmpty() ? Optional.empty() : Optional.of(entries.get(random.method_43048(entries.size())));
        }

        @Override
        public Stream<class_6880.class_6883<T>> method_40270() {
            bootstrap();
            return List.copyOf(entries).stream();
        }

        @Override
        public class_6880.class_6883<T> getEntry(T value) {
            return byValue.get(value);
        }

        @Override
        public Optional<class_6880.class_6883<T>> getEntry(class_2960 id) {
            bootstrap();
            return Optional.ofNullable(byId.get(id));
        }

        @Override
        public Iterator<T> iterator() {
            return method_10220().iterator();
        }

        @Override
        public String toString() {
            return "Registry[" + key.method_29177() + "]";
        }
    }
}
