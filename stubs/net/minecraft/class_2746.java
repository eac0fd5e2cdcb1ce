// Stand-in for Minecraft 1.21.1's BooleanProperty (class_2746): only the members this mod calls.
package net.minecraft;

import java.util.List;

/** A true/false property; false is the default. */
public class class_2746 extends class_2769<Boolean> {
    protected class_2746(String name) {
        super(name, Boolean.class, List.of(false, true));
    }

    /** of (stand-in name). */
    public static class_2746 of(String name) {
        return new class_2746(name);
    }
}
