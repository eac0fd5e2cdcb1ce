// Stand-in for Minecraft 1.21.1's Registry (class_2378): only the members this mod calls.
package net.minecraft;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * A registry: values by id, in registration order, each with one Reference entry. The only implementation is
 * {@link class_7923.StandInRegistry}; constant holders fill it through {@link #method_10230} and {@link #method_47985}.
 */
public interface class_2378<T> extends Iterable<T> {
    /** The registry's own key (stand-in helper; the game's getKey). */
    class_5321<? extends class_2378<T>> getKey();

    /** getId: the id the value was registered under, or null. */
    class_2960 method_10221(T value);

    /** get(Identifier): the value registered under the id, or null (the default value for a defaulted registry). */
    T method_10223(class_2960 id);

    /** getRawId: the registration index, or -1. */
    int method_10206(T value);

    /** stream: every value in registration order. */
    Stream<T> method_10220();

    /** getRandom: a uniformly picked entry, empty when the registry is empty. */
    Optional<class_6880.class_6883<T>> method_10240(class_5819 random);

    /** streamEntries: every Reference entry in registration order. */
    Stream<class_6880.class_6883<T>> method_40270();

    /** The Reference entry of a registered value, or null (stand-in helper; the game's getEntry). */
    class_6880.class_6883<T> getEntry(T value);

    /** The Reference entry registered under an id (stand-in helper; the game's getEntry(Identifier)). */
    Optional<class_6880.class_6883<T>> getEntry(class_2960 id);

    /** register: adds the value under the id and returns it. */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((class_7923.StandInRegistry<V>) registry).add(id, value);
        return value;
    }

    /** registerReference: adds the value under the id and returns its Reference entry. */
    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        return ((class_7923.StandInRegistry<T>) registry).add(id, value);
    }
}
