package com.peldefen.chaoschallengemod.challenge.util;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * The one way a mode paints the match's world.
 *
 * <ul>
 *   <li>Blocks are written with {@link #FLAG_CLIENTS_ONLY} alone, without
 *       neighbour updates.</li>
 *   <li>{@link #isProtected} tells which blocks must not be painted over:
 *       bedrock and anything with a negative hardness.</li>
 * </ul>
 */
public final class WorldPaint {

    /**
     * Block-update flag that sends the change to clients without notifying
     * neighbours.
     */
    public static final int FLAG_CLIENTS_ONLY = 2;

    private WorldPaint() {}

    /**
     * Set a block state unless it is already there.
     *
     * @return whether the state was written, {@code false} when the block
     *         already had it
     */
    public static boolean set(class_3218 level, class_2338 pos, class_2680 state) {
        // An identity test is enough because equal block states are the same shared instance.
        if (level.method_8320(pos) == state) {
            return false;
        }
        // No neighbour updates are sent, so nearby blocks do not react to the paint.
        level.method_8652(pos, state, FLAG_CLIENTS_ONLY);
        return true;
    }

    /**
     * Whether this block is bedrock or unbreakable (negative hardness).
     */
    public static boolean isProtected(class_3218 level, class_2338 pos, class_2680 state) {
        // Bedrock is tested by name. The hardness test catches any other block reporting a
        // negative value.
        return state.method_27852(class_2246.field_9987)
                || state.method_26214(level, pos) < 0.0F;
    }
}
