package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;
import net.minecraft.class_8103;

/**
 * Each jump you make is bouncier than the last: every jump adds a
 * level of Jump Boost, capped at the configured maximum. The effect is
 * removed when the mode ends.
 *
 * <p>Jumps are read from ground-state transitions observed in the
 * server tick. Fall damage is cancelled from the hurt event.
 */
public final class RisingJumpMode extends AbstractChallengeMode {

    /**
     * Upper bound for the max_level setting. At 255 the effect amplifier reaches 253.
     */
    private static final int MAX_LEVEL = 255;
    private static final int DEFAULT_MAX_LEVEL = 255;

    /** Five seconds of boost per jump. */
    private static final int EFFECT_TICKS = 20 * 5;

    /**
     * Jumps counted per player this run, never above maxLevel. A player missing from the map is at
     * level 0.
     */
    private final Map<UUID, Integer> level = new HashMap<>();

    /** Whether each player was on the ground in the previous tick. */
    private final Map<UUID, Boolean> wasOnGround = new HashMap<>();

    /** Level cap, adjustable through the settings. */
    private int maxLevel = DEFAULT_MAX_LEVEL;

    public RisingJumpMode() {
        super("rising_jump", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8073);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.CYAN;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14919);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(ModeSetting.amount("max_level", 2, MAX_LEVEL, 2,
                () -> maxLevel, value -> maxLevel = value));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.good("top_level"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        // Clearing here makes every run start at level 0 with no remembered ground state.
        level.clear();
        wasOnGround.clear();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Removes Jump Boost from every player in ctx.players(), not only participants, whatever
        // gave it to them.
        for (class_3222 player : ctx.players()) {
            player.method_6016(class_1294.field_5913);
        }
        level.clear();
        wasOnGround.clear();
    }

    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        // A returning player starts again at level 0 and is treated as having been on the ground.
        level.remove(player.method_5667());
        wasOnGround.remove(player.method_5667());
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            UUID id = player.method_5667();
            boolean onGround = player.method_24828();
            // Unknown players default to on-ground, so a player first seen airborne and rising
            // counts as jumping at once.
            boolean before = wasOnGround.getOrDefault(id, true);
            // Stored before the jump test, so each take-off counts once. The player must touch
            // ground again before the next jump counts.
            wasOnGround.put(id, onGround);

            // Leaving the ground with upward velocity counts as a jump.
            if (!onGround && before && player.method_18798().field_1351 > 0) {
                climb(player);
                // Read after climb, so the stat records the capped level.
                peak(ctx, player, "top_level", levelOf(player));
            }
        }
    }

    /**
     * Raises the level by one and re-applies the effect. The sound pitch is 0.9 at level 1 and
     * stays at 2.0 from level 12 up.
     */
    private void climb(class_3222 player) {
        // merge briefly stores the uncapped sum and the put below writes back the capped value.
        // With maxLevel 4 and a stored 4, merge gives 5 and 4 is kept.
        int next = Math.min(maxLevel,
                level.merge(player.method_5667(), 1, Integer::sum));
        level.put(player.method_5667(), next);

        // Vanilla's level is amplifier+1, so level N gets Jump Boost N-1;
        // level 1 (the base jump) carries no effect at all.
        if (next > 1) {
            // Each jump restarts the five-second effect. If the effect runs out, the stored level
            // remains and the next jump applies the higher one. For example, level 10 gives
            // amplifier 8.
            player.method_6092(new class_1293(class_1294.field_5913,
                    EFFECT_TICKS, next - 2, false, false, true));
        }

        // Pitch climbs with each level.
        ModeFeedback.actionBar(player,
                class_2561.method_43469(translationKey("level"), new Object[]{next})
                        .method_27692(class_124.field_1075),
                class_3417.field_14919, 0.6f,
                Math.min(2f, 0.8f + next * 0.1f));
    }

    /**
     * Returning false refuses the damage. Only sources carrying the fall-damage tag are refused;
     * all others pass.
     */
    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player,
                                class_1282 source, float amount) {
        // Fall damage is cancelled while the mode runs.
        return !source.method_48789(class_8103.field_42250);
    }

    /** Current boost level. */
    public int levelOf(class_3222 player) {
        // Returns 0 for players who have not jumped this run.
        return level.getOrDefault(player.method_5667(), 0);
    }
}
