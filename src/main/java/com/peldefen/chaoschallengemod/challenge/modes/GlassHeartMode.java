package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_5134;

/**
 * GLASS HEART — every death of a participant removes one heart of maximum
 * health while the mode is active, down to a single heart. The penalty is
 * lifted when the mode is disabled.
 *
 * <p>Implemented as a {@code max_health} modifier, so it leaves no
 * hand-tuned maxima to restore.
 */
public final class GlassHeartMode extends AbstractChallengeMode {

    /**
     * The same id is removed and re-added on every respawn, so a player never carries more than
     * one glass-heart modifier.
     */
    private static final class_2960 MODIFIER_ID = ChaosConstants.id("glass_heart");

    /** One heart (two health points) per death. */
    private static final double LOSS_PER_DEATH = 2.0;
    private static final double MIN_HEALTH = 2.0;
    private static final double VANILLA_MAX_HEALTH = 20.0;

    /** Deaths of participating players since the mode was enabled. */
    private final Map<UUID, Integer> deaths = new HashMap<>();

    public GlassHeartMode() {
        super("glass_heart", ModeCategory.DAMAGE);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8280);
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("hearts_lost"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        // Counts from an earlier run are dropped, and any leftover modifier is removed, so every
        // run starts at full maximum health.
        deaths.clear();
        for (class_3222 player : ctx.players()) clearModifier(player);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Lift all penalties and refill health.
        for (class_3222 player : ctx.players()) {
            clearModifier(player);
            // Health is refilled after the modifier is removed, so players are refilled to the
            // restored maximum and not the reduced one.
            player.method_6033(player.method_6063());
        }
        deaths.clear();
    }

    @Override
    public void onPlayerRespawn(ModeContext ctx, class_3222 player) {
        // Non-participants neither gain deaths nor receive the modifier.
        if (!ctx.isParticipating(player)) return;

        // The count starts at 1 on a player's first respawn. It persists across respawns until the
        // mode is enabled or disabled again.
        int total = deaths.merge(player.method_5667(), 1, Integer::sum);
        apply(player, total);
        // A heart is only counted while the cap is not yet reached. At 2.0 per death with an 18.0
        // ceiling, deaths 1 to 9 count, and the tenth and later do not because the modifier stays
        // at -18.
        if (total * LOSS_PER_DEATH <= VANILLA_MAX_HEALTH - MIN_HEALTH) count(ctx, player, "hearts_lost", 1L);

        ModeFeedback.alert(player, class_2561.method_43469(translationKey("cracked"),
                String.format("%.1f", player.method_6063() / 2.0)
        ).method_27692(class_124.field_1061));

        player.method_51469().method_8396(
                null, player.method_24515(), class_3417.field_15081, player.method_5634(), 1.0F, 0.8F);
    }

    private void apply(class_3222 player, int totalDeaths) {
        class_1324 attribute = player.method_5996(class_5134.field_23716);
        if (attribute == null) return;

        // The cap is measured against a base of 20, not the player's actual base. For example, 3
        // deaths give -6 (14 left), while 12 deaths would give -24 but are capped at -18, leaving
        // 2.
        double loss = Math.min(totalDeaths * LOSS_PER_DEATH, VANILLA_MAX_HEALTH - MIN_HEALTH);
        attribute.method_6200(MODIFIER_ID); // replace in place, never stack
        attribute.method_26837(new class_1322(
                MODIFIER_ID, -loss, class_1322.class_1323.field_6328));

        // Clamp now — do not wait for the next regen tick to show the penalty.
        if (player.method_6032() > player.method_6063()) {
            player.method_6033(player.method_6063());
        }
    }

    private static void clearModifier(class_3222 player) {
        class_1324 attribute = player.method_5996(class_5134.field_23716);
        if (attribute != null) attribute.method_6200(MODIFIER_ID);
    }

    /** Deaths counted so far for this player. */
    public int deathsOf(class_3222 player) {
        return deaths.getOrDefault(player.method_5667(), 0);
    }
}
