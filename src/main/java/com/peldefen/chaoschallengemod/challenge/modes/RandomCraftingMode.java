package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.loot.CraftingRewrite;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ChaosPools;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5819;
import net.minecraft.class_6880;

/**
 * All crafting results wrong: every recipe builds something else. The first time
 * each result item is crafted while the mode is on, a replacement is picked from
 * the chaos pool and remembered, so the swap is consistent — the same result always
 * turns into the same item until the mode is turned off.
 */
public final class RandomCraftingMode extends AbstractChallengeMode implements CraftingRewrite.Rewriter {

    /**
     * Result item to replacement. It lives until the mode is disabled, which keeps each swap the
     * same for the whole session.
     */
    private final Map<class_1792, class_1792> table = new HashMap<>();
    private class_5819 random;

    public RandomCraftingMode() { super("random_crafting", ModeCategory.ENVIRONMENT); }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8465); }
    @Override public StatusColor statusColor() { return StatusColor.PURPLE; }
    @Override public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14559);
    }

    @Override public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("swapped"));
    }

    /** {@inheritDoc} */
    @Override public void onEnable(ModeContext ctx) {
        // Cleared before registering, so each enable rolls a fresh table.
        table.clear();
        random = ctx.random();
        CraftingRewrite.register(this);
    }

    @Override public void onDisable(ModeContext ctx) {
        CraftingRewrite.unregister(this);
        table.clear();
    }

    /** {@inheritDoc} */
    @Override public class_1799 rewrite(class_1657 player, class_1799 result) {
        class_1792 replacement = table.computeIfAbsent(result.method_7909(), k -> roll());
        // If the roll landed on the same item, the original stack is returned untouched.
        if (replacement == result.method_7909()) return result;
        // Only the item and count are carried over; no other data from the crafted stack is
        // copied.
        class_1799 out = new class_1799(replacement, result.method_7947());
        // Keep within the new item's own max stack size.
        out.method_7939(Math.min(out.method_7947(), out.method_7914()));
        return out;
    }

    /** {@inheritDoc} */
    @Override public void onItemCrafted(ModeContext ctx, class_3222 player, class_1799 result) {
        // Counts one per craft event, whatever the stack size and whether the item actually
        // changed.
        count(ctx, "swapped", 1);
    }

    private class_1792 roll() {
        class_5819 r = random;
        // Before onEnable, random is null and a fixed fallback item is used. That result is cached
        // in the table like any other roll.
        return r != null ? ChaosPools.randomItem(r) : class_1802.field_8162;
    }

    /** Result items mapped so far. */
    public int tableSize() { return table.size(); }

    public class_1792 replacementFor(class_1792 output) {
        // Querying rolls and stores the mapping, so the next craft of this item uses it.
        return table.computeIfAbsent(output, k -> roll());
    }
}
