package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.WorldPaint;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * Every block you step on dissolves a few seconds after it was walked on.
 *
 * <p>Walked blocks dissolve with the break particles of a natural break, but without drops.
 *
 * <p>How far down is tracked varies with {@code depth}: only the block directly under the
 * player when {@code depth} is 1, and that many blocks of the column below otherwise.
 */
public final class VanishingPathMode extends AbstractChallengeMode {

    private static final int DEFAULT_DELAY_SECONDS = 3;
    private static final int DEFAULT_DEPTH = 5;

    private static final int MAX_DEPTH = 384;

    /**
     * Footsteps are sampled every 5 ticks, four times a second at 20 ticks per second.
     */
    private static final int SAMPLE_EVERY = 5;
    
    /**
     * Once this many steps are queued, sampling stops until collapse drains the queue.
     */
    private static final int MAX_PENDING = 2_000;

    /** A footprint scheduled to disappear, pinned to the level it was walked in and when it is due. */
    private record Step(class_3218 level, class_2338 pos, long dueTick) {
    }

    /**
     * Steps are in insertion order, and collapse only ever inspects the head.
     */
    private final Deque<Step> pending = new ArrayDeque<>();

    /**
     * Mirrors pending as level and position pairs, so a block stood on across many samples is
     * queued only once.
     */
    private final Set<Map.Entry<class_3218, class_2338>> queued = new HashSet<>();

    private int delaySeconds = DEFAULT_DELAY_SECONDS;

    private int depth = DEFAULT_DEPTH;

    private long tick;

    public VanishingPathMode() {
        super("vanishing_path", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8519);
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_15211);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.seconds("delay", 1, 30, 1, () -> delaySeconds, value -> delaySeconds = value),
                ModeSetting.amount("depth", 1, MAX_DEPTH, 4, () -> depth, value -> depth = value));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("vanished"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        pending.clear();
        queued.clear();
        tick = 0L;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        pending.clear();
        queued.clear();
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        // The clock advances before sampling, so due ticks and the current tick share one counter.
        tick++;
        if (tick % SAMPLE_EVERY == 0L) {
            trackFootsteps(ctx);
        }
        collapse(ctx);
    }

    /** Queues every block a participant is currently standing on for collapse. */
    private void trackFootsteps(ModeContext ctx) {
        // The cap is checked once per sample, so a single sample can push pending past
        // MAX_PENDING.
        if (pending.size() >= MAX_PENDING) {
            return;
        }
        // Seconds are turned into ticks at 20 per second. A delay of 3 at tick 100 makes the step
        // due at tick 160.
        long due = tick + delaySeconds * 20L;
        for (class_3222 player : ctx.players()) {
            if (!ctx.isParticipating(player) || !player.method_24828() || player.method_7325()) {
                continue;
            }
            class_3218 level = player.method_51469();
            class_2338 foot = player.method_24515().method_10074();
            for (int down = 0; down < depth; down++) {
                class_2338 under = foot.method_10087(down);
                // Stops at the world's bottom so no position below the level is queued.
                if (under.method_10264() < level.method_31607()) {
                    break;
                }
                class_2680 state = level.method_8320(under);
                // Air and protected blocks are skipped, but the column keeps going, so depth
                // counts positions, not solid blocks.
                if (state.method_26215() || WorldPaint.isProtected(level, under, state)) {
                    continue;
                }
                // Map.entry acts as a hashable pair of level and position. A step is added to
                // pending only when the pair is new.
                if (queued.add(Map.entry(level, under))) {
                    pending.add(new Step(level, under, due));
                }
            }
        }
    }

    /** Dissolves every footstep whose grace period has run out. */
    private void collapse(ModeContext ctx) {
        long vanished = 0;
        while (!pending.isEmpty() && pending.peek().dueTick() <= tick) {
            Step step = pending.poll();
            // Unmarked before the recheck, so a skipped block can be queued again on a later
            // sample.
            queued.remove(Map.entry(step.level(), step.pos()));
            class_2680 state = step.level().method_8320(step.pos());
            // Rechecked because the block may have changed or become protected during the grace
            // period.
            if (state.method_26215() || WorldPaint.isProtected(step.level(), step.pos(), state)) {
                continue;
            }
            // 2001: block break particles and sound
            step.level().method_20290(2001, step.pos(), class_2248.method_9507(state));
            WorldPaint.set(step.level(), step.pos(), class_2246.field_10124.method_9564());
            vanished++;
        }
        if (vanished > 0L) {
            count(ctx, "vanished", vanished);
        }
    }

    /** Footsteps waiting to dissolve. */
    public int pendingSteps() {
        return pending.size();
    }

    /** Fast-forwards the grace clock by the given number of ticks. */
    public void skipAhead(int ticks) {
        // Steps whose due tick is now passed collapse on the next server tick.
        tick += ticks;
    }
}
