package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * Damage: take a hit, and the ground under your feet gives way.
 *
 * <p>Each hit adds to a per-player counter; every {@code hitsPerGrowth} hits
 * the crater grows one block wider, and every second growth one block deeper,
 * up to the configured maximums.</p>
 *
 * <p>The origin is the block below the player. The dig is spread over ticks
 * with a fixed budget of blocks examined per tick.</p>
 */
public final class DamageFloorDropsMode extends AbstractChallengeMode {

    private static final int DEFAULT_START_RADIUS = 0;
    private static final int DEFAULT_HITS_PER_GROWTH = 2;
    private static final int DEFAULT_MAX_RADIUS = 16;
    private static final int DEFAULT_MAX_DEPTH = 8;
    /** Upper bound for the radius settings. */
    private static final int RADIUS_CEILING = 24;
    /** Upper bound for the depth setting. */
    private static final int DEPTH_CEILING = 16;
    /** Spread over ticks so a maxed-out crater never lands in a single one. */
    private static final int BUDGET_PER_TICK = 1024;
    /** The hardness value an unbreakable block reports. Leaving them standing
     *  keeps the bedrock floor of the world from being eaten. */
    private static final float UNBREAKABLE = -1F;

    private int startRadius = DEFAULT_START_RADIUS;
    private int hitsPerGrowth = DEFAULT_HITS_PER_GROWTH;
    private int maxRadius = DEFAULT_MAX_RADIUS;
    private int maxDepth = DEFAULT_MAX_DEPTH;
    private final Map<UUID, Integer> hits = new HashMap<>();
    private final Deque<Crater> digging = new ArrayDeque<>();
    /**
     * These hold the most recent crater across all players, not per player.
     */
    private int lastRadius;
    private int lastDepth;

    public DamageFloorDropsMode() {
        super("damage_floor_drops", ModeCategory.DAMAGE);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_16482);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_15211);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("start_radius", 0, RADIUS_CEILING, 1, () -> startRadius, v -> startRadius = v),
                ModeSetting.amount("growth", 1, 10, 1, () -> hitsPerGrowth, v -> hitsPerGrowth = v),
                ModeSetting.amount("max_radius", 1, RADIUS_CEILING, 1, () -> maxRadius, v -> maxRadius = v),
                ModeSetting.amount("max_depth", 1, DEPTH_CEILING, 1, () -> maxDepth, v -> maxDepth = v)
        );
    }

    @Override
    public List<MatchStat> trackedStats() {
        // Two numbers, because "times hit" alone hides how much floor actually left.
        return List.of(MatchStat.bad("hits"), MatchStat.bad("swallowed"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        hits.clear();
        digging.clear();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        hits.clear();
        digging.clear();
    }

    /**
     * A player who quits and rejoins starts crater growth again from the first hit.
     */
    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        hits.remove(player.method_5667());
    }

    @Override
    public class_2561 status(ModeContext ctx) {
        // The status is null while idle. The count includes queued craters plus the one in
        // progress.
        return digging.isEmpty() ? null
                : class_2561.method_43469(translationKey("digging"), new Object[]{digging.size()});
    }

    private int levelFor(class_3222 player) {
        // With hitsPerGrowth 2, hits 1 and 2 give level 0, hits 3 and 4 give level 1, and hit 5
        // gives level 2.
        int taken = hits.merge(player.method_5667(), 1, Integer::sum); // 1-based hit number
        return (taken - 1) / hitsPerGrowth;
    }

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float amount) {
        if (amount <= 0 || !ctx.isParticipating(player)) return true;
        int level = levelFor(player);
        // With startRadius 0 and level 3, radius is 3 and depth is 1 + 3 / 2 = 2. If maxRadius is
        // set below startRadius, the cap still wins.
        int radius = Math.min(maxRadius, startRadius + level);
        int depth = Math.min(maxDepth, 1 + level / 2);
        lastRadius = radius;
        lastDepth = depth;
        // Owner id and name are captured now, so crediting later does not need the player to be
        // online.
        digging.add(new Crater(player.method_51469(), player.method_24515().method_10074(),
                radius, depth, player.method_5667(), player.method_7334().getName()));
        count(ctx, player, "hits", 1L);
        ModeFeedback.punish(player, class_2561.method_43469(translationKey("gone"),
                new Object[]{radius * 2 + 1, depth}).method_27692(class_124.field_1079));
        return true;
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        // The budget counts blocks examined, not removed. One tick can finish a crater and carry
        // on into the next.
        int budget = BUDGET_PER_TICK;
        while (budget > 0 && !digging.isEmpty()) {
            Crater crater = digging.peek();
            // dig returns at least 1 while budget remains and the crater is unfinished, so this
            // loop always ends.
            budget -= crater.dig(budget);
            if (crater.done()) digging.poll();
            // Crediting each pass shows removals as they happen. A just-polled crater is still
            // credited for its final blocks.
            crater.credit(ctx, this);
        }
    }

    public int lastRadius() {
        return lastRadius;
    }

    public int lastDepth() {
        return lastDepth;
    }

    public boolean isDigging() {
        return !digging.isEmpty();
    }

    private static final class Crater {
        private final class_3218 level;
        private final class_2338 center;
        private final int side;
        private final int radius;
        /**
         * For example, radius 2 and depth 3 give 5 * 5 * 3 = 75 positions to examine.
         */
        private final int total;
        private final UUID owner;
        private final String name;
        /**
         * This walks the crater layer by layer from the top. Within a layer, x is rest / side and
         * z is rest % side, each shifted by -radius.
         */
        private int cursor;
        private int removed;

        Crater(class_3218 level, class_2338 center, int radius, int depth, UUID owner, String name) {
            this.level = level;
            this.center = center;
            this.radius = radius;
            this.side = radius * 2 + 1;
            this.total = side * side * depth;
            this.owner = owner;
            this.name = name;
        }

        /**
         * Digs until either the crater or {@code budget} is used up.
         * @return blocks examined, which is what the tick budget is really counting.
         */
        int dig(int budget) {
            int looked = 0;
            class_2338.class_2339 pos = new class_2338.class_2339();
            while (looked < budget && cursor < total) {
                // With side 5, radius 2 and cursor 32: layer 1, rest 7, x offset 7 / 5 - 2 = -1, z
                // offset 7 % 5 - 2 = 0.
                int layer = cursor / (side * side);
                int rest = cursor % (side * side);
                pos.method_10103(center.method_10263() + rest / side - radius,
                        center.method_10264() - layer,
                        center.method_10260() + rest % side - radius);
                cursor++;
                looked++;
                class_2680 state = level.method_8320(pos);
                // Air and unbreakable blocks still use up budget but are neither removed nor
                // counted.
                if (state.method_26215() || state.method_26214(level, pos) == UNBREAKABLE) continue;
                level.method_8650(pos, false);
                removed++;
            }
            return looked;
        }

        boolean done() {
            return cursor >= total;
        }

        void credit(ModeContext ctx, DamageFloorDropsMode mode) {
            if (removed > 0) {
                ctx.stats().add(mode.id(), "swallowed", owner, name, removed);
                // Resetting after crediting means each removed block is added to the stat once.
                removed = 0;
            }
        }
    }
}
