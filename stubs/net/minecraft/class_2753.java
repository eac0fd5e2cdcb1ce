// Stand-in for Minecraft 1.21.1's DirectionProperty (class_2753): only the members this mod calls.
package net.minecraft;

import java.util.List;

/** A property over directions. */
public class class_2753 extends class_2754<class_2350> {
    protected class_2753(String name, List<class_2350> values) {
        super(name, class_2350.class, values);
    }

    /** of: the given directions (stand-in name). */
    public static class_2753 of(String name, class_2350... values) {
        return new class_2753(name, List.of(values));
    }
}
