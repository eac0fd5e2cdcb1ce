package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.BreakWave;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.WorldPaint;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5819;
import net.minecraft.class_6880;

/**
 * Breaking a block starts a chain that breaks neighbouring blocks; its size is the
 * breaker's current multiplier, which grows with every break. Chains are queued and
 * each server tick may only break a bounded number of blocks across all of them.
 * {@link BreakWave} takes over the visible breaking where it can.
 */
public final class ChainMiningMode extends AbstractChallengeMode {

    /** Below this multiplier, every break doubles it. From it on, a flat step. */
    private static final int DEFAULT_KNEE = 16;
    /**
     * Flat increase per break once the multiplier has reached the knee.
     */
    private static final int DEFAULT_STEP = 20;

    /** Blocks the whole server may break per tick, across every pending chain. */
    private static final int BUDGET_PER_TICK = 256;

    /** Pending chains cap; past it new chains are not started. */
    private static final int MAX_PENDING = 16;

    /** One vein walking outward from where its first block stood. */
    private static final class Chain {

        private final class_3218 level;
        private final Deque<class_2338> frontier = new ArrayDeque<>();
        private final Set<class_2338> seen = new HashSet<>();
        /**
         * Blocks this chain may still break. It counts down with each break.
         */
        private int left;

        Chain(class_3218 level, class_2338 origin, int budget) {
            this.level = level;
            this.left = budget;
            // The origin is marked seen so that it never re-enters the frontier.
            seen.add(origin);
            for (class_2350 side : class_2350.values()) {
                class_2338 next = origin.method_10093(side);
                if (seen.add(next)) {
                    frontier.add(next);
                }
            }
        }

        boolean done() {
            return left <= 0 || frontier.isEmpty();
        }

        /**
         * Burns this chain's budget against the global tick allowance.
         *
         * @return blocks broken this call
         */
        int advance(int budget, class_5819 random, BreakWave wave) {
            int broken = 0;
            while (broken < budget && left > 0 && !frontier.isEmpty()) {
                class_2338 pos = frontier.poll();
                class_2680 state = level.method_8320(pos);

                // Air and protected positions cost no budget and aren't expanded, so a chain only
                // spreads outward from blocks it broke.
                if (state.method_26215() || WorldPaint.isProtected(level, pos, state)) {
                    continue;
                }

                // Blocks the wave doesn't take over are broken right away.
                if (!wave.track(level, pos)) {
                    level.method_22352(pos, true);
                }
                // Blocks handed to the wave count as broken now, even if they visibly break later.
                broken++;
                left--;

                List<class_2350> sides = new ArrayList<>(List.of(class_2350.values()));
                // The FIFO frontier makes the walk breadth-first. The shuffle, seeded from the
                // mode's random, varies the order among neighbours.
                Collections.shuffle(sides, new Random(random.method_43055()));
                for (class_2350 side : sides) {
                    class_2338 next = pos.method_10093(side);
                    // Neighbours outside the level's height range are never queued.
                    if (next.method_10264() >= level.method_31607() && next.method_10264() < level.method_31600()
                            && seen.add(next)) {
                        frontier.add(next);
                    }
                }
            }
            return broken;
        }
    }

    private final Deque<Chain> pending = new ArrayDeque<>();
    private final BreakWave wave = new BreakWave();
    private final Map<UUID, Integer> multiplier = new HashMap<>();
    private int knee = DEFAULT_KNEE;
    private int step = DEFAULT_STEP;

    public ChainMiningMode() {
        super("chain_mining", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_22024);
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_15152.comp_349());
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("knee", 1, 4096, 8, () -> knee, value -> knee = value),
                ModeSetting.amount("step", 1, 512, 10, () -> step, value -> step = value)
        );
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("broken"));
    }

    @Override
    public class_2561 status(ModeContext ctx, class_3222 viewer) {
        return class_2561.method_43469(translationKey("bossbar"), multiplier.getOrDefault(viewer.method_5667(), 1));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        wave.abandon();
        pending.clear();
        multiplier.clear();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        wave.abandon();
        pending.clear();
        multiplier.clear();
    }

    @Override
    public void onBlockBroken(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {
        if (!ctx.isParticipating(player)) {
            return;
        }

        // The chain size is the multiplier before this break. With knee 16 and step 20 the sizes
        // run 1, 2, 4, 8, 16, 36, 56, 76...
        int current = multiplier.getOrDefault(player.method_5667(), 1);
        multiplier.put(player.method_5667(), next(current));

        // With MAX_PENDING chains queued, this break starts no chain, but the multiplier still
        // grows.
        if (pending.size() < MAX_PENDING) {
            pending.add(new Chain(player.method_51469(), pos.method_10062(), current));
        }

        int next = multiplier.get(player.method_5667());
        // Alerts from 64 up whenever a power of two is crossed: 56 to 76 alerts, 76 to 96 doesn't.
        if (next >= 64 && Integer.highestOneBit(next) != Integer.highestOneBit(current)) {
            ModeFeedback.alert(player,
                    class_2561.method_43469(translationKey("scale"), next).method_27692(class_124.field_1065));
        }
    }

    private int next(int value) {
        if (value < knee) {
            // Both branches saturate at Integer.MAX_VALUE instead of overflowing.
            return value > Integer.MAX_VALUE / 2 ? Integer.MAX_VALUE : value * 2;
        }
        return value > Integer.MAX_VALUE - step ? Integer.MAX_VALUE : value + step;
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        // The wave advances every tick, whether or not chains are pending.
        wave.advance();

        int budget = BUDGET_PER_TICK;
        long broken = 0;

        // Chains run in FIFO order. The head can spend the whole 256-block tick budget while later
        // chains wait.
        while (budget > 0 && !pending.isEmpty()) {
            Chain chain = pending.peek();
            int used = chain.advance(budget, ctx.random(), wave);
            budget -= used;
            broken += used;
            if (chain.done()) {
                pending.poll();
            } else if (used == 0) {
                // A chain that broke nothing is dropped.
                pending.poll();
            }
        }

        if (broken > 0) {
            count(ctx, "broken", broken);
        }
    }

    public int multiplierOf(UUID player) {
        return multiplier.getOrDefault(player, 1);
    }

    public int pendingChains() {
        return pending.size();
    }

    /** Whether the mode still has chains or wave blocks to work through. */
    public boolean isWorking() {
        return !pending.isEmpty() || !wave.idle();
    }

    /**
     * This bypasses MAX_PENDING and leaves every multiplier unchanged.
     */
    public void chainAt(class_3218 level, class_2338 origin, int budget) {
        pending.add(new Chain(level, origin, budget));
    }
}
