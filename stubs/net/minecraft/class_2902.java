// Stand-in for Minecraft 1.21.1's Heightmap (class_2902): only the members this mod calls.
package net.minecraft;

import java.util.function.Predicate;

public class class_2902 {
    private class_2902() {
    }

    /** Heightmap.Type: which blocks count as the top of a column. */
    public enum class_2903 {
        /** MOTION_BLOCKING: blocks that stop movement, and fluids. */
        field_13197(class_2902::blocksMotion),
        /** MOTION_BLOCKING_NO_LEAVES: the same without leaves. */
        field_13203(state -> blocksMotion(state) && !isLeaves(state));

        private final Predicate<class_2680> blockPredicate;

        class_2903(Predicate<class_2680> blockPredicate) {
            this.blockPredicate = blockPredicate;
        }

        /** Whether the block counts for this heightmap. */
        boolean counts(class_2680 state) {
            return blockPredicate.test(state);
        }
    }

    /** A block that stops movement, or any fluid. */
    private static boolean blocksMotion(class_2680 state) {
        return state.isSolid() || !state.method_26227().method_15769();
    }

    private static boolean isLeaves(class_2680 state) {
        return class_7923.field_41175.method_10221(state.method_26204()).method_12832().endsWith("_leaves");
    }
}
