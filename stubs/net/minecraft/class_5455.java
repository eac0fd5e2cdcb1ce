// Stand-in for Minecraft 1.21.1's DynamicRegistryManager (class_5455): only the members this mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The registries of a running game: every static registry plus the data-driven enchantment registry. The server
 * hands out {@link #builtin()}.
 */
public interface class_5455 extends class_7225.class_7874 {
    /** get: the registry with that key; an unknown key is an error, as in the game. */
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);

    /** The registry with that key, if present (stand-in helper; the game's getOptional). */
    <E> Optional<class_2378<E>> getOptional(class_5321<? extends class_2378<? extends E>> key);

    /** The registry manager every stand-in server uses (stand-in helper). */
    static class_6890 builtin() {
        return StandIn.INSTANCE;
    }

    /** Immutable. */
    interface class_6890 extends class_5455 {
    }

    /** The one manager: the static registries of class_7923 and the vanilla enchantments. */
    final class StandIn implements class_6890 {
        static final StandIn INSTANCE = new StandIn();

        private final Map<class_5321<?>, class_2378<?>> registries = new LinkedHashMap<>();

        private StandIn() {
            for (class_2378<?> registry : class_7923.all()) {
                registries.put(registry.getKey(), registry);
            }
            registries.put(class_7924.field_41265, class_1887.createRegistry());
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
            return this.<E>getOptional(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> Optional<class_2378<E>> getOptional(class_5321<? extends class_2378<? extends E>> key) {
            return Optional.ofNullable((class_2378<E>) registries.get(key));
        }

        /** The keys of every registry held (stand-in helper). */
        public List<class_5321<?>> keys() {
            return List.copyOf(registries.keySet());
        }
    }
}
