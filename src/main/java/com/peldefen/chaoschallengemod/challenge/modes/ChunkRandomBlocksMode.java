/*
 * When a participant enters a chunk not yet recorded for its dimension, this mode picks one random
 * solid block. It then queues a rewrite of every non-air, non-protected block in that chunk column
 * to the block's default state. onChunkCrossed marks the chunk in transformed and adds a Job to
 * pending. onServerTick drains pending in FIFO order under a shared 3000-block budget, spreading
 * one chunk over several ticks. Enable and disable clear both collections, forgetting marked
 * chunks and dropping unfinished jobs.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.util.ChaosPools;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.WorldPaint;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_4076;
import net.minecraft.class_5321;

/**
 * Each NEW chunk a player enters gets its non-air blocks converted to a random
 * solid block type. Keep exploring and your surroundings mutate.
 */
public final class ChunkRandomBlocksMode extends AbstractChallengeMode {

    /** Block update flag: notify clients without neighbour updates. */
    private static final int FLAG_CLIENTS_ONLY = 2;

    /** Blocks rewritten per server tick across all pending chunks. */
    private static final int BUDGET_PER_TICK = 3000;

    /**
     * Chunks are keyed by their packed long form, one set per dimension. A chunk is marked when it
     * is crossed into, before its rewrite finishes, so re-entering it mid-rewrite queues no second
     * job.
     */
    private final Map<class_5321<class_1937>, Set<Long>> transformed = new HashMap<>();
    /**
     * Only the head job advances. It stays at the head until it reports done.
     */
    private final Deque<Job> pending = new ArrayDeque<>();

    public ChunkRandomBlocksMode() {
        super("chunk_random_blocks", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8831);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        transformed.clear();
        pending.clear();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        transformed.clear();
        pending.clear();
    }

    @Override
    public void onChunkCrossed(ModeContext ctx, class_3222 player, class_1923 from, class_1923 to) {
        // Non-participants neither mark chunks nor trigger rewrites.
        if (!ctx.isParticipating(player)) {
            return;
        }
        class_3218 world = player.method_51469();
        Set<Long> done = transformed.computeIfAbsent(world.method_27983(), k -> new HashSet<>());
        // Set.add returns false for a chunk already present, so each chunk is transformed at most
        // once per dimension between enable and disable.
        if (!done.add(to.method_8324())) {
            return;
        }

        // One block is picked per chunk, so the whole column becomes the same block.
        class_2248 block = ChaosPools.randomSolidBlock(ctx.random());
        class_2680 state = block.method_9564();
        enqueue(world, to, state);

        ModeFeedback.actionBar(player,
                class_2561.method_43469(translationKey("transformed"), state.method_26204().method_9518())
                        .method_27692(class_124.field_1065),
                class_3417.field_14986, 0.7F, 1.2F);
    }

    /** Schedules a whole chunk to be rewritten. */
    public void enqueue(class_3218 world, class_1923 pos, class_2680 state) {
        // Both height bounds are inclusive. For example, a minimum of -64 and a method_31600 of
        // 320 make the job walk y from -64 through 319. The job keeps its own world reference, so
        // it finishes even if the player leaves.
        pending.add(new Job(world, pos, state, world.method_31607(), world.method_31600() - 1));
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        // The budget restarts each tick; unused budget is not carried over.
        int budget = BUDGET_PER_TICK;
        while (budget > 0 && !pending.isEmpty()) {
            Job job = pending.peek();
            // advance never returns more than budget. If a job finishes with budget left, the next
            // queued job continues in the same tick.
            budget -= job.advance(budget);
            // An unfinished job means the budget reached zero, so the loop ends and this job
            // resumes next tick.
            if (job.done()) {
                pending.poll();
            }
        }
    }

    /**
     * Resumable cursor over one chunk column, walked layer by layer from the
     * bottom up.
     */
    private static final class Job {

        private final class_3218 level;
        private final class_1923 chunk;
        private final class_2680 state;
        private final int minY;
        private final int maxY;
        private final class_2338.class_2339 cursor = new class_2338.class_2339();

        /**
         * The layer currently being walked. It starts at minY, and the job is done once it passes
         * maxY.
         */
        private int y;
        /**
         * The position within the layer, from 0 to 255: the x offset is index & 15 and the z
         * offset is index >> 4.
         */
        private int index;

        Job(class_3218 level, class_1923 chunk, class_2680 state, int minY, int maxY) {
            this.level = level;
            this.chunk = chunk;
            this.state = state;
            this.minY = minY;
            this.maxY = maxY;
            this.y = minY;
        }

        boolean done() {
            return y > maxY;
        }

        /** @return number of blocks consumed from the budget. */
        int advance(int budget) {
            int used = 0;
            int baseX = chunk.method_8326();
            int baseZ = chunk.method_8328();
            while (used < budget && y <= maxY) {
                // A skip is tried only at the start of a layer whose y is a multiple of 16, that
                // is, a section bottom. y & 15 also works for negative y, since -64 & 15 is 0. If
                // minY is not aligned, blocks are walked one by one until the next boundary. A
                // skip costs one unit of budget.
                if (index == 0 && (y & 15) == 0 && sectionIsEmpty()) {
                    // Skip the whole empty section instead of walking its 4096 blocks.
                    y += 16;
                    used++;
                    continue;
                }

                // For example, index 37 gives an x offset of 5 and a z offset of 2 from the
                // chunk's base corner.
                cursor.method_10103(baseX + (index & 15), y, baseZ + (index >> 4));
                class_2680 current = level.method_8320(cursor);
                // Air cells and protected cells are left alone but still use one unit of budget.
                if (!current.method_26215() && !WorldPaint.isProtected(level, cursor, current)) {
                    level.method_8652(cursor, state, FLAG_CLIENTS_ONLY);
                }

                used++;
                // After 256 cells the layer is complete, so the cursor moves up one y.
                if (++index >= 16 * 16) {
                    index = 0;
                    y++;
                }
            }
            return used;
        }

        private boolean sectionIsEmpty() {
            class_2818 loaded = level.method_8497(chunk.field_9181, chunk.field_9180);
            // Converts the block y to a section coordinate, then to an index into the chunk's
            // section array.
            int section = loaded.method_31603(class_4076.method_18675(y));
            class_2826[] sections = loaded.method_12006();
            // An index outside the array returns false. That cancels the skip and falls back to
            // walking the blocks.
            return section >= 0 && section < sections.length && sections[section].method_38292();
        }
    }

    /** Number of chunks transformed across every dimension. */
    public int transformedCount() {
        // Counts marked chunks, including those whose rewrite is still queued.
        return transformed.values().stream().mapToInt(Set::size).sum();
    }
}
