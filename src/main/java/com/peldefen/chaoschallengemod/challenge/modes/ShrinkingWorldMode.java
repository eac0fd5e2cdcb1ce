/*
 * Runs a timed mode that erases the overworld from the outside in. Each interval from the timed
 * base class queues one square ring of chunks into the shared eraser and lowers the live radius.
 * The eraser is then drained a batch per tick, and each batch is counted as a stat. The live
 * radius is shared by the interval, the warning, the status text and the public getters. Enabling
 * or disabling empties the queue and resets the radius to the configured start.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ChunkEraser;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * <b>Shrinking World.</b>
 * <p>
 * Every interval the ring of chunks at the current radius around the
 * overworld spawn is queued for erasing and the radius shrinks by one chunk,
 * down to a fixed floor. Erasing is spread across ticks by the
 * {@link ChunkEraser}, and erased chunks are reported as the
 * {@code erased} stat.</p>
 */
public final class ShrinkingWorldMode extends AbstractTimedMode {

    private static final int DEFAULT_INTERVAL_SECONDS = 120;
    private static final int WARNING_SECONDS = 5;

    private static final int DEFAULT_RADIUS = 10;
    private static final int MIN_RADIUS_SETTING = 3;
    private static final int MAX_RADIUS_SETTING = 40;
    /** Never shrink below this (5×5 chunks = 80×80 blocks of elbow room). */
    private static final int FLOOR_RADIUS = 2;

    private final ChunkEraser eraser = new ChunkEraser();

    /**
     * The configured start radius in chunks. A change takes effect only when the mode is enabled
     * again, because the live radius is copied from it there.
     */
    private int startRadius = DEFAULT_RADIUS;
    private int radius = DEFAULT_RADIUS;

    public ShrinkingWorldMode() {
        super("shrinking_world", ModeCategory.ENVIRONMENT, DEFAULT_INTERVAL_SECONDS);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8301); }
    @Override public StatusColor statusColor() { return StatusColor.RED; }
    @Override public class_6880<class_3414> signatureSound() { return class_6880.method_40223(class_3417.field_14792); }

    @Override
    public List<ModeSetting> settings() {
        List<ModeSetting> all = new ArrayList<>(super.settings());
        // The setting allows values from 3 to 40. Because the floor is 2, even the smallest start
        // leaves room for one shrink.
        all.add(ModeSetting.amount("radius", MIN_RADIUS_SETTING, MAX_RADIUS_SETTING, 1,
                () -> startRadius, value -> startRadius = value));
        return all;
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("erased"));
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        // The radius is converted from chunks to blocks for display, so a radius of 10 shows as
        // 160.
        return class_2561.method_43469(translationKey("bossbar"), radius * 16, secondsLeft);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        eraser.clear();
        radius = startRadius;

        ModeFeedback.banner(ctx,
                class_2561.method_43469(translationKey("started"), radius * 16).method_27692(class_124.field_1061),
                class_2561.method_43473(), icon(), statusColor());
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Drop any chunks still queued for erasing.
        eraser.clear();
        radius = startRadius;
    }

    @Override
    protected int warningSeconds() {
        return WARNING_SECONDS;
    }

    @Override
    protected void onWarning(ModeContext ctx, int secondsLeft) {
        // The same floor check as in onInterval, so players are not warned about a shrink that
        // will not happen.
        if (radius <= FLOOR_RADIUS) {
            return;
        }
        for (class_3222 player : ctx.participants()) {
            ModeFeedback.tick(player,
                    class_2561.method_43469(translationKey("soon"), secondsLeft).method_27692(class_124.field_1061),
                    secondsLeft, WARNING_SECONDS);
        }
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        if (radius <= FLOOR_RADIUS) {
            return; // at the floor: stable zone, nothing left to shrink
        }

        class_3218 level = ctx.overworld();
        // The ring is centred on the chunk holding the block position that centreOf also returns.
        class_1923 centre = new class_1923(level.method_43126());

        // Only the outermost ring of chunks at the current radius is erased.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Only cells on the square's edge are queued. With radius 10, dx and dz each span
                // -10..10, giving 21×21 = 441 cells. Removing the 19×19 = 361 interior leaves 80
                // chunks, and in general 8 × radius.
                if (Math.abs(dx) == radius || Math.abs(dz) == radius) {
                    eraser.enqueue(level, new class_1923(centre.field_9181 + dx, centre.field_9180 + dz));
                }
            }
        }

        // The radius is lowered after queuing, so the next interval takes the ring one chunk
        // further in. Starting from 10, eight intervals reach the floor of 2, and the last ring
        // erased is at radius 3.
        radius--;
        ModeFeedback.actionBarAll(ctx,
                class_2561.method_43469(translationKey("shrank"), radius * 16).method_27692(class_124.field_1061),
                class_3417.field_14792, 1.0f);
    }

    @Override
    protected void onEveryTick(ModeContext ctx) {
        if (eraser.isEmpty()) {
            return;
        }
        // The eraser returns how many chunks it erased this tick. Only a positive count is added
        // to the stat.
        int erased = eraser.tick(ctx.server());
        if (erased > 0) {
            count(ctx, "erased", erased);
        }
    }

    public int radiusInChunks() {
        return radius;
    }

    public int borderDistance() {
        // Distance from the centre chunk to the outer edge of the remaining area, in blocks (16
        // per chunk).
        return radius * 16;
    }

    public static class_2338 centreOf(class_3218 level) {
        return level.method_43126();
    }
}
