package com.peldefen.chaoschallengemod.challenge.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

/**
 * Cracks blocks over several ticks before breaking them, so players can see the break forming
 * instead of blocks vanishing at once.
 */
public final class BreakWave {
    /** The vanilla break-stage range; 10 frames (0-9). */
    private static final int LAST_STAGE = 9;
    /**
     * With a step of 2 a block shows stages 0, 2, 4, 6 and 8, then breaks when the next stage
     * would be 10. That is five advances after track().
     */
    private static final int STAGE_STEP = 2;
    /**
     * Upper bound on cells cracking at once. Once it is reached, track() refuses new cells instead
     * of evicting old ones.
     */
    private static final int MAX_CRACKING = 320;

    private record Cracking(class_3218 level, int stage) {
    }

    /** Iteration order is the order cells joined the wave. */
    private final Map<class_2338, Cracking> cracking = new LinkedHashMap<>();

    /** Starts cracking {@code pos}; returns whether there was room for it (a wave is capped, not FIFO). */
    public boolean track(class_3218 level, class_2338 pos) {
        class_2338 key = pos.method_10062();
        if (cracking.size() >= MAX_CRACKING || cracking.containsKey(key)) {
            return false;
        }

        cracking.put(key, new Cracking(level, 0));
        // Stage 0 is shown at once, so the crack appears on the tick the cell joins.
        level.method_8517(idFor(key), key, 0);
        return true;
    }

    /** Advances every cracked block one stage and breaks those that reach the end. Returns the break count. */
    public int advance() {
        int broken = 0;
        Iterator<Map.Entry<class_2338, Cracking>> pending = cracking.entrySet().iterator();

        while (pending.hasNext()) {
            Map.Entry<class_2338, Cracking> entry = pending.next();
            class_2338 pos = entry.getKey();
            Cracking state = entry.getValue();
            int next = state.stage() + STAGE_STEP;

            if (next > LAST_STAGE) {
                // Removing through the iterator is what allows removal mid-loop; removing from the
                // map directly would throw ConcurrentModificationException.
                pending.remove();
                // Stage -1 clears this id's crack overlay, so none is left over the broken block.
                state.level().method_8517(idFor(pos), pos, -1);
                state.level().method_22352(pos, true); // true drops the items, like a normal break
                broken++;
            } else {
                entry.setValue(new Cracking(state.level(), next));
                state.level().method_8517(idFor(pos), pos, next);
            }
        }

        return broken;
    }

    /** Clears every in-progress crack so nothing is left frozen on screen. */
    public void abandon() {
        for (Map.Entry<class_2338, Cracking> entry : cracking.entrySet()) {
            entry.getValue().level().method_8517(idFor(entry.getKey()), entry.getKey(), -1);
        }
        cracking.clear();
    }

    public boolean idle() {
        return cracking.isEmpty();
    }

    /** Room left before the wave is full. */
    public int room() {
        return MAX_CRACKING - cracking.size();
    }

    public int cracking() {
        return cracking.size();
    }

    /**
     * Crack animations are keyed by an id, so each cell needs its own stable one: the low ten bits of each
     * coordinate, distinct for cells less than 1024 blocks apart. The ids are negative, counting down from -1.
     */
    private static int idFor(class_2338 pos) {
        // Each masked coordinate fits 10 bits, so the packed value stays below 2^30 and the id
        // never overflows. For example, (1, 2, 3) packs to 1 + 2048 + 3145728 = 3147777, giving id
        // -3147778. Negative coordinates wrap: x = -1 masks to 1023.
        return -1 - ((pos.method_10263() & 0x3FF) | (pos.method_10264() & 0x3FF) << 10
                | (pos.method_10260() & 0x3FF) << 20);
    }
}
