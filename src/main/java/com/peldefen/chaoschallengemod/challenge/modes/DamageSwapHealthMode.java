/*
 * Trades health shares between a hurt participant and the class_1309 behind the hit. Both
 * fractions of maximum health are read first. Each side is then set to the other's fraction of its
 * own maximum, clamped between MIN_FRACTION and 1. Each swap adds one to the hurt player's swaps
 * stat and shows them the attacker's share.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/** Whenever someone hurts you, your life total is swapped with theirs. */
public final class DamageSwapHealthMode extends AbstractChallengeMode {

    // A swap never leaves anyone below this share of their maximum life.
    private static final float MIN_FRACTION = 0.05f;

    public DamageSwapHealthMode() {
        super("damage_swap_health", ModeCategory.DAMAGE);
    }

    // -- Visual identity ------------------------------------------------

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8207);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14891);
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("swaps"));
    }

    // -- Event ----------------------------------------------------------

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float amount) {
        if (amount <= 0f || !ctx.isParticipating(player)) return true;

        // Only a class_1309 returned by method_5529 counts; self-inflicted hits and sources
        // without one change nothing.
        if (!(source.method_5529() instanceof class_1309 attacker) || attacker == player) {
            return true;
        }

        // Fraction, not amount: each keeps their own maximum life and only
        // the share of it is traded.
        float mine = fraction(player);
        // Both shares are read before either apply, so the second write never sees the first.
        float theirs = fraction(attacker);

        apply(player, theirs);
        apply(attacker, mine);
        count(ctx, player, "swaps", 1);

        // The percentage shown is theirs before clamping, rounded: 0.104 shows 10.
        ModeFeedback.actionBar(player,
                class_2561.method_43469(translationKey("swapped"),
                        new Object[]{attacker.method_5476(), Math.round(theirs * 100)})
                        .method_27692(class_124.field_1076),
                class_3417.field_14891, 0.8f, 1.2f);
        return true;
    }

    // -- Helpers --------------------------------------------------------

    private static float fraction(class_1309 entity) {
        float max = entity.method_6063();
        // A non-positive maximum counts as a full share, which avoids dividing by zero.
        return max <= 0f ? 1f : entity.method_6032() / max;
    }

    private static void apply(class_1309 entity, float ratio) {
        // Example: player at 10/20 (0.5), attacker at 4/40 (0.1): the player gets 20×0.1 = 2 and
        // the attacker 40×0.5 = 20. An attacker share of 0.01 would still give the player 20×0.05
        // = 1.
        float target = entity.method_6063() * Math.max(MIN_FRACTION, Math.min(1f, ratio));
        entity.method_6033(target);
    }
}
