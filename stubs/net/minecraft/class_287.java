// Stand-in for Minecraft 1.21.1's BufferBuilder (class_287): only the members this mod calls.
package net.minecraft;

import org.joml.Matrix4f;

/** Counts the vertices it is given; end() hands them over as a BuiltBuffer. */
public class class_287 implements class_4588 {
    private final class_293.class_5596 drawMode;
    private final class_293 format;
    private int vertexCount;

    public class_287(class_293.class_5596 drawMode, class_293 format) {
        this.drawMode = drawMode;
        this.format = format;
    }

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        vertexCount++;
        return this;
    }

    @Override
    public class_4588 method_22915(float red, float green, float blue, float alpha) {
        return this;
    }

    /** end */
    public class_9801 method_60800() {
        return new class_9801(drawMode, format, vertexCount);
    }
}
