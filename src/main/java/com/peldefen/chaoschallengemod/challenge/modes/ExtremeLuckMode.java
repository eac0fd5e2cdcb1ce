/*
 * Keeps a luck effect on participants and sometimes doubles block loot. A tick counter refreshes a
 * 200-tick effect every 60 ticks, so it is renewed long before it runs out. On each reported block
 * break a 0–99 roll decides whether the block's drops are spawned a second time at its position.
 * Disabling strips the effect from every player.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * Joka {@link #REFRESH_TICKS} tick osallistujat saavat onnen efektin, ja
 * {@link #extraPercent}% todennäköisyydellä rikottu block pudottaa saaliinsa
 * toiseen kertaan.
 */
public final class ExtremeLuckMode extends AbstractChallengeMode {
    /**
     * Default chance in percent; the setting adjusts it from 0 to 100 in steps of 10.
     */
    private static final int DEFAULT_EXTRA_PERCENT = 50;
    private static final int EXTRA_PERCENT = 50;
    /** Efektin kesto tickeinä. */
    private static final int EFFECT_TICKS = 200;
    /** Efektin uusintaväli tickeinä (3 s). */
    private static final int REFRESH_TICKS = 60;
    /** Onnen efektin vahvistin. */
    private static final int LUCK_AMPLIFIER = 4;

    private int extraPercent = DEFAULT_EXTRA_PERCENT;
    /**
     * Counts server ticks since the mode object was created; it is not reset on enable.
     */
    private int tick;

    public ExtremeLuckMode() {
        super("extreme_luck", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8687);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.YELLOW;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14709);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("extra", 0, 100, 10, () -> extraPercent, value -> extraPercent = value));
    }

    @Override
    public void onDisable(ModeContext ctx) {
        /* Poistaa onnen efektin kaikilta pelaajilta. */
        for (class_3222 player : ctx.players()) {
            // Covers all players, so someone who stopped participating also loses the effect.
            player.method_6016(class_1294.field_5926);
        }
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        // Pre-incrementing puts the first refresh on tick 60, then every 60 ticks, well inside the
        // 200-tick duration.
        if (++tick % REFRESH_TICKS != 0) {
            return;
        }
        for (class_3222 player : ctx.participants()) {
            // Not ambient, no particles, but the effect icon is shown.
            player.method_6092(new class_1293(class_1294.field_5926, EFFECT_TICKS,
                    LUCK_AMPLIFIER, false, false, true));
        }
    }

    @Override
    public void onBlockBroken(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {
        // The roll is 0–99, so a chance of 50 passes on 50 of the 100 values, 0 never passes and
        // 100 always does.
        if (ctx.random().method_43048(100) >= extraPercent) {
            return;
        }
        class_3218 world = player.method_51469();
        // Drops are computed with the player's main-hand stack, so the tool in hand shapes the
        // loot; each stack is copied before being dropped.
        for (class_1799 drop : class_2248.method_9609(state, world, pos, null, player, player.method_6047())) {
            class_2248.method_9577(world, pos, drop.method_7972());
        }
    }
}
