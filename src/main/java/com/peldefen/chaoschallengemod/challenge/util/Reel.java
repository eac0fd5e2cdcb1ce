package com.peldefen.chaoschallengemod.challenge.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_5819;

/**
 * Builds the strip of faces a roulette spins through.
 *
 * <p>The pool is filtered to distinct, non-empty faces other than the
 * winner; fillers are drawn from it at random without repeats, and the
 * winner is appended <em>last</em>, so it appears exactly once.</p>
 */
public final class Reel {

    /** Default total tile count, winner included. */
    public static final int DEFAULT_FACES = 24;

    private Reel() {}

    /**
     * Build the strip: up to {@code faces - 1} decoys (excluding the winner),
     * then the winner, last.
     *
     * @param pool    every face that could appear — duplicates, empties and
     *                the winner itself are tolerated, they are filtered here
     * @param winner  the face that is won; always the last tile
     * @param faces   total tile count, winner included
     * @param random  source for picking the decoys
     */
    public static List<Face> build(List<Face> pool, Face winner, int faces, class_5819 random) {
        // Distinct non-winner decoys, preserving encounter order.
        List<Face> others = new ArrayList<>();
        for (Face candidate : pool) {
            // Removing the winner here is what lets it appear exactly once, as the last tile.
            if (candidate.isEmpty() || candidate.sameAs(winner)) {
                continue;
            }
            // Duplicates are judged by sameAs, not equals. The scan is linear per candidate, which
            // suits small pools.
            if (others.stream().noneMatch(seen -> seen.sameAs(candidate))) {
                others.add(candidate);
            }
        }

        List<Face> strip = new ArrayList<>();
        // Example: faces 24 with 10 distinct decoys gives 10 fillers and a strip of 11. Faces of 0
        // or 1 gives only the winner.
        int fillers = Math.min(Math.max(0, faces - 1), others.size());
        // Removing each pick from the local list prevents repeats and leaves the caller's pool
        // unchanged.
        for (int i = 0; i < fillers; i++) {
            // Partial random draw without repeats: only as many values as are kept.
            strip.add(others.remove(random.method_43048(others.size())));
        }

        // Winner last: the strip always stops on it.
        strip.add(winner);
        // Returned immutable.
        return List.copyOf(strip);
    }

    /** The common case: a pool of item stacks. */
    public static List<Face> ofItems(List<class_1799> pool) {
        List<Face> faces = new ArrayList<>(pool.size());
        for (class_1799 stack : pool) {
            faces.add(Face.of(stack));
        }
        // Mutable and unfiltered: empties and duplicates are kept, and build filters them.
        return faces;
    }
}
