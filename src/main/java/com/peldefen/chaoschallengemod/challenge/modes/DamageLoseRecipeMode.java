package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.recipe.BannedRecipes;
import com.peldefen.chaoschallengemod.challenge.recipe.RecipeRelevance;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.network.ModNetworking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_8786;

/**
 * Taking damage makes the victim <em>forget</em> a random crafting recipe,
 * recorded in {@link BannedRecipes}.
 *
 * <p>Recipes are picked with weights from {@link RecipeRelevance}. A roll that
 * hits an already banned recipe is retried a bounded number of times, so a
 * punishment is rarely wasted while something remains.
 */
public final class DamageLoseRecipeMode extends AbstractChallengeMode {

    /**
     * Parallel to cumulativeWeights: index i in both refers to the same recipe.
     */
    private List<class_8786<?>> candidates = List.of();
    /** Running cumulative sums over {@link #candidates}, for binary-search picks. */
    private int[] cumulativeWeights = new int[0];
    private int totalWeight;

    public DamageLoseRecipeMode() {
        super("damage_lose_recipe", ModeCategory.DAMAGE);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8361);
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("lost"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        // Example: weights 3 and 5 give cumulative sums [3, 8] and a total weight of 8.
        List<class_8786<?>> weighted = new ArrayList<>(ctx.server().method_3772().method_8126());
        cumulativeWeights = new int[weighted.size()];
        int running = 0;
        for (int i = 0; i < weighted.size(); i++) {
            running += RecipeRelevance.weightOf(weighted.get(i).comp_1933().method_8110(ctx.server().method_30611()));
            cumulativeWeights[i] = running;
        }
        candidates = List.copyOf(weighted);
        totalWeight = running;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Bans last only while the mode is on; disabling forgets every player's lost recipes.
        BannedRecipes.clear();
        candidates = List.of();
        cumulativeWeights = new int[0];
        totalWeight = 0;
    }

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float damageTaken) {
        // A zero total would leave no range to roll in, so the hit is ignored.
        if (damageTaken <= 0.0f || candidates.isEmpty() || totalWeight <= 0) {
            return true;
        }
        if (!ctx.isParticipating(player)) {
            return true;
        }
        // Skip recipes already banned so a roll is never wasted while some
        // remain. Bound the attempts so an almost-fully-banned pool cannot
        // stall the tick.
        for (int attempt = 0; attempt < 8; attempt++) {
            class_8786<?> pick = pick(ctx);
            // Bans are per player, so a recipe one player lost can still be rolled for another.
            if (!BannedRecipes.ban(player, pick.comp_1932())) {
                continue; // already lost it
            }
            class_1799 result = pick.comp_1933().method_8110(ctx.server().method_30611());
            int lostCount = BannedRecipes.count(player);
            count(ctx, player, "lost", 1);
            ModeFeedback.actionBar(player,
                    class_2561.method_43469(translationKey("lost"), result.method_7964(), lostCount)
                            .method_27692(class_124.field_1061),
                    class_3417.field_15075, 0.7f, 0.8f);
            // The chat feedback is always sent, but the network notice goes out only for a
            // non-empty result.
            if (!result.method_7960()) {
                ModNetworking.sendRecipeLost(player, result, lostCount);
            }
            return true;
        }
        // After eight rolls that all hit known bans, this hit costs nothing.
        return true;
    }

    /**
     * Weighted random pick in {@code O(log n)}: a uniform roll in
     * {@code [0, totalWeight)} is located in {@link #cumulativeWeights}, so the
     * recipe is chosen with probability proportional to its weight without a
     * per-hit scan over the whole pool.
     */
    private class_8786<?> pick(ModeContext ctx) {
        int roll = ctx.random().method_43048(totalWeight);
        int i = Arrays.binarySearch(cumulativeWeights, roll);
        // With sums [3, 8], rolls 0-2 miss and insert at 0, picking recipe 0. Roll 3 is found at
        // 0, picking recipe 1. Rolls 4-7 insert at 1. This gives odds of 3/8 and 5/8.
        i = i < 0 ? -i - 1 : i + 1; // first index whose cumulative sum exceeds roll
        return candidates.get(Math.min(i, candidates.size() - 1));
    }
}
