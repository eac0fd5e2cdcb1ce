// Stand-in for Minecraft 1.21.1's WorldView (class_4538): only the members this mod calls.
package net.minecraft;

public interface class_4538 extends class_1922 {
    /** isChunkLoaded. */
    boolean method_8393(int chunkX, int chunkZ);

    /** getDimension. */
    class_2874 method_8597();

    /** getTopPosition: the column's position at getTopY. */
    class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos);

    /** isClient. */
    boolean method_8608();

    /** getTopY: the first Y above the highest block the heightmap counts in the column (bottom Y if none). */
    int method_8624(class_2902.class_2903 heightmap, int x, int z);
}
