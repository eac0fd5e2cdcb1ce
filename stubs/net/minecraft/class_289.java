// Stand-in for Minecraft 1.21.1's Tessellator (class_289): only the members this mod calls.
package net.minecraft;

/** Hands out BufferBuilders. */
public class class_289 {
    private static final class_289 INSTANCE = new class_289();

    /** getInstance */
    public static class_289 method_1348() {
        return INSTANCE;
    }

    /** begin */
    public class_287 method_60827(class_293.class_5596 drawMode, class_293 format) {
        return new class_287(drawMode, format);
    }
}
