// Stand-in for Minecraft 1.21.1's State (class_2688): only the members this mod calls.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/** A state of an owner: a value for each of the owner's properties. States are interned by their owner. */
public abstract class class_2688<O, S> {
    protected final O owner;
    private final Map<class_2769<?>, Comparable<?>> entries;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) {
        this.owner = owner;
        this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }

    /** The interned state of the same owner with these values. */
    protected abstract S withEntries(Map<class_2769<?>, Comparable<?>> entries);

    /** contains: whether the state has the property. */
    public boolean method_28498(class_2769<?> property) {
        return entries.containsKey(property);
    }

    /** get: the property's value; an error when the state lacks the property, as in the game. */
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = entries.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return property.getType().cast(value);
    }

    /** with: the state with the property set to the value; an error for a missing property or a bad value. */
    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!entries.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (!property.getValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(entries);
        changed.put(property, value);
        return withEntries(changed);
    }

    /** Every property with its value (stand-in helper; the game's getEntries). */
    public Map<class_2769<?>, Comparable<?>> getEntries() {
        return entries;
    }

    @Override
    public String toString() {
        String values = entries.entrySet().stream()
            .map(e -> e.getKey().getName() + "=" + e.getValue())
            .collect(Collectors.joining(","));
        return owner + (values.isEmpty() ? "" : "[" + values + "]");
    }
}
