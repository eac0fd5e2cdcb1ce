// Stand-in for Minecraft 1.21.1's BlockView (class_1922): only the members this mod calls.
package net.minecraft;

public interface class_1922 {
    /** getBlockState. */
    class_2680 method_8320(class_2338 pos);

    /** getBlockEntity: the block entity at the position, or null. */
    class_2586 method_8321(class_2338 pos);
}
