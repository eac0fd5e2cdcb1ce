/*
 * Every interval, each participant loses a configurable amount of health, never dropping below
 * FLOOR. Killing an entity or crafting a non-empty item heals by a configurable reward. The two
 * tunable fields drain and reward are shared by the interval drain and the heal path, and the
 * settings list binds them for live editing. Health actually restored is counted toward the
 * "recovered" stat.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * HEALTH IS TIME — health drains every interval, and killing entities or
 * crafting items restores it. The drain never goes below 1 HP.
 */
public final class HealthIsTimeMode extends AbstractTimedMode {

    private static final int DEFAULT_INTERVAL_SECONDS = 10;

    private static final int DEFAULT_DRAIN = 1;
    private static final int MAX_DRAIN = 10;

    private static final int DEFAULT_REWARD = 2;
    private static final int MAX_REWARD = 20;

    /** The drain never finishes anyone. */
    private static final float FLOOR = 1.0F;

    /**
     * Read on every interval and every heal, so a setting change takes effect at the next drain or
     * reward.
     */
    private int drain = DEFAULT_DRAIN;
    private int reward = DEFAULT_REWARD;

    public HealthIsTimeMode() {
        super("health_is_time", ModeCategory.DAMAGE, DEFAULT_INTERVAL_SECONDS);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8557);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_18310.comp_349());
    }

    @Override
    public List<ModeSetting> settings() {
        // Keeps the inherited settings and appends drain and reward. Each is bound by lambdas to
        // its field, and 1 and the matching MAX constant are passed to ModeSetting.amount.
        List<ModeSetting> all = new ArrayList<>(super.settings());
        all.add(ModeSetting.amount("drain", 1, MAX_DRAIN, 1,
                () -> drain, value -> drain = value));
        all.add(ModeSetting.amount("reward", 1, MAX_REWARD, 1,
                () -> reward, value -> reward = value));
        return all;
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.good("recovered"));
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        return class_2561.method_43469(translationKey("bossbar"), secondsLeft);
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            float now = player.method_6032();
            // Players at or below one HP are skipped entirely, including the feedback. Otherwise
            // the drain clamps: at 1.5 HP with drain 2, max(1.0, -0.5) leaves exactly 1.0.
            if (now <= FLOOR) continue;
            player.method_6033(Math.max(FLOOR, now - drain));
            ModeFeedback.actionBar(player, class_2561.method_43471(translationKey("drained"))
                            .method_27692(class_124.field_1061),
                    class_3417.field_18310.comp_349(), 0.4F, 0.6F);
        }
    }

    @Override
    public void onEntityKilled(ModeContext ctx, class_3222 killer, class_1309 victim) {
        heal(ctx, killer, "killed");
    }

    @Override
    public void onItemCrafted(ModeContext ctx, class_3222 player, class_1799 crafted) {
        // An empty crafted stack earns no heal.
        if (!crafted.method_7960()) heal(ctx, player, "crafted");
    }

    private void heal(ModeContext ctx, class_3222 player, String key) {
        // Full-health players return early, so overflowing rewards are never counted and give no
        // feedback.
        if (!ctx.isParticipating(player) || player.method_6032() >= player.method_6063()) return;
        float before = player.method_6032();
        player.method_6025(reward);
        // Counts the health actually gained, not the reward. At 19.5 of 20 HP with reward 2, the
        // player gains 0.5, which Math.round turns into 1.
        count(ctx, player, "recovered", Math.round(player.method_6032() - before));
        ModeFeedback.actionBar(player, class_2561.method_43471(translationKey(key))
                        .method_27692(class_124.field_1060),
                class_3417.field_14709, 0.4F, 1.6F);
    }

    public int drain() {
        return drain;
    }
}
