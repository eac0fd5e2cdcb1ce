// Stand-in for Minecraft 1.21.1's BufferRenderer (class_286): only the members this mod calls.
package net.minecraft;

/** Draws nothing. */
public class class_286 {
    /** drawWithGlobalProgram */
    public static void method_43433(class_9801 buffer) {
    }
}
