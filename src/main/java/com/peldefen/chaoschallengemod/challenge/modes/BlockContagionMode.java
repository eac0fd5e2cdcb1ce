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
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * BLOCK CONTAGION — ENVIRONMENT. Every block a participant places is infectious.
 *
 * <p>Every {@code rate} ticks each block on the infection frontier turns one random
 * neighbour (of its six) into a copy of itself, through {@link WorldPaint}, and the
 * new block joins the frontier. Air, fluids, block entities, protected blocks and
 * blocks already of that kind are never infected. A block with nothing left to
 * infect, or that was broken or replaced by something that cannot spread,
 * leaves the frontier.
 *
 * <p>The frontier holds at most {@code limit} blocks; spread past it is dropped.
 * Infected blocks stay when the mode is turned off.
 */
public final class BlockContagionMode extends AbstractChallengeMode {
    private static final int DEFAULT_LIMIT = 128;
    private static final int DEFAULT_RATE = 4;

    /** One infectious block; it spreads whatever block stands there now. */
    private record Infected(class_3218 level, class_2338 pos) {
    }

    private final Deque<Infected> frontier = new ArrayDeque<>();
    private int limit = DEFAULT_LIMIT;
    private int rate = DEFAULT_RATE;
    private int tick;

    public BlockContagionMode() {
        super("block_contagion", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8777);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.PURPLE;
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("limit", 16, 1024, 16, () -> limit, v -> limit = v),
                ModeSetting.amount("rate", 1, 20, 1, () -> rate, v -> rate = v));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("infected"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        frontier.clear();
        tick = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        frontier.clear();
    }

    @Override
    public void onBlockPlaced(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {
        if (!ctx.isParticipating(player) || frontier.size() >= limit || !canSpread(state)) {
            return;
        }
        frontier.add(new Infected(player.method_51469(), pos.method_10062()));
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        if (++tick % rate != 0 || frontier.isEmpty()) {
            return;
        }

        long infected = 0;
        // Only the blocks on the frontier when the step began spread this step.
        int round = frontier.size();
        for (int i = 0; i < round && !frontier.isEmpty(); i++) {
            Infected cell = frontier.poll();
            class_2680 state = cell.level().method_8320(cell.pos());
            if (!canSpread(state)) {
                continue; // broken, or replaced by something that does not spread
            }

            class_2338 next = pickNeighbour(ctx, cell.level(), cell.pos(), state);
            if (next == null) {
                continue; // nothing left to infect around it
            }

            if (WorldPaint.set(cell.level(), next, state)) {
                infected++;
            }
            frontier.add(cell);
            if (frontier.size() < limit) {
                frontier.add(new Infected(cell.level(), next));
            }
        }

        if (infected > 0) {
            count(ctx, "infected", infected);
        }
    }

    /** A random one of the six neighbours that can be infected, or {@code null} if none. */
    @Nullable
    private static class_2338 pickNeighbour(ModeContext ctx, class_3218 level, class_2338 pos, class_2680 state) {
        List<class_2338> options = new ArrayList<>(6);
        for (class_2350 side : class_2350.values()) {
            class_2338 next = pos.method_10093(side);
            if (canInfect(level, next, state)) {
                options.add(next);
            }
        }
        return options.isEmpty() ? null : options.get(ctx.random().method_43048(options.size()));
    }

    /** Whether a placed block may start a contagion: a plain block, without fluid or block entity. */
    private static boolean canSpread(class_2680 state) {
        return !state.method_26215() && state.method_26227().method_15769() && !state.method_31709();
    }

    /** Whether the block at {@code pos} may be turned into {@code into}. */
    private static boolean canInfect(class_3218 level, class_2338 pos, class_2680 into) {
        if (level.method_31606(pos)) {
            return false;
        }
        class_2680 state = level.method_8320(pos);
        // Leave air, fluids, block entities, protected blocks and its own kind alone.
        if (state.method_26215() || state.equals(into)) {
            return false;
        }
        if (!state.method_26227().method_15769() || state.method_31709()) {
            return false;
        }
        return !WorldPaint.isProtected(level, pos, state);
    }

    /** Blocks on the infection frontier right now. */
    public int frontierSize() {
        return frontier.size();
    }
}
