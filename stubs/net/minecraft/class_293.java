// Stand-in for Minecraft 1.21.1's VertexFormat (class_293): only the members this mod calls.
package net.minecraft;

/** A named vertex layout. */
public class class_293 {
    private final String name;

    public class_293(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** VertexFormat.DrawMode */
    public enum class_5596 {
        /** QUADS */
        field_27382
    }
}
