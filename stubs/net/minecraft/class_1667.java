// Stand-in for Minecraft 1.21.1's ArrowEntity (class_1667): only the members this mod calls.
package net.minecraft;

public class class_1667 extends class_1665 {
    public class_1667(class_1299<? extends class_1667> type, class_1937 world) {
        super(type, world);
    }

    /** Shot by owner from its eyes, as the given arrow stack from the given weapon. */
    public class_1667(class_1937 world, class_1309 owner, class_1799 stack, class_1799 shotFrom) {
        super(class_1299.ARROW, owner, world, stack);
    }
}
