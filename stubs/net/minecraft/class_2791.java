// Stand-in for Minecraft 1.21.1's Chunk (class_2791): only the members this mod calls.
package net.minecraft;

/** A 16x16 column of the world, from bottom Y to top Y, as 16-block-high sections holding the world's blocks. */
public abstract class class_2791 {
    protected final class_1937 world;
    private final class_1923 pos;
    private final class_2826[] sections;

    protected class_2791(class_1937 world, class_1923 pos) {
        this.world = world;
        this.pos = pos;
        this.sections = new class_2826[(world.method_31600() - world.method_31607()) >> 4];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new class_2826(world, world.method_31607() + (i << 4));
        }
    }

    /** getPos. */
    public class_1923 method_12004() {
        return pos;
    }

    /** getSectionArray: index 0 is the bottom section. */
    public class_2826[] method_12006() {
        return sections;
    }

    /** The section holding world Y (which must be inside the height limits). */
    class_2826 sectionAt(int y) {
        return sections[(y - world.method_31607()) >> 4];
    }

    /** getTopY: one above the highest block Y. */
    public int method_31600() {
        return world.method_31600();
    }

    /** sectionCoordToIndex. */
    public int method_31603(int sectionCoord) {
        return world.method_31603(sectionCoord);
    }

    /** isOutOfHeightLimit. */
    public boolean method_31606(class_2338 pos) {
        return world.method_31606(pos);
    }

    /** getBottomY. */
    public int method_31607() {
        return world.method_31607();
    }
}
