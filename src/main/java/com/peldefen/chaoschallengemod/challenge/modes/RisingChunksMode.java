package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.challenge.util.WorldPaint;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;

/**
 * The terrain rises: breaking a block queues its chunk, and the top layers of every
 * column in that chunk move up a few levels. Entities in the chunk rise with it.
 * Chunks are lifted one at a time and spread over several ticks.
 */
public final class RisingChunksMode extends AbstractChallengeMode {

    /** Levels every chunk rises. */
    private static final int DEFAULT_LIFT = 4;
    /** Blocks below the surface that move up. */
    private static final int DEFAULT_DEPTH = 12;
    /** Columns lifted per tick. 256 columns means one chunk takes six ticks. */
    private static final int COLUMNS_PER_TICK = 48;
    /** Pending chunks before breaks stop queueing, so a strip miner cannot outrun us. */
    private static final int MAX_QUEUED = 8;

    private int lift = DEFAULT_LIFT;
    private int depth = DEFAULT_DEPTH;

    private static final class Job {
        private final class_3218 level;
        private final class_1923 chunk;
        /**
         * Column index 0 to 255: x is column % 16, z is column / 16.
         */
        private int column;

        private Job(class_3218 level, class_1923 chunk) {
            this.level = level;
            this.chunk = chunk;
        }
    }

    private final Deque<Job> queue = new ArrayDeque<>();
    /**
     * Mirrors queue for deduplication. The key is dimension plus packed chunk position, so equal
     * coordinates in different dimensions are distinct.
     */
    private final Set<Map.Entry<class_3218, Long>> queued = new LinkedHashSet<>();
    private int lifted;

    public RisingChunksMode() {
        super("rising_chunks", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8249);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.YELLOW;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_15134);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("lift", 1, 32, 1, () -> lift, value -> lift = value),
                ModeSetting.amount("depth", 4, 48, 4, () -> depth, value -> depth = value));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("lifted"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        queue.clear();
        queued.clear();
        lifted = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Lifted ground stays lifted.
        queue.clear();
        queued.clear();
    }

    @Override
    public void onBlockBroken(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {
        class_1923 chunk = new class_1923(pos);
        // The size check comes first so a rejected chunk is never added to queued, where it would
        // stay and block later breaks.
        if (queue.size() >= MAX_QUEUED || !queued.add(Map.entry(player.method_51469(), chunk.method_8324()))) {
            return; // already queued, or we are saturated
        }
        queue.add(new Job(player.method_51469(), chunk));
        // One quiet rumble per chunk: a broken block must never look like a no-op.
        player.method_51469().method_8396(null, pos, class_3417.field_15134, class_3419.field_15245, 1.0F, 0.6F);
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        Job job = queue.peek();
        if (job == null) {
            return;
        }
        // 48 columns per tick: five ticks of 48 make 240, and a sixth finishes the last 16.
        for (int done = 0; job.column < 256 && done < COLUMNS_PER_TICK; done++) {
            raiseColumn(job.level, job.chunk, job.column % 16, job.column / 16);
            job.column++;
        }
        if (job.column < 256) {
            return;
        }
        // Entities rise once the whole chunk is done, so during the lift they stand on partly
        // raised ground.
        liftPassengers(job.level, job.chunk);
        queue.poll();
        // Dropping the key lets a later break queue this chunk again.
        queued.remove(Map.entry(job.level, job.chunk.method_8324()));
        lifted++;
        count(ctx, "lifted", 1L);
    }

    /**
     * Shifts one column: the top {@link #depth} blocks move up {@link #lift}.
     * The vacated bottom is filled with whatever was at the very bottom, so the
     * column never gains gaps.
     */
    private void raiseColumn(class_3218 level, class_1923 chunk, int dx, int dz) {
        int x = chunk.method_8326() + dx;
        int z = chunk.method_8328() + dz;
        // The heightmap gives the Y above the highest block, so minus one is that block.
        int top = level.method_8624(class_2902.class_2903.field_13197, x, z) - 1;
        if (top < level.method_31607()) {
            return;
        }
        // With top 70 and depth 12, blocks 70 down to 58 move up. Never below minimum Y + 1.
        int bottom = Math.max(top - depth, level.method_31607() + 1);

        class_2338.class_2339 at = new class_2338.class_2339();
        // Tops first, so nothing is overwritten before it has been carried up.
        for (int y = top; y >= bottom; y--) {
            at.method_10103(x, y, z);
            class_2680 state = level.method_8320(at);
            at.method_10103(x, y + lift, z);
            // A skipped target leaves its source block where it was.
            if (level.method_31606(at) || WorldPaint.isProtected(level, at, level.method_8320(at))) {
                continue; // outside the build height, or protected
            }
            // Flag 2: clients are told, neighbours are not updated.
            level.method_8652(at, state, WorldPaint.FLAG_CLIENTS_ONLY);
        }
        // Fill the gap below with the bottom block, or stone if that is air.
        at.method_10103(x, bottom, z);
        // bottom still holds its original block here, since every shifted write lands at bottom +
        // lift or higher.
        class_2680 fill = level.method_8320(at);
        if (fill.method_26215()) {
            fill = class_2246.field_10340.method_9564();
        }
        // With bottom 58 and lift 4, rows 58 to 61 are filled.
        for (int y = bottom; y < bottom + lift; y++) {
            at.method_10103(x, y, z);
            if (!WorldPaint.isProtected(level, at, level.method_8320(at))) {
                level.method_8652(at, fill, WorldPaint.FLAG_CLIENTS_ONLY);
            }
        }
    }

    /**
     * Entities anywhere in the chunk are carried up with it.
     *
     * <p>Entities riding something are skipped; they move with their vehicle.
     */
    private void liftPassengers(class_3218 level, class_1923 chunk) {
        // Spans the chunk's 16x16 footprint over the full world height.
        class_238 box = new class_238(chunk.method_8326(), level.method_31607(), chunk.method_8328(),
                chunk.method_8327() + 1.0, level.method_31600(), chunk.method_8329() + 1.0);
        // Collected into a list first, so moving entities does not disturb the query.
        List<class_1297> riders = new ArrayList<>(
                level.method_8333((class_1297) null, box, entity -> !entity.method_5765()));
        for (class_1297 entity : riders) {
            entity.method_5859(entity.method_23317(), entity.method_23318() + lift, entity.method_23321());
        }
    }

    @Override
    public class_2561 status(ModeContext ctx) {
        return class_2561.method_43469(translationKey("bossbar"), lifted, queue.size());
    }

    // ============ Test hooks ============

    public void raiseColumnForTest(class_3218 level, class_1923 chunk, int dx, int dz) {
        // Runs one column directly, without the queue or entity lifting.
        raiseColumn(level, chunk, dx, dz);
    }

    public int queuedForTest() {
        return queue.size();
    }

    public void setLiftForTest(int value) {
        this.lift = value;
    }

    public void setDepthForTest(int value) {
        this.depth = value;
    }
}
