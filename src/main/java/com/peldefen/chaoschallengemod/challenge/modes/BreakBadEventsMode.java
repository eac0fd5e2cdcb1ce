/*
 * Reacts to each block a participant breaks by rolling the configured chance and, on a hit,
 * picking a dilemma consequence, announcing it to the breaker, applying it and counting it under
 * the bad "events" stat. The tier roll inside pick is a second roll, made only after the chance
 * roll has passed.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.dilemma.Consequence;
import com.peldefen.chaoschallengemod.challenge.dilemma.Consequences;
import com.peldefen.chaoschallengemod.challenge.dilemma.Tier;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

/**
 * BREAK BAD EVENTS — ENVIRONMENT. Every block a participant breaks has a
 * {@code chance}% roll to bring a random bad event down on the breaker.
 *
 * <p>The event is a harsh consequence from the dilemma pool, now and then an
 * extreme one.
 */
public final class BreakBadEventsMode extends AbstractChallengeMode {
    private static final int DEFAULT_CHANCE_PERCENT = 20;

    /** Odds (1-in-N) that the event is an extreme one instead of a harsh one. */
    private static final int EXTREME_IN = 10;

    /**
     * Kept between 1 and 100 by the "chance" setting, which moves in steps of 5.
     */
    private int chancePercent = DEFAULT_CHANCE_PERCENT;

    public BreakBadEventsMode() {
        super("break_bad_events", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8711);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("chance", 1, 100, 5, () -> chancePercent, v -> chancePercent = v)
        );
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("events"));
    }

    @Override
    public void onBlockBroken(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {
        // The roll draws 0 to 99 and fires when it falls below the chance: at 20, the draws 0 to
        // 19 fire, which is 20 out of 100.
        if (!ctx.isParticipating(player) || ctx.random().method_43048(100) >= chancePercent) {
            return;
        }

        Consequence event = pick(ctx);
        // The message goes out before the event runs, so the breaker sees its label even if
        // applying it throws.
        ModeFeedback.punish(player,
                class_2561.method_43469(translationKey("event"), event.label()).method_27692(class_124.field_1061));

        // A failing event is logged and caught here, so the break still counts as an event below.
        try {
            event.apply(ctx, player);
        } catch (Exception e) {
            ChaosConstants.LOG.error("El evento '{}' fallo", event.key(), e);
        }

        count(ctx, player, "events", 1L);
    }

    private static Consequence pick(ModeContext ctx) {
        // Only a draw of 0 out of 0 to 9 picks EXTREME, which is one break in ten.
        Tier tier = ctx.random().method_43048(EXTREME_IN) == 0 ? Tier.EXTREME : Tier.HARSH;
        List<Consequence> pool = Consequences.byTier(tier);
        return pool.get(ctx.random().method_43048(pool.size()));
    }
}
