package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.challenge.util.WorldPaint;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

/**
 * Water rises periodically by one block in a square around every
 * participant, filling air blocks up to the current water level.
 *
 * <p>Flooding is rate-limited to {@value WRITES_PER_TICK} block writes
 * per tick, so it is spread over several ticks.
 */
public final class RisingWaterMode extends AbstractTimedMode {

    private static final int DEFAULT_INTERVAL_SECONDS = 30;

    /** Horizontal half-size of the flooded square around each player. */
    private static final int DEFAULT_RADIUS = 128;
    /**
     * Range of the radius setting. At the default of 128 a square is 257 columns wide, which is
     * 66,049 columns per player.
     */
    private static final int MIN_RADIUS = 16;
    private static final int MAX_RADIUS = 256;

    /** Write budget per tick. */
    private static final int WRITES_PER_TICK = 3_000;

    /** How far below the water level a column is filled the first time it is met. */
    private static final int DEPTH = 32;

    /** Highest Y already filled in each column, per dimension. */
    private final Map<class_5321<class_1937>, Long2IntOpenHashMap> filled = new HashMap<>();

    /** Squares still to be flooded, drained by the tick budget. */
    private final Deque<Sweep> sweeps = new ArrayDeque<>();

    private int radius = DEFAULT_RADIUS;

    /** Y of the current water surface; {@code MIN_VALUE} until the first rise. */
    private int waterLevel = Integer.MIN_VALUE;

    public RisingWaterMode() {
        super("rising_water", ModeCategory.ENVIRONMENT, DEFAULT_INTERVAL_SECONDS);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8705);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.BLUE;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14756);
    }

    @Override
    public List<ModeSetting> settings() {
        List<ModeSetting> all = new ArrayList<>(super.settings());
        all.add(ModeSetting.amount("radius", MIN_RADIUS, MAX_RADIUS, 16,
                () -> radius, value -> radius = value));
        return all;
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("flooded"));
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        return class_2561.method_43469(translationKey("bossbar"),
                new Object[]{waterLevel == Integer.MIN_VALUE ? 0 : waterLevel, secondsLeft});
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        sweeps.clear();
        filled.clear();
        waterLevel = Integer.MIN_VALUE;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Only the tracking is reset. Water already placed stays in the world.
        sweeps.clear();
        filled.clear();
        waterLevel = Integer.MIN_VALUE;
    }

    @Override
    protected int warningSeconds() {
        return 3;
    }

    @Override
    protected void onWarning(ModeContext ctx, int secondsLeft) {
        for (class_3222 player : ctx.participants()) {
            ModeFeedback.tick(player,
                    class_2561.method_43469(translationKey("soon"), new Object[]{secondsLeft})
                            .method_27692(class_124.field_1075),
                    secondsLeft, warningSeconds());
        }
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        List<class_3222> players = ctx.participants();
        // With no participants the level does not rise and the sentinel stays.
        if (players.isEmpty()) return;

        // The first rise floods up to the first participant's feet.
        if (waterLevel == Integer.MIN_VALUE) {
            // Starts one below the first participant's feet so the increment below puts the first
            // surface at their feet. Feet at Y 64 give 63, then 64. This one level is shared by
            // all players and dimensions.
            waterLevel = players.get(0).method_24515().method_10264() - 1;
        }
        waterLevel++;

        // Unfinished squares from the previous rise are dropped. Columns they missed catch up
        // later, because fill starts from the recorded height or from the ground.
        sweeps.clear();
        for (class_3222 player : players) {
            class_2338 centre = player.method_24515();
            // One square per participant. Overlapping squares are walked twice, but on the second
            // pass the column is already at waterLevel and nothing is written.
            sweeps.add(new Sweep(player.method_37908().method_27983(),
                    centre.method_10263() - radius, centre.method_10260() - radius, radius * 2 + 1));
        }

        ModeFeedback.actionBarAll(ctx,
                class_2561.method_43469(translationKey("rose"), new Object[]{waterLevel})
                        .method_27692(class_124.field_1075),
                class_3417.field_14756, 0.8f);
    }

    /** Floods queued columns within a per-tick write budget. */
    @Override
    protected void onEveryTick(ModeContext ctx) {
        int budget = WRITES_PER_TICK;
        int flooded = 0;
        while (budget > 0 && !sweeps.isEmpty()) {
            Sweep sweep = sweeps.peek();
            // A dimension that no longer resolves drops its sweep.
            class_3218 level = ctx.server().method_3847(sweep.dimension());
            if (level == null || sweep.done()) {
                sweeps.poll();
                continue;
            }
            int written = fill(level, sweep.x(), sweep.z());
            sweep.advance();
            // Every column costs at least one unit, so sweeps over ground that is already flooded
            // still finish. 66,049 such columns take 23 ticks at 3,000 per tick.
            budget -= Math.max(1, written);
            flooded += written;
        }
        if (flooded > 0) count(ctx, "flooded", flooded);
    }

    private int fill(class_3218 level, int x, int z) {
        class_2338.class_2339 cursor = new class_2338.class_2339();
        cursor.method_10103(x, waterLevel, z);
        // This returns before the column is recorded, so the column is tried again on a later
        // rise.
        if (!level.method_8477(cursor)) {
            return 0;
        }

        // Columns already filled only need the new layer; new ones start
        // at the ground, at most DEPTH below the water level.
        Long2IntOpenHashMap column = filled.computeIfAbsent(
                level.method_27983(), dimension -> new Long2IntOpenHashMap());
        long key = pack(x, z);
        int from;
        // Known columns resume one above the last filled Y. If that is above waterLevel, the loop
        // writes nothing.
        if (column.containsKey(key)) {
            from = column.get(key) + 1;
        } else {
            int ground = level.method_8624(class_2902.class_2903.field_13203, x, z);
            // New columns with waterLevel 70: over ground at 50 filling starts at 50, over ground
            // at 20 it starts at 38 (70 - 32). It never starts below the world's bottom.
            from = Math.max(Math.max(level.method_31607(), waterLevel - DEPTH), ground);
        }
        // Recorded before writing, so blocks that were not air, or that WorldPaint.set refused,
        // are not retried on later rises.
        column.put(key, waterLevel);

        class_2680 water = class_2246.field_10382.method_9564();
        int written = 0;
        // Only air is replaced, and written counts successful sets only.
        for (int y = from; y <= waterLevel; y++) {
            cursor.method_10103(x, y, z);
            if (level.method_8320(cursor).method_26215()
                    && WorldPaint.set(level, cursor, water)) {
                written++;
            }
        }
        return written;
    }

    private static long pack(int x, int z) {
        // The mask stops a negative z from sign-extending into x's half. x 1 and z -1 pack to
        // 0x00000001FFFFFFFF.
        return ((long) x << 32) | (z & 0xFFFF_FFFFL);
    }

    /** Y of the water surface, or {@code Integer.MIN_VALUE} before the first rise. */
    public int waterLevel() {
        return waterLevel;
    }

    public int radius() {
        return radius;
    }

    /** Columns still waiting to be flooded this rise. */
    public int pendingColumns() {
        int total = 0;
        for (Sweep sweep : sweeps) {
            total += sweep.remaining();
        }
        return total;
    }

    /** A square of columns to flood, walked one cell at a time. */
    private static final class Sweep {
        private final class_5321<class_1937> dimension;
        private final int minX;
        private final int minZ;
        private final int size;
        private int index;

        Sweep(class_5321<class_1937> dimension, int minX, int minZ, int size) {
            this.dimension = dimension;
            this.minX = minX;
            this.minZ = minZ;
            this.size = size;
        }

        class_5321<class_1937> dimension() {
            return dimension;
        }

        int x() {
            // Row-major walk. With size 3, index 4 is (minX + 1, minZ + 1).
            return minX + index % size;
        }

        int z() {
            return minZ + index / size;
        }

        boolean done() {
            return index >= size * size;
        }

        int remaining() {
            return Math.max(0, size * size - index);
        }

        void advance() {
            index++;
        }
    }
}
