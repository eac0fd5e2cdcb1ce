/*
 * Rolls a random gravity state each timer interval and pushes it onto every participant as a pair
 * of attribute modifiers: one under GRAVITY_ID on gravity, one under FALL_ID on safe fall
 * distance. The single field current is the shared state. onInterval picks it, apply and set write
 * it onto players, statusText and currentBurst read its key, and join and respawn hooks reapply
 * it. Enable and disable both reset current to NORMAL and strip both ids from all players, so no
 * modifier outlives the mode.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

/**
 * GRAVITY BURSTS — every interval the match rolls the gravity: normal, low,
 * floaty, or heavy. {@code generic.gravity} moves it and
 * {@code safe_fall_distance} is adjusted with it (wider for low gravity,
 * narrower for heavy). The modifiers are removed on a normal burst and on
 * disable.
 */
public final class GravityBurstsMode extends AbstractTimedMode {

    private static final class_2960 GRAVITY_ID = ChaosConstants.id("gravity_burst");
    private static final class_2960 FALL_ID = ChaosConstants.id("gravity_burst_fall");

    private static final int DEFAULT_INTERVAL_SECONDS = 45;
    private static final int WARNING_SECONDS = 3;

    /**
     * Each burst pairs a gravity modifier amount with a safe-fall amount. Zero in either field
     * means "no modifier", which set handles by removing the id, so NORMAL restores vanilla values
     * on both attributes.
     */
    private enum Burst {
        NORMAL("normal", 0.0, 0.0),
        LOW("low", -0.6, 6.0),
        FLOATY("floaty", -0.85, 12.0),
        HEAVY("heavy", 1.0, -1.0);

        private final String key;
        private final double gravity;
        private final double safeFall;

        Burst(String key, double gravity, double safeFall) {
            this.key = key;
            this.gravity = gravity;
            this.safeFall = safeFall;
        }
    }

    /**
     * Starts and resets at NORMAL, which makes the first roll always move away from normal
     * gravity.
     */
    private Burst current = Burst.NORMAL;

    public GravityBurstsMode() {
        super("gravity_bursts", ModeCategory.ENVIRONMENT, DEFAULT_INTERVAL_SECONDS);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8153);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.CYAN;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14572);
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("bursts"));
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        // The burst key picks the translation "burst.<key>", so each enum key needs a matching
        // language entry.
        return class_2561.method_43469(translationKey("bossbar"),
                class_2561.method_43471(translationKey("burst." + current.key)), secondsLeft);
    }

    @Override
    protected int warningSeconds() {
        return WARNING_SECONDS;
    }

    @Override
    protected void onWarning(ModeContext ctx, int secondsLeft) {
        // Only participants get the countdown cue, matching who onInterval applies the burst to.
        for (class_3222 player : ctx.participants()) {
            ModeFeedback.tick(player, class_2561.method_43469(translationKey("soon"), secondsLeft)
                    .method_27692(class_124.field_1075), secondsLeft, WARNING_SECONDS);
        }
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        // The reset comes after super.onEnable, and modifiers are cleared from every player, not
        // only participants, so leftovers from an earlier run are gone.
        current = Burst.NORMAL;
        for (class_3222 player : ctx.players()) clear(player);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        for (class_3222 player : ctx.players()) clear(player);
        current = Burst.NORMAL;
    }

    @Override
    public void onPlayerJoin(ModeContext ctx, class_3222 player) {
        // Reapplies the burst already in effect, so a joining or respawned participant matches
        // everyone else instead of waiting for the next roll.
        if (ctx.isParticipating(player)) apply(player);
    }

    @Override
    public void onPlayerRespawn(ModeContext ctx, class_3222 player) {
        if (ctx.isParticipating(player)) apply(player);
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        Burst[] all = Burst.values();
        Burst next;
        // Rerolls until the result differs from current, so a burst never repeats back to back.
        // For example, with current LOW, a roll of LOW is thrown away and drawn again. The length
        // check keeps the loop from spinning forever if the enum ever held one value.
        do {
            next = all[ctx.random().method_43048(all.length)];
        } while (next == current && all.length > 1);
        current = next;

        for (class_3222 player : ctx.participants()) apply(player);
        count(ctx, "bursts", 1L);

        ModeFeedback.banner(ctx, class_2561.method_43469(translationKey("burst"),
                class_2561.method_43471(translationKey("burst." + current.key)))
                .method_27692(class_124.field_1075),
                class_2561.method_43473(), icon(), statusColor());
    }

    /**
     * Gravity and safe fall use different modifier operations, and both always use the fixed ids,
     * so a later burst writes over the same modifier slots rather than adding more.
     */
    private void apply(class_3222 player) {
        set(player.method_5996(class_5134.field_49078), GRAVITY_ID, current.gravity,
                class_1322.class_1323.field_6330);
        set(player.method_5996(class_5134.field_49079), FALL_ID, current.safeFall,
                class_1322.class_1323.field_6328);
    }

    private static void set(class_1324 attribute, class_2960 id, double value,
            class_1322.class_1323 operation) {
        if (attribute == null) return;
        // A zero value removes the id. For NORMAL this leaves both attributes with no modifier
        // from this mode, instead of a modifier of amount zero.
        if (value == 0.0) {
            attribute.method_6200(id);
        } else {
            attribute.method_55696(new class_1322(id, value, operation));
        }
    }

    /**
     * A missing attribute is skipped quietly, the same as in set.
     */
    private static void clear(class_3222 player) {
        class_1324 gravity = player.method_5996(class_5134.field_49078);
        if (gravity != null) gravity.method_6200(GRAVITY_ID);
        class_1324 fall = player.method_5996(class_5134.field_49079);
        if (fall != null) fall.method_6200(FALL_ID);
    }

    /**
     * Returns the enum key, the same string used in the translation keys, such as "heavy".
     */
    public String currentBurst() {
        return current.key;
    }
}
