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
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

import org.jetbrains.annotations.Nullable;

/**
 * Every time a player is hurt their spawn point is <em>exiled</em> to a
 * far-away spot. The first hurt moves it {@link #DEFAULT_START_DISTANCE}
 * blocks out by default; each further hurt adds {@link #DEFAULT_GROWTH} blocks,
 * up to {@link #MAX_DISTANCE}.
 *
 * <p>The destination lies in a random direction from where the player stands;
 * {@link #exileSpot} looks for a safe spot there. A short cooldown merges a
 * burst of damage ticks into a single move.
 */
public final class DamageMovesSpawnMode extends AbstractChallengeMode {

    private static final int DEFAULT_START_DISTANCE = 150;
    private static final int DEFAULT_GROWTH = 50;
    /** Upper bound for the escalating distance. */
    private static final int MAX_DISTANCE = 2000;
    private static final int MOVE_COOLDOWN = 100; // ticks between two exiles
    /** Free blocks required above a candidate standing spot. */
    private static final int CLEARANCE = 2;

    /**
     * Both values are changed through settings(): start 25-1000 in steps of 25, growth 0-200 in
     * steps of 10.
     */
    private int startDistance = DEFAULT_START_DISTANCE;
    private int growth = DEFAULT_GROWTH;

    /** Times hurt — the escalation driver. */
    private final Map<UUID, Integer> hits = new HashMap<>();
    /**
     * Tick of each player's last successful exile, compared against the mode-local tick.
     */
    private final Map<UUID, Integer> lastMove = new HashMap<>();
    /**
     * Reset on enable only; it advances once per server tick while the mode runs.
     */
    private int tick;

    public DamageMovesSpawnMode() {
        super("damage_moves_spawn", ModeCategory.DAMAGE);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8789);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_15226);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("start_distance", 25, 1000, 25,
                        () -> startDistance, v -> startDistance = v),
                ModeSetting.amount("growth", 0, 200, 10,
                        () -> growth, v -> growth = v));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("exile"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        hits.clear();
        lastMove.clear();
        tick = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        hits.clear();
        lastMove.clear();
    }

    /** A player who logs out is forgiven their cooldown. */
    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        lastMove.remove(player.method_5667());
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        tick++;
    }

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float damageTaken) {
        if (damageTaken <= 0.0f || !ctx.isParticipating(player)) {
            return true;
        }
        UUID id = player.method_5667();
        // Escalation tracks every hurt, even ones swallowed by the cooldown below.
        int taken = hits.merge(id, 1, Integer::sum);
        Integer last = lastMove.get(id);
        if (last != null && tick - last < MOVE_COOLDOWN) {
            return true;
        }
        // Example with the defaults: the third hurt gives 150 + 2 × 50 = 250 blocks. The 2000 cap
        // is reached on the 38th hurt.
        int distance = Math.min(MAX_DISTANCE, startDistance + (taken - 1) * growth);
        class_2338 spot = exileSpot(ctx, player, distance);
        if (spot == null) {
            return true; // no safe spot found — stay put this time
        }
        // The cooldown starts only after a successful move, so a failed search lets the very next
        // hurt try again.
        lastMove.put(id, tick);
        player.method_26284(player.method_37908().method_27983(), spot, player.method_36454(), true, false);
        // The stat adds the exile distance in blocks, not the number of exiles.
        count(ctx, player, "exile", distance);
        ModeFeedback.punish(player, class_2561.method_43469(translationKey("moved"), distance)
                .method_27692(class_124.field_1079));
        return true;
    }

    /**
     * Picks a random horizontal direction at {@code distance} blocks and returns
     * a spot that is safe to stand in (solid ground, two blocks of clearance),
     * or {@code null} if none is found. In a dimension with a ceiling the
     * surface heightmap is meaningless, so the target column is searched up and
     * down from the player's height instead.
     */
    @Nullable
    private class_2338 exileSpot(ModeContext ctx, class_3222 player, int distance) {
        class_3218 level = player.method_51469();
        // The angle is uniform over a full circle. Rounding x and z separately can put the spot up
        // to about a block off the exact distance.
        double angle = ctx.random().method_43058() * Math.PI * 2;
        int x = player.method_24515().method_10263() + (int) Math.round(Math.cos(angle) * distance);
        int z = player.method_24515().method_10260() + (int) Math.round(Math.sin(angle) * distance);

        if (!level.method_8597().comp_643()) {
            class_2338 top = level.method_8598(class_2902.class_2903.field_13203, new class_2338(x, 0, z));
            // The heightmap top is tested once; if it is not standable, this hurt does not move
            // the spawn.
            return fits(level, top) ? top : null;
        }
        return underCeiling(level, x, z, player.method_24515().method_10264());
    }

    /** Searches up/down an exile column for a free two-block gap. */
    @Nullable
    private class_2338 underCeiling(class_3218 level, int x, int z, int fromY) {
        // Heights are tried in the order +0, +1, -1, +2, -2 … up to 47 blocks each way, so the
        // nearest level wins and up beats down at equal distance.
        for (int offset = 0; offset < 48; offset++) {
            for (int dir = 1; dir >= -1; dir -= 2) {
                class_2338 pos = new class_2338(x, fromY + offset * dir, z);
                if (level.method_24794(pos) && fits(level, pos)) {
                    return pos;
                }
                if (offset == 0) {
                    break; // +0 and -0 are the same y
                }
            }
        }
        return null;
    }

    /** True when {@code pos} is standable: solid floor, {@link #CLEARANCE} free blocks. */
    private static boolean fits(class_3218 level, class_2338 pos) {
        // The floor is the block directly below the standing position.
        if (!level.method_8320(pos.method_10074()).method_26216(level, pos.method_10074())) {
            return false; // no floor
        }
        // With CLEARANCE 2, both the standing block and the one above it must be air.
        for (int i = 0; i < CLEARANCE; i++) {
            if (!level.method_8320(pos.method_10086(i)).method_26215()) {
                return false;
            }
        }
        return true;
    }
}
