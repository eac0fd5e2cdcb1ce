/*
 * When a participating player breaks a block, a roll against chancePercent decides whether one
 * entity type, picked at random from POOL, spawns at that position. Each spawned entity is added
 * to the summoned list, which onBlockBroken prunes and checks against ENTITY_CAP before it spawns
 * anything. onEnable empties the list, and onDisable calls method_31472 on each entry that passes
 * method_5805 before emptying it again. summonedCount prunes the same way before it reports the
 * size.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_6880;

public final class BreakSpawnsMobMode extends AbstractChallengeMode {
    /**
     * With 100, every roll in the bound of 100 falls below the chance, so each qualifying break
     * tries to spawn.
     */
    private static final int DEFAULT_CHANCE_PERCENT = 100;
    /**
     * Only entries still passing method_5805 count toward this cap, so slots open again as tracked
     * entities stop passing it.
     */
    private static final int ENTITY_CAP = 100;

    /** Mobs a broken block can spawn. */
    private static final List<class_1299<?>> POOL = List.of(
            class_1299.field_6051,
            class_1299.field_6137,
            class_1299.field_6079,
            class_1299.field_6084,
            class_1299.field_6046,
            class_1299.field_6071,
            class_1299.field_6098,
            class_1299.field_6123,
            class_1299.field_6054,
            class_1299.field_6125,
            class_1299.field_6069,
            class_1299.field_6102,
            class_1299.field_6145,
            class_1299.field_6091,
            class_1299.field_6105,
            class_1299.field_6117,
            class_1299.field_6099,
            class_1299.field_6078
    );

    /**
     * Entries that fail method_5805 stay here until the next prune in onBlockBroken or
     * summonedCount.
     */
    private final List<class_1297> summoned = new ArrayList<>();
    private int chancePercent = DEFAULT_CHANCE_PERCENT;

    public BreakSpawnsMobMode() {
        super("break_spawns_mob", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8403);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14986);
    }

    @Override
    public List<ModeSetting> settings() {
        // The chance runs from 1 to 100 percent in steps of 5, and the lambdas read and write
        // chancePercent directly.
        return List.of(
                ModeSetting.amount("chance", 1, 100, 5, () -> chancePercent, v -> chancePercent = v)
        );
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("spawned"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        summoned.clear();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        for (class_1297 entity : summoned) {
            if (entity.method_5805()) {
                entity.method_31472();
            }
        }
        summoned.clear();
    }

    @Override
    public void onBlockBroken(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {
        // Non-participants never trigger a spawn; for others, the random roll bounded by 100 must
        // fall below chancePercent.
        if (!ctx.isParticipating(player) || ctx.random().method_43048(100) >= chancePercent) {
            return;
        }

        // Pruning before the cap check frees slots, so with 100 tracked and 3 failing method_5805,
        // 97 remain and spawning goes on.
        summoned.removeIf(entity -> !entity.method_5805());
        if (summoned.size() >= ENTITY_CAP) {
            return;
        }

        class_3218 level = player.method_51469();
        class_1299<?> type = POOL.get(ctx.random().method_43048(POOL.size()));
        class_1297 entity = type.method_47821(level, pos, class_3730.field_16467);
        // If the spawn call returns null, nothing is tracked, counted or announced.
        if (entity == null) {
            return;
        }

        summoned.add(entity);
        count(ctx, player, "spawned", 1L);
        ModeFeedback.actionBar(player,
                class_2561.method_43469(translationKey("spawned"), entity.method_5476())
                        .method_27692(class_124.field_1061),
                class_3417.field_14986,
                0.7F,
                1.0F
        );
    }

    /**
     * The list is pruned here as well, so the count matches what the cap check sees.
     */
    public int summonedCount() {
        summoned.removeIf(entity -> !entity.method_5805());
        return summoned.size();
    }
}
