// Stand-in for Minecraft 1.21.1's HostileEntity (class_1588): only the members this mod calls.
package net.minecraft;

/** The hostile mobs' class, so that class-filtered world queries find them. */
public class class_1588 extends class_1308 {
    public class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }
}
