// Stand-in for Minecraft 1.21.1's ChunkSectionPos (class_4076): only the members this mod calls.
package net.minecraft;

/** A 16x16x16 section's coordinates. */
public class class_4076 extends class_2382 {
    private class_4076(int x, int y, int z) {
        super(x, y, z);
    }

    /** getSectionCoord: the section holding a block coordinate. */
    public static int method_18675(int blockCoord) {
        return blockCoord >> 4;
    }
}
