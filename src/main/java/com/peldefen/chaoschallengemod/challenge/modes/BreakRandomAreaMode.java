package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.BreakWave;
import com.peldefen.chaoschallengemod.challenge.util.WorldPaint;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * BREAK RANDOM AREA — ENVIRONMENT. Breaking a block also destroys a ball of
 * random size around it: radius 1 up to {@code radius}.
 *
 * <p>Air, fluids and protected blocks are skipped. The rest crack and break with
 * their drops over the following ticks through {@link BreakWave}, nearest first,
 * a limited number per tick.
 */
public final class BreakRandomAreaMode extends AbstractChallengeMode {
    private static final int DEFAULT_RADIUS = 2;
    private static final int MAX_RADIUS = 8;

    /** Blocks taken from the queue per tick; about what the wave can hold over a block's crack time. */
    private static final int BUDGET_PER_TICK = 64;

    /** Queued positions cap; past it new areas are not started. */
    private static final int MAX_QUEUED = 8_192;

    private record Target(class_3218 level, class_2338 pos) {
    }

    private final Deque<Target> queued = new ArrayDeque<>();
    private final BreakWave wave = new BreakWave();
    private int radius = DEFAULT_RADIUS;

    /** Set while the mode breaks blocks itself, so those breaks start no new area. */
    private boolean cascading;

    public BreakRandomAreaMode() {
        super("break_random_area", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8377);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(ModeSetting.amount("radius", 1, MAX_RADIUS, 1, () -> radius, v -> radius = v));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("blocks"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        wave.abandon();
        queued.clear();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        wave.abandon();
        queued.clear();
    }

    @Override
    public void onBlockBroken(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {
        if (cascading || !ctx.isParticipating(player) || queued.size() >= MAX_QUEUED) {
            return;
        }

        class_3218 level = player.method_51469();
        class_2338 origin = pos.method_10062();
        int size = 1 + ctx.random().method_43048(radius);
        for (class_2338 target : ball(origin, size)) {
            queued.add(new Target(level, target));
        }
    }

    /** Every position within {@code size} of the origin, the origin itself excluded, nearest first. */
    private static List<class_2338> ball(class_2338 origin, int size) {
        List<int[]> offsets = new ArrayList<>();
        int limit = size * size;
        for (int dx = -size; dx <= size; dx++) {
            for (int dy = -size; dy <= size; dy++) {
                for (int dz = -size; dz <= size; dz++) {
                    int distance = dx * dx + dy * dy + dz * dz;
                    if (distance > 0 && distance <= limit) {
                        offsets.add(new int[] {dx, dy, dz, distance});
                    }
                }
            }
        }
        offsets.sort(Comparator.comparingInt(offset -> offset[3]));

        List<class_2338> positions = new ArrayList<>(offsets.size());
        for (int[] offset : offsets) {
            positions.add(origin.method_10069(offset[0], offset[1], offset[2]));
        }
        return positions;
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        if (queued.isEmpty() && wave.idle()) {
            return;
        }

        long broken = 0;
        cascading = true; // the breaks below must not start new areas
        try {
            wave.advance();
            int budget = BUDGET_PER_TICK;
            while (budget > 0 && !queued.isEmpty()) {
                Target target = queued.poll();
                if (!breakable(target.level(), target.pos())) {
                    continue;
                }
                if (wave.room() > 0) {
                    if (!wave.track(target.level(), target.pos())) {
                        continue; // already cracking from an overlapping area
                    }
                } else {
                    // Blocks the wave has no room for are broken right away.
                    target.level().method_22352(target.pos(), true);
                }
                broken++;
                budget--;
            }
        } finally {
            cascading = false;
        }

        if (broken > 0) {
            count(ctx, "blocks", broken);
        }
    }

    /** Whether the area may take this block: not air, no fluid, not bedrock or unbreakable. */
    private static boolean breakable(class_3218 level, class_2338 pos) {
        if (level.method_31606(pos)) {
            return false;
        }
        class_2680 state = level.method_8320(pos);
        if (state.method_26215() || !state.method_26227().method_15769()) {
            return false;
        }
        return !WorldPaint.isProtected(level, pos, state);
    }

    /** Positions still waiting to be broken. */
    public int queuedBlocks() {
        return queued.size();
    }

    /** Whether the mode still has blocks queued or cracking. */
    public boolean isWorking() {
        return !queued.isEmpty() || !wave.idle();
    }
}
