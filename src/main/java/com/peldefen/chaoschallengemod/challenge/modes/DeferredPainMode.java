package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_8103;

/**
 * DEFERRED_PAIN — DAMAGE. Taking damage isn't over; it's just delayed.
 * Instead of landing, each hit is booked as a debt. Every interval everyone
 * settles up: whatever has piled on comes due in one payment.
 */
public final class DeferredPainMode extends AbstractTimedMode {
    private static final int DEFAULT_INTERVAL_SECONDS = 30;

    /** damage already received, not yet settled, per player. */
    private final Map<UUID, Float> owed = new HashMap<>();

    /**
     * True while the settlement deals its damage, so the payout is not booked
     * again as a fresh hit.
     */
    private boolean settling;

    public DeferredPainMode() {
        super("deferred_pain", ModeCategory.DAMAGE, DEFAULT_INTERVAL_SECONDS);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8557); }
    @Override public StatusColor statusColor() { return StatusColor.RED; }

    @Override public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("deferred"));
    }

    @Override
    public class_2561 status(ModeContext ctx, class_3222 viewer) {
        // Debt is kept in health points and shown halved as hearts: a debt of 7 reads "3.5".
        float debt = owed.getOrDefault(viewer.method_5667(), 0f);
        // Ceil to whole seconds.
        int secondsLeft = (ticksRemaining() + 19) / 20;
        return debt <= 0f
            ? class_2561.method_43469(translationKey("bossbar.clear"), secondsLeft)
            : class_2561.method_43469(translationKey("bossbar.owed"), String.format("%.1f", debt / 2f), secondsLeft);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        // A fresh enable starts everyone debt-free, even if an earlier run left entries.
        owed.clear();
        settling = false;
    }

    /**
     * Unpaid debt is dropped here and never dealt.
     */
    @Override public void onDisable(ModeContext ctx) { owed.clear(); settling = false; }

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float amount) {
        // The settlement itself must not be booked again: one blow, one debt.
        if (settling || amount <= 0f || !ctx.isParticipating(player)) return true;
        // Damage with this tag is let through instead of deferred.
        if (source.method_48789(class_8103.field_42242)) return true;

        // The first hit stores the amount; later hits add to it, so total is the running debt.
        float total = owed.merge(player.method_5667(), amount, Float::sum);
        // The cast truncates, so the stat undercounts fractional hits: a 0.5 hit counts as 0.
        count(ctx, player, "deferred", (long) amount);
        ModeFeedback.actionBar(player,
            class_2561.method_43469(translationKey("owed"), String.format("%.1f", total / 2f)).method_27692(class_124.field_1065),
            class_3417.field_18310.comp_349(), 0.5f, 0.7f);
        // Cancelled: the hit is paid later together with the rest of the debt.
        return false;
    }

    @Override protected int warningSeconds() { return 3; }

    @Override
    protected void onWarning(ModeContext ctx, int secondsLeft) {
        for (class_3222 player : ctx.participants()) {
            // Only players who owe something get the countdown.
            if (owed.getOrDefault(player.method_5667(), 0f) <= 0f) continue;
            ModeFeedback.tick(player,
                class_2561.method_43469(translationKey("soon"), secondsLeft).method_27692(class_124.field_1061),
                secondsLeft, warningSeconds());
        }
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        // Set before any damage is dealt, so onPlayerHurt lets the payment through instead of
        // booking it again; finally clears it even if a hit throws.
        settling = true;
        try {
            for (class_3222 player : ctx.participants()) {
                float debt = owed.getOrDefault(player.method_5667(), 0f);
                if (debt <= 0f) continue;
                // Cleared before the damage lands, so a settlement that kills the player still
                // leaves no debt behind.
                owed.remove(player.method_5667());
                // The whole debt arrives as one hit.
                player.method_5643(player.method_48923().method_48831(), debt);
                ModeFeedback.alert(player,
                    class_2561.method_43469(translationKey("settled"), String.format("%.1f", debt / 2f))
                        .method_27692(class_124.field_1061));
            }
        } finally {
            settling = false;
        }
    }

    /** Damage the player currently owes. */
    public float owedBy(class_3222 player) {
        return owed.getOrDefault(player.method_5667(), 0f);
    }

}
