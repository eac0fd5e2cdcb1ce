package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.loot.LootHooks;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ChaosPools;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_47;
import net.minecraft.class_5819;
import net.minecraft.class_6880;

/**
 * Random item drops: each item kind is mapped to a random replacement the first
 * time it drops, and the same item always maps the same way afterwards, so the
 * mode teaches you the table instead of forcing you to guess.
 */
public final class RandomDropsMode extends AbstractChallengeMode implements LootHooks.Rewriter {

    /**
     * Source item to replacement, kept until disable so repeated drops map the same way.
     */
    private final Map<class_1792, class_1792> table = new HashMap<>();
    private class_5819 random;
    /** Drops swapped since the last report. */
    private int pendingSwapped;

    public RandomDropsMode() { super("random_drops", ModeCategory.ENVIRONMENT); }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8606); }
    @Override public StatusColor statusColor() { return StatusColor.PURPLE; }
    @Override public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_15197);
    }

    @Override public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("swapped"));
    }

    /** {@inheritDoc} */
    @Override public void onEnable(ModeContext ctx) {
        table.clear();
        random = ctx.random();
        LootHooks.register(this);
    }

    @Override public void onDisable(ModeContext ctx) {
        // Unhooked before clearing, so no rewrite runs against an emptied table.
        LootHooks.unregister(this);
        table.clear();
    }

    /** {@inheritDoc} — mutates the loot list in place; empty slots are skipped. */
    @Override public void rewrite(List<class_1799> drops, boolean blockDrops, class_47 params) {
        // Index loop so entries can be replaced in place; the list passed in must be mutable.
        for (int i = 0; i < drops.size(); ++i) {
            class_1799 stack = drops.get(i);
            // Empty stacks never enter the table.
            if (stack.method_7960()) continue;
            class_1792 src = stack.method_7909();
            class_1792 dst = table.computeIfAbsent(src, k -> roll());
            // Items that map to themselves are left alone and not counted.
            if (dst == src) continue;
            class_1799 swapped = new class_1799(dst, stack.method_7947());
            // Example: a drop of 64 becomes 16 if the replacement stacks to 16.
            swapped.method_7939(Math.min(swapped.method_7947(), swapped.method_7914()));
            drops.set(i, swapped);
            // rewrite() has no ModeContext, so the count is buffered here and reported from
            // onServerTick. It counts stacks, not items.
            pendingSwapped++;
        }
    }

    /** Reports the drops swapped by {@link #rewrite} once per tick. */
    @Override public void onServerTick(ModeContext ctx) {
        if (pendingSwapped <= 0) return;
        count(ctx, "swapped", pendingSwapped);
        pendingSwapped = 0;
    }

    private class_1792 roll() {
        class_5819 r = random;
        // Fallback used when rolling before onEnable; the result is still cached.
        return r != null ? ChaosPools.randomItem(r) : class_1802.field_8162;
    }

    /** Distinct item kinds mapped so far. */
    public int tableSize() { return table.size(); }

    /** Target for a source item, rolling it if it has none yet. */
    public class_1792 replacementFor(class_1792 source) {
        // Rolls and stores on a miss, fixing the mapping for later drops.
        return table.computeIfAbsent(source, k -> roll());
    }
}
