package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.loot.LootHooks;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_47;
import net.minecraft.class_6880;

/**
 * DOUBLE_DROPS — ENVIRONMENT. Block drops and mob drops each carry a
 * multiplier that doubles after every drop of that kind, up to the cap.
 *
 * <p>The first drop is normal; the seventh is x64:
 * <br>
 * {@code factor_n = min(cap, 2^(n-1))}, extra items copied in stacks of at most the item's max stack size,
 * with the drop list growing to no more than 256 entries.
 */
public final class DoubleDropsMode extends AbstractChallengeMode implements LootHooks.Rewriter {
    /** Ceiling for the drop multiplier. */
    private static final int DEFAULT_CAP = 256;
    private static final int MIN_CAP = 2;
    private static final int MAX_CAP = 4096;
    /**
     * The cap setting therefore moves in steps of 256.
     */
    private static final int CAP_STEP = DEFAULT_CAP;

    private int cap = DEFAULT_CAP;
    private int blockFactor = 1;
    private int mobFactor = 1;
    /** Items the multiplier has added since the last report. */
    private int pendingExtra;

    public DoubleDropsMode() {
        super("double_drops", ModeCategory.ENVIRONMENT);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8477); }
    @Override public StatusColor statusColor() { return StatusColor.GREEN; }
    @Override public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14709);
    }

    @Override public List<ModeSetting> settings() {
        // The cap stays within 2..4096.
        return List.of(ModeSetting.amount("cap", MIN_CAP, MAX_CAP, CAP_STEP, () -> cap, v -> cap = v));
    }

    /** "+5" means five items the multiplier conjured that would not have existed alone. */
    @Override public List<MatchStat> trackedStats() {
        return List.of(MatchStat.good("extra"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        // Only the factors restart; the chosen cap is kept across enables.
        blockFactor = 1;
        mobFactor = 1;
        LootHooks.register(this);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Unregister first: a drop resolving during teardown must not be rewritten.
        LootHooks.unregister(this);
        blockFactor = 1;
        mobFactor = 1;
    }

    @Override
    public void rewrite(List<class_1799> drops, boolean fromBlock, class_47 context) {
        // Read before advancing, so the drop uses the current factor and the next one gets double.
        int factor = fromBlock ? blockFactor : mobFactor;
        // A factor of 1 means the drop passes unchanged.
        if (factor > 1) multiply(drops, factor);
        // Advance for the next drop of this kind: the first one is always normal.
        if (fromBlock) {
            // Goes 1, 2, 4, …; with cap 256 the ninth drop and every one after stay at x256.
            // Capping keeps the doubling far from int overflow.
            blockFactor = Math.min(cap, blockFactor * 2);
        } else {
            mobFactor = Math.min(cap, mobFactor * 2);
        }
    }

    /** Multiply every stack in the table, adding the extra items as new stacks. */
    private void multiply(List<class_1799> drops, int factor) {
        int added = 0;
        // Iterate a copy: a pile spilling into new stacks must not grow the list
        // it is being read from.
        for (class_1799 original : List.copyOf(drops)) {
            if (original.method_7960()) continue;
            // Long keeps count times factor exact: 64 × 4096 stays far within range.
            long total = (long) original.method_7947() * factor;
            long extra = total - original.method_7947();
            int max = original.method_7914();
            // Stop adding stacks once the drop list holds 256 entries.
            while (extra > 0 && drops.size() < 256) {
                // Each copy holds at most the item's max stack size, so no oversized stacks are
                // made.
                int slice = (int) Math.min(extra, max);
                class_1799 copy = original.method_7972();
                copy.method_7939(slice);
                drops.add(copy);
                extra -= slice;
                added += slice;
            }
        }
        // Summed across every rewrite in the tick and reported once in onServerTick.
        pendingExtra += added;
    }

    /** Reports the extra items gathered by {@link #rewrite} once per tick. */
    @Override public void onServerTick(ModeContext ctx) {
        if (pendingExtra <= 0) return;
        count(ctx, "extra", pendingExtra);
        pendingExtra = 0;
    }

    /** Test/status accessors. */
    public int blockFactor() { return blockFactor; }
    public int mobFactor() { return mobFactor; }
}
