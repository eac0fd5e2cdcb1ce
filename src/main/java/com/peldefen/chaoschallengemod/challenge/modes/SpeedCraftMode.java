package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.recipe.RecipeRelevance;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ChaosPools;
import com.peldefen.chaoschallengemod.challenge.util.CueTiming;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_8786;

import org.jetbrains.annotations.Nullable;

/**
 * Speed Craft: each round a roulette picks an item that a recipe makes, and the
 * first participant to craft it wins the round. If nobody does before the clock
 * runs out, the round expires and a new item is rolled.
 *
 * <p>Useful items (tools, armour, progression blocks) come up more often than
 * decorative ones, by {@link RecipeRelevance}.</p>
 */
public final class SpeedCraftMode extends AbstractTimedMode {

    /**
     * Seconds a round lasts before it expires unclaimed and a new item is rolled.
     */
    private static final int DEFAULT_INTERVAL_SECONDS = 120;
    /** Delay before the next round once the item has been crafted. */
    private static final int PAUSE_AFTER_WIN = 8;
    /** Ticks the roulette spins before the target is revealed. */
    private static final int SHOW_TICKS = CueTiming.animationTicks();
    /** How many decoys the roulette is offered. */
    private static final int REEL_SAMPLE = 32;

    /** One stack of every item a recipe makes, and its weight. */
    private final List<class_1799> pool = new ArrayList<>();
    /**
     * Running totals of the weights, one per pool entry in the same order. For example, weights 3,
     * 1, 2 give 3, 4, 6 and a totalWeight of 6.
     */
    private int[] cumulativeWeights = new int[0];
    private int totalWeight;

    @Nullable
    private class_1792 target;
    /** Ticks left before the target is revealed and the race opens. */
    private int spinLeft;
    /**
     * Set by the first qualifying craft. Later crafts are ignored until startRound or forceRound
     * clears it.
     */
    private boolean claimed;

    public SpeedCraftMode() {
        super("speed_craft", ModeCategory.MULTIPLAYER, DEFAULT_INTERVAL_SECONDS);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8465); }
    @Override public StatusColor statusColor() { return StatusColor.CYAN; }
    @Override public List<MatchStat> trackedStats() { return List.of(MatchStat.good("wins")); }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        // While the roulette spins, the bar must not name the target, or it would spoil the
        // reveal.
        if (target == null || spinLeft > 0) {
            return class_2561.method_43469(translationKey("bossbar.waiting"), secondsLeft);
        }
        if (claimed) {
            return class_2561.method_43469(translationKey("bossbar.claimed"), target.method_7848(), secondsLeft);
        }
        return class_2561.method_43469(translationKey("bossbar.active"), target.method_7848(), secondsLeft);
    }

    @Override
    public class_1799 statusIcon(ModeContext ctx, class_3222 viewer) {
        // The empty stack keeps the icon blank until the reveal, for the same reason.
        return target == null || spinLeft > 0 ? class_1799.field_8037 : new class_1799(target);
    }

    // ---- lifecycle

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        target = null;
        spinLeft = 0;
        claimed = false;
        buildPool(ctx);
        startRound(ctx);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        target = null;
        spinLeft = 0;
        claimed = false;
        pool.clear();
        cumulativeWeights = new int[0];
        totalWeight = 0;
    }

    /** Every item the server's recipes make, once each, minus the ones the chaos pools block. */
    private void buildPool(ModeContext ctx) {
        pool.clear();
        // Keyed by item, so several recipes for one item still give a single entry. An item's
        // chance then depends on its weight, not on how many recipes make it. Insertion order
        // keeps the weights lined up with recipe order.
        Map<class_1792, class_1799> byItem = new LinkedHashMap<>();
        List<class_8786<?>> recipes = new ArrayList<>(ctx.server().method_3772().method_8126());
        for (class_8786<?> recipe : recipes) {
            class_1799 result = recipe.comp_1933().method_8110(ctx.server().method_30611());
            if (result.method_7960() || ChaosPools.isBlocked(result.method_7909())) continue;
            // The pool holds a one-count stack of the item, not the recipe's own result count.
            byItem.putIfAbsent(result.method_7909(), new class_1799(result.method_7909()));
        }
        pool.addAll(byItem.values());

        cumulativeWeights = new int[pool.size()];
        int running = 0;
        for (int i = 0; i < pool.size(); i++) {
            // A zero weight leaves the running total unchanged, so that item can never be drawn.
            running += RecipeRelevance.weightOf(pool.get(i));
            cumulativeWeights[i] = running;
        }
        totalWeight = running;
    }

    /** A weighted draw from the pool. */
    private class_1799 pickWeighted(ModeContext ctx) {
        // The roll is in [0, totalWeight), and the first running total above it wins. With totals
        // 3, 4, 6: rolls 0–2 pick item 0, roll 3 picks item 1, and rolls 4–5 pick item 2.
        // startRound checks that totalWeight is above zero before calling this.
        int roll = ctx.random().method_43048(totalWeight);
        for (int i = 0; i < cumulativeWeights.length; i++) {
            if (roll < cumulativeWeights[i]) return pool.get(i);
        }
        // This is not reached while the last running total equals totalWeight.
        return pool.get(pool.size() - 1);
    }

    // ---- rounds

    @Override
    protected void onInterval(ModeContext ctx) {
        // Nobody made it in time: say so before the next item lands.
        if (target != null && !claimed) {
            // Only an unclaimed target gets the expiry banner, because a claimed one was already
            // announced by win.
            ModeFeedback.banner(ctx,
                    class_2561.method_43469(translationKey("expired"), target.method_7848()).method_27692(class_124.field_1080),
                    class_2561.method_43473(), new class_1799(target), StatusColor.WHITE);
        }
        startRound(ctx);
    }

    private void startRound(ModeContext ctx) {
        // An empty pool, or one where every weight is zero, leaves no target. The round then stays
        // in its waiting state.
        if (pool.isEmpty() || totalWeight <= 0) {
            target = null;
            return;
        }
        class_1799 winner = pickWeighted(ctx);
        target = winner.method_7909();
        claimed = false;

        // No crafting race until the roulette has shown the item; the clock waits too.
        spinLeft = SHOW_TICKS;
        // The clock is held for exactly as long as the reveal is blocked, so the race still gets
        // its full interval.
        holdClock(SHOW_TICKS);

        // Decoys are drawn uniformly rather than by weight. They can repeat and can include the
        // winner.
        List<class_1799> decoys = new ArrayList<>(REEL_SAMPLE);
        for (int i = 0; i < REEL_SAMPLE; i++) {
            decoys.add(pool.get(ctx.random().method_43048(pool.size())));
        }
        ModeFeedback.rouletteOfItems(ctx,
                class_2561.method_43471(translationKey("cue.spin")).method_27695(class_124.field_1067, class_124.field_1068),
                class_2561.method_43469(translationKey("cue.result"), target.method_7848())
                        .method_27692(class_124.field_1075),
                decoys, winner.method_7972(), StatusColor.CYAN);
    }

    @Override
    protected void onEveryTick(ModeContext ctx) {
        // Crafts only count once this reaches zero.
        if (spinLeft > 0) spinLeft--;
    }

    @Override
    public void onItemCrafted(ModeContext ctx, class_3222 player, class_1799 crafted) {
        // A claimed round and the spin window both reject crafts, so there is only ever one winner
        // per round.
        if (target == null || claimed || spinLeft > 0) return;
        if (crafted.method_7960() || !ctx.isParticipating(player)) return;
        if (crafted.method_31574(target)) win(ctx, player);
    }

    private void win(ModeContext ctx, class_3222 player) {
        // This is set before anything else, so crafts during the pause can't win again, and
        // onInterval skips the expiry banner.
        claimed = true;
        count(ctx, player, "wins", 1L);
        // Everyone gets to see who took it before the next item rolls.
        fireIn(PAUSE_AFTER_WIN);
        ModeFeedback.centre(ctx, class_2561.method_43469(translationKey("winner"),
                player.method_5476(), target.method_7848()).method_27692(class_124.field_1060), class_3417.field_14709, 1.2f);
        ModeFeedback.triumph(ctx,
                class_2561.method_43469(translationKey("winner.chat"), player.method_5476(), target.method_7848())
                        .method_27692(class_124.field_1060),
                class_2561.method_43473(), new class_1799(target), StatusColor.GREEN);
    }

    // ---- accessors

    @Nullable
    public class_1792 target() {
        return target;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public int poolSize() {
        return pool.size();
    }

    /** Starts a round on the given item right away, skipping the roulette; the full interval is left. */
    public void forceRound(ModeContext ctx, class_1792 forced) {
        ModeFeedback.banner(ctx, class_2561.method_43469(translationKey("cue.result"), forced.method_7848())
                .method_27692(class_124.field_1075), class_2561.method_43473(), new class_1799(forced), StatusColor.CYAN);
        // Unlike startRound, there is no spin and no clock hold. Crafts count at once, and the
        // interval restarts in full.
        target = forced;
        spinLeft = 0;
        claimed = false;
        fireIn(intervalSeconds());
    }
}
