// Stand-in for Minecraft 1.21.1's RegistryEntry (class_6880): only the members this mod calls.
package net.minecraft;

import java.util.Optional;

/** A handle on a value: Direct (a bare value) or Reference (a registered value with its key). */
public interface class_6880<T> {
    /** value. */
    T comp_349();

    /** The key when registered (stand-in helper; the game's getKey). */
    Optional<class_5321<T>> getKey();

    /** of: a direct entry for a value that need not be registered. */
    static <T> class_6880<T> method_40223(T value) {
        return new class_6881<>(value);
    }

    /** Direct: a bare value. Two direct entries of the same value are equal. */
    record class_6881<T>(T comp_349) implements class_6880<T> {
        @Override
        public Optional<class_5321<T>> getKey() {
            return Optional.empty();
        }

        @Override
        public String toString() {
            return "Direct{" + comp_349 + "}";
        }
    }

    /** Reference: a registered value with its key; one per registered value, so identity is equality. */
    class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        /** registryKey. */
        public class_5321<T> method_40237() {
            return key;
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public Optional<class_5321<T>> getKey() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
