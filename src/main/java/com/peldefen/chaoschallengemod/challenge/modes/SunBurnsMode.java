/*
 * Every tenth server tick, each participating player that exposed() accepts is set alight for
 * burnSeconds; the punish message and one "burns" stat fire only when a player goes from unexposed
 * to exposed. The burning set links the tick scan to the lifecycle hooks: onEnable clears it and
 * the counter, and onDisable calls method_5646 on players still in it before clearing it.
 * burnSeconds is changed only through the "burn" setting, from 1 to 15.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

public final class SunBurnsMode extends AbstractChallengeMode {
    private static final int DEFAULT_BURN_SECONDS = 4;
    /**
     * The scan runs only on ticks where the incremented counter is a multiple of this, so on calls
     * 10, 20, 30 and so on.
     */
    private static final int CHECK_EVERY = 10;

    private int burnSeconds = DEFAULT_BURN_SECONDS;
    private int tick;

    /**
     * UUIDs of players whose current stretch in the sun has already been counted; leaving exposure
     * removes them.
     */
    private final Set<UUID> burning = new HashSet<>();

    public SunBurnsMode() {
        super("sun_burns", ModeCategory.ENVIRONMENT);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8398); }
    @Override public StatusColor statusColor() { return StatusColor.RED; }
    @Override public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14993);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.seconds("burn", 1, 15, 1, () -> burnSeconds, v -> burnSeconds = v));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("burns"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        burning.clear();
        tick = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        for (class_3222 player : ctx.players()) {
            // Only players still in the set get this call, so players the mode never counted are
            // left alone.
            if (burning.contains(player.method_5667())) player.method_5646();
        }
        burning.clear();
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        // Pre-increment means the first scan comes on the tenth tick after onEnable, not the
        // first.
        if (++tick % CHECK_EVERY != 0) return;
        for (class_3222 player : ctx.players()) {
            if (!ctx.isParticipating(player)) continue;

            if (exposed(player)) {
                // add returns false for a player already in the set, so staying in the sun across
                // many scans is punished and counted once.
                if (burning.add(player.method_5667())) {
                    ModeFeedback.punish(player,
                            class_2561.method_43471(translationKey("burning"))
                                    .method_27692(class_124.field_1065));
                    count(ctx, player, "burns", 1);
                }
                // Re-ignite on every check so the burn is continuous; only
                // the transition above is counted.
                player.method_5639(burnSeconds);
            } else {
                // Leaving the sun re-arms the burn count.
                burning.remove(player.method_5667());
            }
        }
    }

    /** You burn only under open sky when the sun is out and nothing is soaking you. */
    private static boolean exposed(class_3222 player) {
        class_3218 level = player.method_51469();
        if (!level.method_8597().comp_642()) return false;
        if (!level.method_8530()) return false;
        if (level.method_8419()) return false;                       // rain = shower
        // A player matching any of these is not burned, and drops out of the set in the else
        // branch on that scan.
        if (player.method_5816() || player.method_7325() || player.method_7337()) return false;
        // The position is taken at eye height, so the sky check is made at the head rather than
        // the feet.
        class_2338 eyes = class_2338.method_49637(
                player.method_23317(), player.method_23320(), player.method_23321());
        return level.method_8311(eyes);
    }

    public int burningCount() { return burning.size(); }
}
