/*
 * Sets each participant's maximum health to a configurable number of hearts by attaching a single
 * add-to-base modifier under a fixed id. The modifier is applied when the mode is enabled and
 * again whenever a participant joins or respawns, and each application fills health to the new
 * maximum. Disabling removes the modifier from every player and refills their health at the
 * restored maximum.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;

import java.util.List;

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
 * Asettaa osallistuvien pelaajien maksimiterveyden hearts-asetuksen mukaan.
 */
public final class ExtremeHealthMode extends AbstractChallengeMode {
    /**
     * The fixed id lets apply replace its own earlier modifier and lets onDisable remove exactly
     * this one.
     */
    private static final class_2960 MODIFIER_ID = ChaosConstants.id("extreme_health");

    /**
     * Subtracted so the base plus the modifier lands on hearts * 2: with 1 heart the amount is 2 -
     * 20 = -18, giving a maximum of 2; with 500 hearts it is +980, giving 1000.
     */
    private static final double VANILLA_MAX_HEALTH = 20.0;

    private static final int DEFAULT_HEARTS = 1;
    private static final int MIN_HEARTS = 1;
    private static final int MAX_HEARTS = 500;

    /**
     * The setting keeps this between 1 and 500 in steps of 1.
     */
    private int hearts = DEFAULT_HEARTS;

    public ExtremeHealthMode() {
        super("extreme_health", ModeCategory.DAMAGE);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8463);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("hearts", MIN_HEARTS, MAX_HEARTS, 1, () -> hearts, value -> hearts = value));
    }

    @Override
    public class_2561 status(ModeContext ctx) {
        return class_2561.method_43469(translationKey("bossbar"), hearts);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        // Only participating players get the modifier; everyone else keeps their normal maximum.
        for (class_3222 player : ctx.players()) {
            if (ctx.isParticipating(player)) {
                apply(player);
            }
        }
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Runs over all players, not just participants, so anyone who received the modifier loses
        // it, and every player is refilled to full.
        for (class_3222 player : ctx.players()) {
            class_1324 attribute = player.method_5996(class_5134.field_23716);
            if (attribute != null) {
                attribute.method_6200(MODIFIER_ID);
            }
            /* Terveys täyteen palautetun maksimin mukaan. */
            player.method_6033(player.method_6063());
        }
    }

    @Override
    public void onPlayerJoin(ModeContext ctx, class_3222 player) {
        if (ctx.isParticipating(player)) {
            apply(player);
        }
    }

    @Override
    public void onPlayerRespawn(ModeContext ctx, class_3222 player) {
        // The modifier is applied again and health refilled each time a participant respawns.
        if (ctx.isParticipating(player)) {
            apply(player);
        }
    }

    private void apply(class_3222 player) {
        class_1324 attribute = player.method_5996(class_5134.field_23716);
        if (attribute == null) {
            return;
        }

        // Removing the previous modifier first means a new heart count replaces the old one
        // instead of being added on top of it.
        attribute.method_6200(MODIFIER_ID);
        /* Lisätään perusarvoon, jolloin maksimi on hearts * 2. */
        attribute.method_26837(new class_1322(
                MODIFIER_ID, hearts * 2.0 - VANILLA_MAX_HEALTH, class_1322.class_1323.field_6328));

        // Refills to the new maximum, whether it went up or down.
        player.method_6033(player.method_6063());

        // Three hearts or fewer get one colour and a low pitch of 0.6; more than three get another
        // colour and a pitch of 1.4.
        ModeFeedback.actionBar(player,
                class_2561.method_43469(translationKey("set"), hearts)
                        .method_27692(hearts <= 3 ? class_124.field_1061 : class_124.field_1060),
                class_3417.field_14709, 0.7f, hearts <= 3 ? 0.6f : 1.4f);
    }

    /** @return asetettu sydänmäärä */
    public int hearts() {
        return hearts;
    }
}
