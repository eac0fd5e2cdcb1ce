package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.challenge.util.WorldPaint;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

/**
 * Every block a participant breaks or places is copied, at the same position
 * within its chunk, into the loaded chunks around every participant.
 *
 * <p>Breaking records air. Using a block snapshots its six neighbours, and any
 * air that is no longer air on the next tick is recorded as a placement. The
 * recorded stamps are then replayed into the surrounding chunks.</p>
 */
public final class CopyToChunksMode extends AbstractChallengeMode {

    /** Block writes per server tick across all participants. */
    private static final int WRITES_PER_TICK = 2000;

    private static final int CHUNK = 16;

    /**
     * Block uses waiting one tick before their neighbours are diffed.
     */
    private final List<Watch> watching = new ArrayList<>();
    /**
     * Append-only log. A chunk's counter is the number of stamps it has received, so each chunk
     * replays stamps strictly in order.
     */
    private final List<Stamp> stamps = new ArrayList<>();

    /** How many stamps have already reached each chunk, per dimension. */
    private final Map<class_5321<class_1937>, Long2IntOpenHashMap> progress = new HashMap<>();

    public CopyToChunksMode() {
        super("copy_to_chunks", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8238);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.CYAN;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14725.comp_349());
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("copies"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        watching.clear();
        stamps.clear();
        progress.clear();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        watching.clear();
        stamps.clear();
        progress.clear();
    }

    @Override
    public void onBlockBroken(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 previous) {
        if (!ctx.isParticipating(player)) {
            return;
        }
        // Breaking leaves an empty cell behind - that IS a stroke in the stamp.
        stamp(player.method_51469(), pos, class_2246.field_10124.method_9564());
    }

    /**
     * Always returns true, so the use goes ahead; the snapshot is taken before it takes effect.
     */
    @Override
    public boolean canUseBlock(ModeContext ctx, class_3222 player, class_1268 hand, class_2338 pos) {
        if (ctx.isParticipating(player)) {
            // Snapshot the six neighbours now; the next server tick diffs them
            // to find what was placed.
            watching.add(Watch.of(player.method_51469(), pos));
        }
        return true;
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        // Detection runs first so placements from the previous tick are replayed in this same
        // tick.
        detectPlacements(ctx);
        apply(ctx);
    }

    private void detectPlacements(ModeContext ctx) {
        if (watching.isEmpty()) {
            return;
        }

        Iterator<Watch> iterator = watching.iterator();
        while (iterator.hasNext()) {
            Watch watch = iterator.next();
            // Each watch is consumed once, whether or not anything was placed or its dimension
            // still exists.
            iterator.remove();

            class_3218 level = ctx.server().method_3847(watch.dimension());
            if (level == null) {
                continue;
            }

            // Only neighbours that were air are diffed; replacing a non-air block is not recorded.
            watch.before().forEach((direction, wasAir) -> {
                if (!wasAir) {
                    return;
                }
                class_2338 placed = watch.pos().method_10093(direction);
                class_2680 now = level.method_8320(placed);
                if (!now.method_26215()) {
                    stamp(level, placed, now);
                }
            });
        }
    }

    private void stamp(class_3218 level, class_2338 pos, class_2680 state) {
        // x and z become chunk-relative, y stays absolute; x = -3 gives 13, the last column of
        // chunk -1.
        stamps.add(new Stamp(pos.method_10263() & 15, pos.method_10264(), pos.method_10260() & 15, state));
        // The origin chunk already holds this change.
        long origin = new class_1923(pos).method_8324();
        // A missing key reads 0. The origin is marked up to date only if it had received every
        // earlier stamp; otherwise it keeps its counter and replays the backlog, this stamp
        // included.
        if (counters(level).get(origin) == stamps.size() - 1) counters(level).put(origin, stamps.size());
    }

    private void apply(ModeContext ctx) {
        if (stamps.isEmpty()) {
            return;
        }

        int budget = WRITES_PER_TICK;
        int copies = 0;

        // Earlier participants get the budget first; once it runs out the rest wait for a later
        // tick.
        for (class_3222 player : ctx.participants()) {
            if (budget <= 0) {
                break;
            }
            class_3218 level = player.method_51469();
            Long2IntOpenHashMap counters = counters(level);

            // Chunk radius around each participant; reach 10 covers a 21 x 21 square of 441
            // chunks.
            int reach = ctx.server().method_3760().method_14568();
            class_1923 centre = player.method_31476();

            for (int dx = -reach; dx <= reach && budget > 0; dx++) {
                for (int dz = -reach; dz <= reach && budget > 0; dz++) {
                    int x = centre.field_9181 + dx;
                    int z = centre.field_9180 + dz;
                    // Unloaded chunks keep their counter and catch up once loaded and within
                    // reach.
                    if (!level.method_8393(x, z)) {
                        continue;
                    }

                    long key = class_1923.method_8331(x, z);
                    int done = counters.get(key);
                    if (done >= stamps.size()) {
                        continue;
                    }

                    int written = applyTo(level, x, z, done, budget);
                    // Partial progress is stored so the next tick resumes where this one stopped.
                    counters.put(key, done + written);
                    budget -= written;
                    copies += written;
                }
            }
        }

        if (copies > 0) {
            count(ctx, "copies", copies);
        }
    }

    private int applyTo(class_3218 level, int chunkX, int chunkZ, int from, int budget) {
        int applied = 0;
        class_2338.class_2339 cursor = new class_2338.class_2339();

        // Protected positions still advance the count, so a skipped stamp is never retried for
        // that chunk.
        while (from + applied < stamps.size() && applied < budget) {
            Stamp stamp = stamps.get(from + applied);
            cursor.method_10103(chunkX * CHUNK + stamp.x(), stamp.y(), chunkZ * CHUNK + stamp.z());
            if (!WorldPaint.isProtected(level, cursor, level.method_8320(cursor))) {
                WorldPaint.set(level, cursor, stamp.state());
            }
            applied++;
        }
        return applied;
    }

    private Long2IntOpenHashMap counters(class_3218 level) {
        return progress.computeIfAbsent(level.method_27983(), k -> new Long2IntOpenHashMap());
    }

    /** Number of recorded stamps. */
    public int stampCount() {
        return stamps.size();
    }

    /** Number of pending placement candidates. */
    public int watchCount() {
        return watching.size();
    }

    /** A single stroke of the brush, with x and z stored relative to its chunk
     * so it can be replayed in any chunk. */
    private record Stamp(int x, int y, int z, class_2680 state) {}

    /** A block use waiting for the next tick before its neighbours are diffed. */
    private record Watch(class_5321<class_1937> dimension, class_2338 pos,
                         Map<class_2350, Boolean> before) {
        /**
         * Records, for each of the six neighbours, whether it was air at the moment of use.
         */
        static Watch of(class_3218 level, class_2338 origin) {
            Map<class_2350, Boolean> before =
                    new EnumMap<>(class_2350.class);
            for (class_2350 direction : class_2350.values()) {
                before.put(direction, level.method_8320(origin.method_10093(direction)).method_26215());
            }
            return new Watch(level.method_27983(), origin.method_10062(), before);
        }
    }
}
