/*
 * Binds each participant to the nearest living mob in a cube around them and mirrors every
 * positive hit on that mob onto the player as damage. The bonds map, keyed by player id, is the
 * shared state: bind first releases any old mob, then marks and stores the new one, and release
 * undoes the marks. Bonds are made on enable, join and respawn, and every 40 server ticks any
 * missing or dead bond is retried, so a player with no mob nearby is picked up later.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * Mob Bond — every participant is bonded with the nearest mob.
 * Damage dealt to the mob is shared by the player, and a new mob is bound whenever
 * the bonded one dies. The bond is marked by a glowing name tag.
 */
public final class MobBondMode extends AbstractChallengeMode {
    /** Players try to bind a mob within this range. */
    private static final double SEARCH_RADIUS = 48.0D;
    /**
     * Player id to bonded mob; a player may have no entry when no mob was found, the held mob may
     * have died until the next 40-tick check replaces it, and two players can hold the same mob.
     */
    private final Map<UUID, class_1308> bonds = new HashMap<>();

    public MobBondMode() {
        super("mob_bond", ModeCategory.DAMAGE);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8719);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.PURPLE;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_38370);
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("shared"));
    }

    @Override
    public class_2561 status(ModeContext ctx, class_3222 viewer) {
        class_1308 bond = bonds.get(viewer.method_5667());
        // Reports none for a missing or dead bond; otherwise health is rounded, so 7.6 shows as 8.
        if (bond == null || !bond.method_5805()) {
            return class_2561.method_43471(translationKey("bossbar.none"));
        }
        return class_2561.method_43469(translationKey("bossbar"),
                bond.method_5476(), Math.round(bond.method_6032()));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        bonds.clear();
        for (class_3222 player : ctx.participants()) {
            bind(ctx, player);
        }
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Removes the name, name visibility and glow from every bonded mob before forgetting them.
        bonds.values().forEach(MobBondMode::release);
        bonds.clear();
    }

    @Override
    public void onPlayerJoin(ModeContext ctx, class_3222 player) {
        if (ctx.isParticipating(player)) {
            bind(ctx, player);
        }
    }

    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        release(bonds.remove(player.method_5667()));
    }

    @Override
    public void onPlayerRespawn(ModeContext ctx, class_3222 player) {
        if (ctx.isParticipating(player)) {
            bind(ctx, player);
        }
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        // Runs only on server ticks divisible by 40, about every two seconds at 20 ticks per
        // second: tick 80 checks, 81 to 119 skip.
        if (ctx.server().method_3780() % 40 != 0) {
            return;
        }
        for (class_3222 player : ctx.participants()) {
            class_1308 bond = bonds.get(player.method_5667());
            if (bond == null || !bond.method_5805()) {
                bind(ctx, player);
            }
        }
    }

    @Override
    public boolean onMobHurt(ModeContext ctx, class_1309 entity, class_1282 source, float amount) {
        // Zero or negative hits and entities outside the mob type pass through untouched.
        if (amount <= 0 || !(entity instanceof class_1308 mob)) {
            return true;
        }
        for (class_3222 player : ctx.participants()) {
            // Compared by reference, so every participant bonded to this exact mob takes the hit,
            // including several sharing one mob.
            if (bonds.get(player.method_5667()) != mob) {
                continue;
            }
            // Mirror the damage onto the bonded player with a generic damage source.
            player.method_5643(player.method_48923().method_48831(), amount);
            // Counts one per hit, whatever the amount.
            count(ctx, player, "shared", 1L);
            ModeFeedback.actionBar(player,
                    class_2561.method_43469(translationKey("hurt"), mob.method_5476())
                            .method_27692(class_124.field_1064),
                    class_3417.field_38369, 0.7f, 0.8f);
        }
        // Returns true in every case, whether or not a bonded player was found.
        return true;
    }

    private void bind(ModeContext ctx, class_3222 player) {
        // The old mob is unmarked first, so it loses its tag even when no new mob is found.
        release(bonds.remove(player.method_5667()));
        class_3218 level = player.method_51469();
        List<class_1308> candidates = level.method_18467(class_1308.class,
                player.method_5829().method_1014(SEARCH_RADIUS));
        class_1308 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (class_1308 candidate : candidates) {
            // Squared distance is enough to pick the nearest, since squaring keeps the order.
            double dist = candidate.method_5858(player);
            if (candidate.method_5805() && dist < bestDistance) {
                bestDistance = dist;
                best = candidate;
            }
        }
        // With no living mob in range the player stays unbonded until the periodic check in
        // onServerTick tries again.
        if (best == null) {
            return;
        }
        bonds.put(player.method_5667(), best);
        mark(best, player);
        ModeFeedback.alert(player,
                class_2561.method_43469(translationKey("bound"), best.method_5476())
                        .method_27692(class_124.field_1064));
    }

    /** Draws the bond marker on a mob: glowing highlight plus a name-tag. */
    private static void mark(class_1308 mob, class_3222 owner) {
        mob.method_5665(class_2561.method_43469("mode.chaoschallengemod.mob_bond.tag", owner.method_5477())
                .method_27692(class_124.field_1076));
        mob.method_5880(true);
        mob.method_5834(true);
        mob.method_5971();
    }

    /**
     * Accepts null so callers can pass the result of bonds.remove directly, even when the player
     * had no bond.
     */
    private static void release(class_1308 mob) {
        if (mob == null) {
            return;
        }
        mob.method_5665(null);
        mob.method_5880(false);
        mob.method_5834(false);
    }

    /**
     * May return null or a mob that has since died; callers need to check both.
     */
    public class_1308 bondOf(class_3222 player) {
        return bonds.get(player.method_5667());
    }
}
