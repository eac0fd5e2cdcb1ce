// Stand-in for Minecraft 1.21.1's ChunkSection (class_2826): only the members this mod calls.
package net.minecraft;

import java.util.function.Predicate;

/**
 * 16x16x16 blocks of a chunk: the world's block storage itself. Positions never written answer the world's
 * generated terrain; the array is only allocated on the first write.
 */
public class class_2826 {
    private final class_1937 world;
    private final int bottomY;
    private class_2680[] states;
    private int nonAirBlocks;

    public class_2826(class_1937 world, int bottomY) {
        this.world = world;
        this.bottomY = bottomY;
        for (int y = 0; y < 16; y++) {
            if (!world.generatedState(bottomY + y).method_26215()) {
                nonAirBlocks += 256;
            }
        }
    }

    private static int index(int x, int y, int z) {
        return y << 8 | z << 4 | x;
    }

    /** getBlockState at local coordinates 0..15. */
    public class_2680 method_12254(int x, int y, int z) {
        class_2680 state = states == null ? null : states[index(x, y, z)];
        return state != null ? state : world.generatedState(bottomY + y);
    }

    /** setBlockState at local coordinates 0..15; returns the previous state. */
    public class_2680 method_12256(int x, int y, int z, class_2680 state) {
        class_2680 old = method_12254(x, y, z);
        if (states == null) {
            states = new class_2680[4096];
        }
        states[index(x, y, z)] = state;
        if (old.method_26215() != state.method_26215()) {
            nonAirBlocks += state.method_26215() ? -1 : 1;
        }
        return old;
    }

    /** isEmpty: only air. */
    public boolean method_38292() {
        return nonAirBlocks == 0;
    }

    /** hasAny: whether any block state of the section matches. */
    public boolean method_19523(Predicate<class_2680> predicate) {
        if (states == null) {
            class_2680 last = null;
            for (int y = 0; y < 16; y++) {
                class_2680 state = world.generatedState(bottomY + y);
                if (state != last && predicate.test(state)) {
                    return true;
                }
                last = state;
            }
            return false;
        }
        for (int y = 0; y < 16; y++) {
            boolean generatedTested = false;
            for (int i = y << 8; i < (y + 1) << 8; i++) {
                class_2680 state = states[i];
                if (state == null) {
                    if (generatedTested) {
                        continue;
                    }
                    generatedTested = true;
                    state = world.generatedState(bottomY + y);
                }
                if (predicate.test(state)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether any block was ever written here (else the whole section is generated terrain). */
    boolean hasWrites() {
        return states != null;
    }

    /** The Y of local y = 0. */
    int bottomY() {
        return bottomY;
    }
}
