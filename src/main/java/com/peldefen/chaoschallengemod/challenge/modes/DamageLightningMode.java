/*
 * Strikes lightning at a participating player's position whenever they take positive damage, at
 * most once per COOLDOWN_TICKS for each player. The clock is a private tick counter advanced by
 * onServerTick, and each player's last strike tick is stored by UUID. Both are reset on enable,
 * and the map is cleared again on disable.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Every hit calls lightning on the victim. */
public final class DamageLightningMode extends AbstractChallengeMode {

    /** Minimum ticks between two strikes on the same player. */
    private static final int COOLDOWN_TICKS = 20;

    /**
     * Counts calls to onServerTick since the last enable. It is compared only against values
     * stored in lastStrike.
     */
    private int tick;
    private final Map<UUID, Integer> lastStrike = new HashMap<>();

    public DamageLightningMode() {
        super("damage_lightning", ModeCategory.DAMAGE);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_27051);
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("strikes"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        lastStrike.clear();
        tick = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        lastStrike.clear();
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
        Integer last = lastStrike.get(player.method_5667());
        // A player struck at tick 100 is spared until tick 120. A hit at tick 119 gives 19 < 20
        // and is ignored, while a hit at tick 120 strikes again.
        if (last != null && tick - last < COOLDOWN_TICKS) {
            return true;
        }
        // The tick is recorded before the bolt is created, so the cooldown starts even when entity
        // creation returns null.
        lastStrike.put(player.method_5667(), tick);

        class_3218 level = player.method_51469();
        class_1538 bolt = class_1299.field_6112.method_5883(level);
        if (bolt != null) {
            bolt.method_29495(player.method_19538());
            bolt.method_29498(true); // spectacle only
            level.method_8649(bolt);
            // Counted only when a bolt was actually spawned.
            count(ctx, player, "strikes", 1);
        }
        return true;
    }
}
