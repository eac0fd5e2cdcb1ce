package com.peldefen.chaoschallengemod.challenge.util;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Empties chunks to air in small bursts, spread over many ticks so erasing them never stalls the
 * server. Empty sections are skipped outright.
 */
public final class ChunkEraser {
    /** Sections erased per tick, across all queued chunks. */
    private static final int SECTIONS_PER_TICK = 8;
    private static final int FLAG_CLIENTS_ONLY = 2;

    private final Deque<Pending> queue = new ArrayDeque<>();

    public void enqueue(class_3218 level, class_1923 chunk) {
        // Only the dimension key is kept, so the level is looked up again each tick and a
        // dimension that has since gone is skipped.
        queue.add(new Pending(level.method_27983(), chunk));
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public int pending() {
        return queue.size();
    }

    public void clear() {
        queue.clear();
    }

    /**
     * Erases up to {@link #SECTIONS_PER_TICK} sections. The budget is per tick and not per chunk, so the
     * cost stays flat whether one chunk is queued or hundreds.
     *
     * @return how many blocks were set back to air this tick.
     */
    public int tick(MinecraftServer server) {
        int erased = 0;
        int budget = SECTIONS_PER_TICK;

        while (budget > 0 && !queue.isEmpty()) {
            // Peek rather than poll: a chunk stays at the head across ticks until all its sections
            // are done. Progress lives in Pending.section.
            Pending next = queue.peek();
            class_3218 level = server.method_3847(next.dimension());
            if (level == null) {
                queue.poll(); // the dimension is gone; nothing left to erase there
                continue;
            }

            class_2818 chunk = level.method_8497(next.chunk().field_9181, next.chunk().field_9180);
            class_2826[] sections = chunk.method_12006();

            // An empty section still spends one unit of the budget even though erase() writes
            // nothing for it.
            while (budget > 0 && next.section() < sections.length) {
                erased += erase(level, chunk, sections, next.section());
                next.advance();
                budget--;
            }

            // Otherwise the budget ran out mid-chunk, and the next tick resumes at the same
            // section.
            if (next.section() >= sections.length) {
                queue.poll();
            }
        }

        return erased;
    }

    private static int erase(class_3218 level, class_2818 chunk, class_2826[] sections, int index) {
        class_2826 section = sections[index];
        if (section.method_38292()) {
            return 0; // already empty; nothing to write
        }

        int erased = 0;
        class_2338.class_2339 cursor = new class_2338.class_2339();
        // Sections are 16 blocks tall from the chunk's bottom Y. For example, a bottom Y of -64
        // and index 3 give baseY -16.
        int baseY = chunk.method_31607() + index * 16;
        int baseX = chunk.method_12004().method_8326();
        int baseZ = chunk.method_12004().method_8328();

        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    // Air cells are skipped, so only real changes are written and counted in the
                    // return value.
                    if (section.method_12254(x, y, z).method_26215()) {
                        continue;
                    }

                    // Only syncs the change to clients, without neighbour updates.
                    cursor.method_10103(baseX + x, baseY + y, baseZ + z);
                    level.method_8652(cursor, class_2246.field_10124.method_9564(), FLAG_CLIENTS_ONLY);
                    erased++;
                }
            }
        }

        return erased;
    }

    /**
     * Mutable, so the section index can advance in place while the entry stays queued.
     */
    private static final class Pending {
        private final class_5321<class_1937> dimension;
        private final class_1923 chunk;
        private int section;

        Pending(class_5321<class_1937> dimension, class_1923 chunk) {
            this.dimension = dimension;
            this.chunk = chunk;
        }

        class_5321<class_1937> dimension() {
            return dimension;
        }

        class_1923 chunk() {
            return chunk;
        }

        int section() {
            return section;
        }

        void advance() {
            section++;
        }
    }
}
