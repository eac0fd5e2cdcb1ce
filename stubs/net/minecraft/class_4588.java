// Stand-in for Minecraft 1.21.1's VertexConsumer (class_4588): only the members this mod calls.
package net.minecraft;

import org.joml.Matrix4f;

/** Takes vertices: a position, then its colour. */
public interface class_4588 {
    /** vertex: the position transformed by the matrix. */
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    /** color */
    class_4588 method_22915(float red, float green, float blue, float alpha);
}
