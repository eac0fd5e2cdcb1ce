// Stand-in for Minecraft 1.21.1's Property (class_2769): only the members this mod calls.
package net.minecraft;

import java.util.List;

/** A block-state property: a name and its allowed values, the first being the default. */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected class_2769(String name, Class<T> type, List<T> values) {
        this.name = name;
        this.type = type;
        this.values = List.copyOf(values);
    }

    /** The property's name (stand-in helper; the game's getName). */
    public String getName() {
        return name;
    }

    /** The value type (stand-in helper; the game's getType). */
    public Class<T> getType() {
        return type;
    }

    /** The allowed values (stand-in helper; the game's getValues). */
    public List<T> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return name + values;
    }
}
