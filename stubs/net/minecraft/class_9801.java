// Stand-in for Minecraft 1.21.1's BuiltBuffer (class_9801): only the members this mod calls.
package net.minecraft;

/** The vertices a BufferBuilder ended with: draw mode, format and count. */
public class class_9801 {
    private final class_293.class_5596 drawMode;
    private final class_293 format;
    private final int vertexCount;

    public class_9801(class_293.class_5596 drawMode, class_293 format, int vertexCount) {
        this.drawMode = drawMode;
        this.format = format;
        this.vertexCount = vertexCount;
    }

    /** Driver (not Minecraft's): how many vertices were built. */
    public int vertexCount() {
        return vertexCount;
    }
}
