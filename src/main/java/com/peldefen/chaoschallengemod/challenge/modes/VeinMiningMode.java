package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.BreakWave;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1831;
import net.minecraft.class_1832;
import net.minecraft.class_1834;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

import org.jetbrains.annotations.Nullable;

/**
 * Breaking one block takes the whole vein.
 *
 * <p>When a block breaks, connected blocks of <em>the same type</em> break
 * with it, up to a limit set by the tool that did the breaking:
 * <ul>
 *   <li>the limit is {@code base} for anything but a tiered tool that can
 *       harvest the block;</li>
 *   <li>such a tool's limit is {@code base} multiplied by a factor for its tier,
 *       from two for wood up to sixty-four for netherite.</li>
 * </ul>
 * Connectivity is the full 26-neighbourhood, so a vein that only touches diagonally
 * still falls as one.
 *
 * <p>The extra blocks are broken over the following ticks, a limited number per tick.
 */
public final class VeinMiningMode extends AbstractChallengeMode {

    private static final int DEFAULT_BASE = 24;

    /** Upper bound on the limit of a single vein. */
    private static final int MAX_LIMIT = 4_096;

    /** Most blocks taken from the vein per tick. */
    private static final int BUDGET_PER_TICK = 48;

    private int base = DEFAULT_BASE;

    /**
     * The limit of the vein under way. It is replaced on each new vein.
     */
    private int limit = DEFAULT_BASE;

    /**
     * Breadth-first queue of positions whose neighbours are still to be examined.
     */
    private final Deque<class_2338> frontier = new ArrayDeque<>();

    /**
     * Holds the origin and every position already examined, matching or not, so each is looked at
     * once per vein.
     */
    private final Set<class_2338> seen = new HashSet<>();

    @Nullable
    private class_3218 level;

    @Nullable
    private class_2248 target;

    @Nullable
    private UUID digger;

    @Nullable
    private String diggerName;

    private int broken;

    private boolean cascading;

    /** Paces the visible breaking of the vein. */
    private final BreakWave wave = new BreakWave();

    public VeinMiningMode() {
        super("vein_mining", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8403);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.GREEN;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_15026);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(ModeSetting.amount("base", 1, 128, 4, () -> base, value -> base = value));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.good("blocks"));
    }

    /**
     * How many blocks this tool is allowed to take in one vein. A tiered tool that
     * can harvest the block gets {@code base} times its tier factor, capped at
     * {@link #MAX_LIMIT}; anything else gets {@code base}.
     */
    private int limitFor(class_3222 player, class_2680 state) {
        class_1799 tool = player.method_6047();
        if (tool.method_7951(state) && tool.method_7909() instanceof class_1831) {
            // Base 24 with factor 64 gives 1536. Base 128 with factor 64 gives 8192, which is
            // capped to 4096.
            return Math.min(MAX_LIMIT, base * multiplier(((class_1831) tool.method_7909()).method_8022()));
        }
        
        return base;
    }

    private static int multiplier(class_1832 tier) {
        if (tier == class_1834.field_8922) {
            return 2;
        }
        
        if (tier == class_1834.field_8927) {
            return 4;
        }
        
        if (tier == class_1834.field_8923 || tier == class_1834.field_8929) {
            return 8;
        }
        
        if (tier == class_1834.field_8930) {
            return 24;
        }
        
        if (tier == class_1834.field_22033) {
            return 64;
        }
        
        // Any other tier gets a factor from this value, rounded and clamped to 2..64.
        return Math.max(2, Math.min(64, Math.round(tier.method_8027())));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        reset();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        reset();
    }

    @Override
    public @Nullable class_2561 status(ModeContext ctx) {
        return frontier.isEmpty() ? null : class_2561.method_43469(translationKey("digging"), broken, limit);
    }

    @Override
    public float statusProgress(ModeContext ctx) {
        // Counts down from 1 toward 0 as broken nears limit. The zero check avoids dividing by
        // zero.
        return limit == 0 ? 0f : 1f - (float) broken / (float) limit;
    }

    @Override
    public void onBlockBroken(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {
        // The nested breaks from dig re-enter here and are ignored. While a vein is under way, any
        // other break, by anyone, starts no second vein.
        if (cascading || isDigging()) {
            return;
        }

        level = player.method_51469();
        target = state.method_26204();
        digger = player.method_5667();
        diggerName = player.method_7334().getName();
        limit = limitFor(player, state);
        broken = 0;
        seen.clear();
        // The origin is marked seen but not counted in broken, since the player broke it.
        seen.add(pos);
        frontier.add(pos);
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        // Runs while either the frontier or the wave has work, and only with a level and target
        // set.
        if (frontier.isEmpty() && wave.idle() || level == null || target == null) {
            return;
        }
        int before = broken;
        cascading = true; // the nested breaks below must not queue new cascades
        // finally clears the flag even if a nested break throws, or later player breaks would be
        // ignored for good.
        try {
            wave.advance();
            dig();
        }
        finally {
            cascading = false;
        }
        // Credit is per tick, the difference since this tick began.
        credit(ctx, broken - before);
        // Reset waits for the wave to go idle, so blocks already handed to it still finish
        // breaking.
        if ((frontier.isEmpty() || broken >= limit) && wave.idle()) {
            reset();
        }
    }

    /** Credits the digger with the blocks the vein took this tick. */
    private void credit(ModeContext ctx, int amount) {
        if (amount <= 0 || digger == null || diggerName == null) {
            return;
        }

        ctx.stats().add(id(), "blocks", digger, diggerName, amount);
    }

    /**
     * Takes blocks off the frontier and breaks them, or hands them to the wave, until
     * this tick's budget is spent, queueing their neighbours as it goes.
     */
    private void dig() {
        int budget = BUDGET_PER_TICK;
        // At most 48 blocks per tick. A 1536-block limit takes at least 32 ticks.
        while (budget > 0 && !frontier.isEmpty() && broken < limit) {
            class_2338 current = frontier.poll();
            // The 3×3×3 cube around current, which includes current itself. Current is already in
            // seen, so it is skipped.
            for (class_2338 neighbour : class_2338.method_10097(current.method_10069(-1, -1, -1), current.method_10069(1, 1, 1))) {
                if (budget <= 0 || broken >= limit) {
                    break;
                }
                class_2338 immutable = neighbour.method_10062();
                // seen.add runs first, so non-matching neighbours are also marked and never
                // re-read.
                if (!seen.add(immutable) || !level.method_8320(immutable).method_27852(target)) {
                    continue;
                }
                // A block the wave does not take is broken right here.
                if (!wave.track(level, immutable)) {
                    level.method_22352(immutable, true);
                }
                // Queued even when handed to the wave, so the search spreads before the block is
                // visibly gone.
                frontier.add(immutable);
                broken++;
                budget--;
            }
        }
    }

    private void reset() {
        // Also used by onDisable, so a disabled mode leaves no wave or vein in progress.
        wave.abandon();
        frontier.clear();
        seen.clear();
        level = null;
        target = null;
        digger = null;
        diggerName = null;
        broken = 0;
    }

    /** Blocks mined in the vein under way. */
    public int brokenSoFar() {
        return broken;
    }

    public boolean isDigging() {
        return !frontier.isEmpty() || !wave.idle();
    }
}
