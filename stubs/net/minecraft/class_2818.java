// Stand-in for Minecraft 1.21.1's WorldChunk (class_2818): only the members this mod calls.
package net.minecraft;

public class class_2818 extends class_2791 {
    public class_2818(class_1937 world, class_1923 pos) {
        super(world, pos);
    }

    /** getWorld. */
    public class_1937 method_12200() {
        return world;
    }
}
