// Stand-in for Minecraft 1.21.1's VertexFormats (class_290): only the members this mod calls.
package net.minecraft;

public class class_290 {
    /** POSITION_COLOR */
    public static final class_293 field_1576 = new class_293("position_color");
}
