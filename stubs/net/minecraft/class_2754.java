// Stand-in for Minecraft 1.21.1's EnumProperty (class_2754): only the members this mod calls.
package net.minecraft;

import java.util.List;

/** A property over enum values. */
public class class_2754<T extends Enum<T>> extends class_2769<T> {
    protected class_2754(String name, Class<T> type, List<T> values) {
        super(name, type, values);
    }
}
