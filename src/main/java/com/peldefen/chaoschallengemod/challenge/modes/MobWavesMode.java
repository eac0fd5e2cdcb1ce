/*
 * Spawns waves of randomly chosen entity types around each participant and keeps a list of what it
 * created, so the total stays under a cap and leftovers can be removed on disable. onInterval, the
 * hook overridden from the timed base, prunes that list, skips the wave if the cap is already
 * reached, and otherwise calls spawnWave once per participant. spawnWave draws types from a lazily
 * built shared pool and positions from around. The summoned list is the shared state: onInterval,
 * spawnWave and summonedCount prune or read it, and onDisable removes the entities still live
 * before clearing it.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Mob waves: on every interval (default 60s) a wave of random mobs spawns
 * near every player, {@code wave_size} (default 8) per player.
 *
 * <p>A cap of 120 summoned entities keeps a runaway wave from freezing the
 * server.
 *
 * <p>Spawn pool = every registered entity type minus one spawn group and a
 * small exclusion list.
 */
public final class MobWavesMode extends AbstractTimedMode {

    private static final int DEFAULT_INTERVAL_SECONDS = 60;
    private static final int DEFAULT_WAVE_SIZE = 8;
    /**
     * Checked before a wave and again before each single spawn, so a wave can stop partway; the
     * cap covers all players together, not each player.
     */
    private static final int ENTITY_CAP = 120;
    /**
     * Offsets come from method_43048(24) minus 12, so each horizontal axis spans -12 to 11 around
     * the player's block position.
     */
    private static final int SPAWN_RADIUS = 12;

    /**
     * Matched by exact type and removed from the pool before the spawn-group filter runs.
     */
    private static final List<class_1299<?>> EXCLUDED = List.of(
            class_1299.field_6116, class_1299.field_6119, class_1299.field_6097,
            class_1299.field_6110, class_1299.field_6083, class_1299.field_6052,
            class_1299.field_6044, class_1299.field_6089, class_1299.field_6063);

    /**
     * Static and built only on first use, so every instance shares the same list and it is never
     * rebuilt afterwards.
     */
    private static List<class_1299<?>> pool;

    /**
     * Pruned of non-live entries before every cap check, so the cap counts only live summons.
     */
    private final List<class_1297> summoned = new ArrayList<>();
    private int waveSize = DEFAULT_WAVE_SIZE;

    public MobWavesMode() {
        super("mob_waves", ModeCategory.ENVIRONMENT, DEFAULT_INTERVAL_SECONDS);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8470);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_17266.comp_349());
    }

    @Override
    public List<ModeSetting> settings() {
        var list = new ArrayList<>(super.settings());
        // Appended to the base settings so the interval setting stays; wave_size runs from 1 to 30
        // in steps of 1.
        list.add(ModeSetting.amount("wave_size", 1, 30, 1,
                () -> waveSize, v -> waveSize = v));
        return list;
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        summoned.clear();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Only entries that are still live are removed from the world; the rest are just dropped
        // from the list.
        for (var e : summoned) if (e.method_5805()) e.method_31472();
        summoned.clear();
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        // Without this pruning, dead summons would keep filling the list and waves would stop for
        // good once it reached 120.
        summoned.removeIf(e -> !e.method_5805());
        if (summoned.size() >= ENTITY_CAP) return;

        int summonedTotal = 0;
        for (var player : ctx.participants()) {
            summonedTotal += spawnWave(ctx, player);
        }
        // A wave in which every spawn attempt returned null shows no banner.
        if (summonedTotal > 0) {
            ModeFeedback.banner(ctx,
                    class_2561.method_43469(translationKey("wave"), summonedTotal)
                            .method_27692(class_124.field_1061),
                    class_2561.method_43473(), icon(), statusColor());
        }
    }

    private int spawnWave(ModeContext ctx,
                          class_3222 player) {
        var level = player.method_51469();
        int spawned = 0;
        // With 115 live summons and a wave size of 8, five spawns bring the list to 120 and the
        // loop ends early.
        for (int i = 0; i < waveSize && summoned.size() < ENTITY_CAP; i++) {
            // Both pool(ctx) calls return the same cached list, so the random index always falls
            // inside it.
            class_1299<?> type = pool(ctx).get(ctx.random().method_43048(pool(ctx).size()));
            class_2338 pos = around(ctx, level, player.method_24515());
            // A null result adds nothing, but the attempt still counts toward waveSize, so a wave
            // can fall short.
            class_1297 mob = type.method_47821(level, pos, class_3730.field_16467);
            if (mob != null) {
                summoned.add(mob);
                spawned++;
            }
        }
        return spawned;
    }

    private static class_2338 around(ModeContext ctx,
                                     class_3218 level,
                                     class_2338 center) {
        int dx = ctx.random().method_43048(SPAWN_RADIUS * 2) - SPAWN_RADIUS;
        int dz = ctx.random().method_43048(SPAWN_RADIUS * 2) - SPAWN_RADIUS;
        // Y comes from the level's height query for the offset column, not from the player's own
        // Y.
        int y = level.method_8624(
                class_2902.class_2903.field_13203,
                center.method_10263() + dx, center.method_10260() + dz);
        return new class_2338(center.method_10263() + dx, y, center.method_10260() + dz);
    }

    private static List<class_1299<?>> pool(ModeContext ctx) {
        if (pool == null) {
            // Streams every registered entity type, then drops the exclusion list and one spawn
            // group.
            pool = class_7923.field_41177.method_10220()
                    .filter(type -> !EXCLUDED.contains(type))
                    .filter(type -> type.method_5891() != class_1311.field_17715)
                    .toList();
        }
        return pool;
    }

    /**
     * Prunes first, so the figure matches what the cap check uses.
     */
    public int summonedCount() {
        summoned.removeIf(entity -> !entity.method_5805());
        return summoned.size();
    }
}
