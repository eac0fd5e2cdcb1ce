package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.recipe.BannedRecipes;
import com.peldefen.chaoschallengemod.challenge.recipe.RecipeRelevance;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.network.ModNetworking;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_5250;
import net.minecraft.class_8786;

/**
 * Every block a participant breaks bans one recipe from that player, drawn with a
 * weight taken from the relevance of its result item.
 *
 * <p>The per-player list is kept in {@link BannedRecipes}. On every interval, each
 * participant who has lost recipes gets the grimoire, where a recipe can be bought
 * back with experience levels priced by the same relevance.
 */
public final class RemoveRecipesMode extends AbstractTimedMode {

    /** Seconds between grimoire openings. */
    private static final int DEFAULT_SHOP_SECONDS = 120;
    /** Last banned items shown in the history line. */
    private static final int HISTORY_SHOWN = 5;
    /** Cap on the grimoire listing sent to a client. */
    private static final int GRIMOIRE_MAX = 500;
    /** Minimum ticks between recipe-lost toasts (anti-flood). */
    private static final int TOAST_COOLDOWN_TICKS = 20;
    /** The history line is sent to chat every this many bans. */
    private static final int HISTORY_EVERY = 10;

    /**
     * All recipes of the server, parallel to {@link #cumulativeWeights}.
     * Built when the mode is enabled.
     */
    private List<class_8786<?>> candidates = List.of();
    /** Prefix sums of the candidate weights, for O(log n) weighted draws per break. */
    private int[] cumulativeWeights = new int[0];
    /**
     * The last prefix sum: weights 3, 5, 2 give [3, 8, 10] and a total of 10.
     */
    private int totalWeight;
    /** Each player's most recently banned items, for their history line. */
    private final Map<UUID, Deque<class_2561>> history = new HashMap<>();
    /** Server tick of the last recipe-lost toast, for the flood guard. */
    private int lastToastTick;

    public RemoveRecipesMode() {
        super("remove_recipes", ModeCategory.ENVIRONMENT, DEFAULT_SHOP_SECONDS);
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        // Only when someone actually has something to get back.
        for (class_3222 player : ctx.participants()) {
            // Players with no bans get no grimoire this interval.
            if (BannedRecipes.count(player) > 0) {
                openGrimoire(ctx, player);
            }
        }
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        return class_2561.method_43469(translationKey("bossbar"), secondsLeft);
    }

    @Override
    protected int warningSeconds() {
        return 3;
    }

    @Override
    protected void onWarning(ModeContext ctx, int secondsLeft) {
        // One cue per second, pitched lower as the opening draws near.
        float pitch = 0.8F + (secondsLeft - 1) * 0.2F;
        for (class_3222 player : ctx.participants()) {
            if (BannedRecipes.count(player) > 0) {
                ModeFeedback.actionBar(player,
                        class_2561.method_43469(translationKey("shop_soon"), secondsLeft)
                                .method_27692(class_124.field_1075),
                        class_3417.field_14624.comp_349(), 0.8F, pitch);
            }
        }
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8465);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        // Rebuilt on every enable from the server's current recipes.
        buildWeightedPool(ctx);
        history.clear();
        lastToastTick = 0;
    }

    /** Builds the weighted candidate table from the server's recipes. */
    private void buildWeightedPool(ModeContext ctx) {
        List<class_8786<?>> pool = new ArrayList<>(ctx.server().method_3772().method_8126());
        cumulativeWeights = new int[pool.size()];
        int running = 0;
        for (int i = 0; i < pool.size(); i++) {
            class_1799 result = pool.get(i).comp_1933().method_8110(ctx.server().method_30611());
            // Each recipe's range is [previous sum, running), so its share of draws equals its
            // weight.
            running += RecipeRelevance.weightOf(result);
            cumulativeWeights[i] = running;
        }
        candidates = List.copyOf(pool);
        totalWeight = running;
    }

    /** Draws one candidate with probability proportional to its weight. */
    private class_8786<?> pickWeighted(ModeContext ctx) {
        // nextInt needs totalWeight above zero.
        int roll = ctx.random().method_43048(totalWeight);
        int index = Arrays.binarySearch(cumulativeWeights, roll);
        if (index < 0) {
            // Not found: the insertion point is the first sum above the roll. With [3, 8, 10],
            // rolls 0 to 2 go to 0 and rolls 4 to 7 go to 1.
            index = -index - 1;
        } else {
            // An exact hit is the upper end of entry i's range, so it belongs to i + 1: roll 3
            // goes to 1 and roll 8 goes to 2.
            index++;
        }
        // Clamped so the index never passes the last candidate.
        return candidates.get(Math.min(index, candidates.size() - 1));
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Clean slate: everyone gets every recipe back.
        BannedRecipes.clear();
        candidates = List.of();
        cumulativeWeights = new int[0];
        totalWeight = 0;
        history.clear();
        ModeFeedback.actionBarAll(ctx, class_2561.method_43471(translationKey("restored")).method_27692(class_124.field_1060), class_3417.field_14709, 1.2F);
    }

    /** A participant's block break bans one recipe from that player, weighted by relevance. */
    @Override
    public void onBlockBroken(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {
        // candidates is empty before enable and after disable, which also keeps pickWeighted from
        // drawing.
        if (!ctx.isParticipating(player) || candidates.isEmpty()) {
            return;
        }
        // A handful of attempts, since a draw may land on a recipe this player
        // has already lost.
        for (int attempt = 0; attempt < 8; attempt++) {
            class_8786<?> holder = pickWeighted(ctx);
            // ban reports false for a recipe this player already lost. After eight such misses,
            // this break bans nothing.
            if (BannedRecipes.ban(player, holder.comp_1932())) {
                announce(ctx, player, holder);
                return;
            }
        }
    }

    private void announce(ModeContext ctx, class_3222 player, class_8786<?> holder) {
        class_1799 result = holder.comp_1933().method_8110(ctx.server().method_30611());
        class_2561 name = describe(result, holder.comp_1932());
        // Taken after the ban, so this count includes the recipe just lost.
        int total = BannedRecipes.count(player);

        Deque<class_2561> recent = history.computeIfAbsent(player.method_5667(), id -> new ArrayDeque<>());
        recent.addLast(name);
        while (recent.size() > HISTORY_SHOWN) {
            recent.removeFirst();
        }

        ModeFeedback.actionBar(player,
                class_2561.method_43469(translationKey("lost"), name, total).method_27692(class_124.field_1061), class_3417.field_15075, 0.7F, 0.8F);

        // Loss toast with the lost recipe's result, rate-limited so a breaking
        // spree doesn't spam packets (at most one toast per second).
        int now = ctx.server().method_3780();
        // lastToastTick is shared by all players, so the one-per-second limit is server-wide.
        // Recipes with an empty result never toast.
        if (!result.method_7960() && now - lastToastTick >= TOAST_COOLDOWN_TICKS) {
            lastToastTick = now;
            ModNetworking.sendRecipeLost(player, result, total);
        }

        // The history goes to chat only occasionally.
        if (total % HISTORY_EVERY == 0) {
            player.method_43496(historyLine(recent));
        }
    }

    /** Opens the grimoire with the player's banned recipes to buy back. */
    public void openGrimoire(ModeContext ctx, class_3222 player) {
        List<class_1799> results = new ArrayList<>();
        List<class_2960> ids = new ArrayList<>();
        List<Integer> costs = new ArrayList<>();
        // Most expensive first. Entries beyond the cap are sent as a count.
        List<Entry> lost = new ArrayList<>();
        for (class_2960 id : BannedRecipes.of(player)) {
            class_1799 result = resultOf(ctx, id);
            lost.add(new Entry(id, result, RecipeRelevance.recoveryCost(result)));
        }
        // List.sort is stable, so equal costs keep the order BannedRecipes returned.
        lost.sort(Comparator.comparingInt((Entry entry) -> entry.cost).reversed());
        int shown = Math.min(lost.size(), GRIMOIRE_MAX);
        for (int i = 0; i < shown; i++) {
            Entry entry = lost.get(i);
            results.add(entry.result);
            ids.add(entry.id);
            costs.add(entry.cost);
        }
        // The last argument is how many were cut by the cap, zero under 500.
        ModNetworking.sendGrimoire(player, results, ids, costs, lost.size() - shown);
    }

    /**
     * Pays {@code cost} experience levels and gives that one recipe back; false if
     * too poor or not banned.
     */
    public boolean recover(ModeContext ctx, class_3222 player, class_2960 id) {
        // Not banned returns false before any levels are checked or taken.
        if (!BannedRecipes.of(player).contains(id)) {
            return false;
        }
        int cost = RecipeRelevance.recoveryCost(resultOf(ctx, id));
        if (player.field_7520 < cost) {
            ModeFeedback.actionBar(player, class_2561.method_43469(translationKey("too_poor"), cost).method_27692(class_124.field_1061), class_3417.field_15008, 0.8F, 1.0F);
            return false;
        }
        // Levels are paid before the unban.
        player.method_7316(-cost);
        BannedRecipes.unban(player, id);
        class_1799 result = resultOf(ctx, id);
        ModeFeedback.reward(player, class_2561.method_43469(translationKey("recovered"), describe(result, id), cost).method_27692(class_124.field_1060));
        // Reopen so the recipe just bought leaves the list.
        openGrimoire(ctx, player);
        return true;
    }

    /** The result item of a recipe id, empty if unknown. */
    private static class_1799 resultOf(ModeContext ctx, class_2960 id) {
        // An unknown id resolves to the empty stack, which describe shows as the raw id.
        return ctx.server().method_3772().method_8130(id)
                .map(holder -> holder.comp_1933().method_8110(ctx.server().method_30611()))
                .orElse(class_1799.field_8037);
    }

    /**
     * One banned recipe carrying everything the menu needs to order and price it,
     * so the cost is computed once per recipe rather than inside the comparator.
     */
    private record Entry(class_2960 id, class_1799 result, int cost) {
    }

    private static class_2561 describe(class_1799 result, class_2960 fallbackId) {
        if (result.method_7960()) {
            return class_2561.method_43470(fallbackId.toString()).method_27692(class_124.field_1080);
        }
        // The banned item shows its tooltip on hover.
        return result.method_7964().method_27661().method_27694(style -> style
                .method_10977(class_124.field_1054).method_10949(new class_2568(class_2568.class_5247.field_24343,
                        new class_2568.class_5249(result))));
    }

    private class_5250 historyLine(Deque<class_2561> recent) {
        class_5250 line = class_2561.method_43471(translationKey("history")).method_27692(class_124.field_1063);
        boolean first = true;
        for (class_2561 entry : recent) {
            // A separator goes between entries, never before the first.
            if (!first) {
                line.method_10852(class_2561.method_43470(", ").method_27696(class_2583.field_24360.method_10977(class_124.field_1063)));
            }
            line.method_10852(entry);
            first = false;
        }
        return line;
    }
}
