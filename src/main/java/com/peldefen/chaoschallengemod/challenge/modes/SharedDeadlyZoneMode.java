package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.RingMarker;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.network.ModNetworking;
import com.peldefen.chaoschallengemod.network.payload.HudPointerS2CPayload;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * <b>Shared — Deadly Zone.</b>
 * <p>
 * A circular zone shrinks while its centre follows a <em>guide</em>. Only the
 * guide is marked (glowing); everyone else gets a HUD pointer to the zone
 * centre. A new guide is picked when the current one is gone or when the
 * zone has shrunk to its minimum, which also resets the radius.</p>
 * <p>
 * Players outside the zone take damage every second; players close to the
 * edge get a warning.</p>
 */
public final class SharedDeadlyZoneMode extends AbstractChallengeMode {

    /**
     * Default for startRadius; the live value comes from the "radius" setting (10 to 120).
     */
    private static final double START_RADIUS = 28.0;
    private static final double MIN_RADIUS = 6.0;
    private static final int DEFAULT_CYCLE_SECONDS = 75;

    /** Fraction of the distance to the guide the centre moves each tick. */
    private static final double CHASE_FACTOR = 0.06;

    private static final float DAMAGE_PER_SECOND = 2.0f;
    private static final double WARNING_MARGIN = 4.0;

    /**
     * Radius the zone returns to on enable and at the end of every cycle.
     */
    private int startRadius = (int) START_RADIUS;
    private int cycleSeconds = DEFAULT_CYCLE_SECONDS;

    private double centerX;
    private double centerZ;
    private double radius;
    /**
     * Counts server ticks since enable; pointer, ring, glow and damage all key off its multiples.
     */
    private int tick;

    @Nullable
    private UUID guide;

    public SharedDeadlyZoneMode() {
        super("shared_deadly_zone", ModeCategory.MULTIPLAYER, true);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8354); }
    @Override public StatusColor statusColor() { return StatusColor.RED; }

    @Override
    public class_2561 status(ModeContext ctx) {
        return class_2561.method_43469(translationKey("bossbar"), (int) radius);
    }

    @Override
    public float statusProgress(ModeContext ctx) {
        // Fraction of the shrink still left, 1 at startRadius and 0 at MIN_RADIUS. With
        // startRadius 28 and radius 17 it is 11 / 22 = 0.5. Math.max keeps the divisor at 1 or
        // more.
        return (float) ((radius - MIN_RADIUS) / Math.max(1.0, (startRadius - MIN_RADIUS)));
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("cycle", 20, 300, 5, () -> cycleSeconds, v -> cycleSeconds = v),
                ModeSetting.amount("radius", 10, 120, 2, () -> startRadius, v -> startRadius = v)
        );
    }

    private double shrinkPerTick() {
        // Spreads the shrink so MIN_RADIUS is reached after cycleSeconds at 20 ticks a second.
        // With 28, 6 and 75 s this is 22 / 1500 ≈ 0.0147 blocks per tick.
        return (startRadius - MIN_RADIUS) / Math.max(1.0, cycleSeconds * 20.0);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        var players = ctx.participants();
        this.radius = startRadius;
        this.tick = 0;

        if (players.isEmpty()) {
            centerX = 0;
            centerZ = 0;
            return;
        }

        // The zone starts at the average horizontal position of the participants.
        centerX = players.stream().mapToDouble(class_1297::method_23317).average().orElse(0);
        centerZ = players.stream().mapToDouble(class_1297::method_23321).average().orElse(0);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        for (class_3222 player : ctx.players()) {
            player.method_6016(class_1294.field_5912);
            // Glowing and the HUD pointer are cleared for every player, not only participants.
            ModNetworking.sendPointer(player, HudPointerS2CPayload.none());
        }
        guide = null;
    }

    /**
     * Sends every player a HUD pointer to the zone centre; the guide gets a
     * label telling them they are the guide instead of an arrow.
     */
    private void pointToCenter(ModeContext ctx) {
        int color = statusColor().ordinal();
        var toCenter = HudPointerS2CPayload.to(centerX, centerZ, color);
        var forGuide = HudPointerS2CPayload.label(class_2561.method_43471(translationKey("you_are_guide")), color);

        for (class_3222 player : ctx.players()) {
            boolean isGuide = player.method_5667().equals(guide);
            ModNetworking.sendPointer(player, isGuide ? forGuide : toCenter);
        }
    }

    public double centreX() { return centerX; }
    public double centreZ() { return centerZ; }
    public double currentRadius() { return radius; }

    @Override
    public void onServerTick(ModeContext ctx) {
        var players = ctx.participants();
        if (players.isEmpty()) {
            return;
        }

        // rotateGuide runs before markGuide and chase, so chase follows the guide picked this
        // tick. A new guide starts glowing at the next tick divisible by 20.
        rotateGuide(ctx, players);
        markGuide(ctx);
        chase(players);

        // Pointer every 5 ticks and ring every 2 ticks, not every tick.
        if (tick % 5 == 0) {
            pointToCenter(ctx);
        }
        if (tick % 2 == 0) {
            RingMarker.draw(
                    players, centerX, centerZ, radius);
        }
        // Clamped to exactly MIN_RADIUS, so the radius <= MIN_RADIUS check in rotateGuide fires on
        // the next tick.
        radius = Math.max(MIN_RADIUS, radius - shrinkPerTick());
        // tick is bumped before the check, so damage and warnings first happen after 20 ticks, not
        // on the first tick.
        tick++;

        if (tick % 20 != 0) {
            return;
        }

        for (class_3222 player : players) {
            double distance = distanceToCenter(player);

            // The warning band is the last WARNING_MARGIN blocks inside the edge. With radius 10,
            // a player at distance 7 is warned with 3 blocks left.
            if (distance > radius) {
                player.method_5643(player.method_48923().method_51846(), DAMAGE_PER_SECOND);
                ModeFeedback.punish(player,
                    class_2561.method_43469(translationKey("outside"), (int) (distance - radius)).method_27692(class_124.field_1079));
            } else if (distance > radius - WARNING_MARGIN) {
                player.method_7353(
                    class_2561.method_43469(translationKey("warning"), (int) (radius - distance)).method_27692(class_124.field_1065), true);
                player.method_17356(class_3417.field_18310.comp_349(), class_3419.field_15250, 0.6f, 0.6f);
            }
        }
    }

    /**
     * Picks a new random guide when the current one is missing or the zone
     * has reached its minimum radius (which restarts the cycle). The same
     * player is avoided when there is anyone else to choose.
     */
    private void rotateGuide(ModeContext ctx, List<class_3222> players) {
        boolean guideGone = guide == null
                || players.stream().noneMatch(p -> p.method_5667().equals(guide));
        // Only the clamp in onServerTick lets this become true.
        boolean cycleEnded = radius <= MIN_RADIUS;

        if (!guideGone && !cycleEnded) {
            return;
        }

        if (cycleEnded) {
            radius = startRadius;
        }

        class_3222 next = players.get(ctx.random().method_43048(players.size()));
        // Two draws can still land on the same player, so the next list entry is taken. When the
        // old guide is gone, this condition is always false.
        if (next.method_5667().equals(guide) && players.size() > 1) {
            next = players.get((players.indexOf(next) + 1) % players.size());
        }

        // Clear the old spotlight, then shine it on the new one.
        for (class_3222 player : players) {
            // Glowing is taken off every participant, old guide included.
            player.method_6016(class_1294.field_5912);
        }
        guide = next.method_5667();

        ModeFeedback.banner(ctx,
            class_2561.method_43469(translationKey("guide"), next.method_5476()).method_27692(class_124.field_1065),
            class_2561.method_43473(), icon(), statusColor());
    }

    /**
     * Only the guide glows. The 3-second effect is refreshed once a second
     * so it never runs out while they are guide.
     */
    private void markGuide(ModeContext ctx) {
        if (guide == null || tick % 20 != 0) {
            return;
        }

        class_3222 leader = ctx.server().method_3760().method_14602(guide);
        if (leader != null) {
            // 60 ticks is 3 s, refreshed every 20 ticks, so there is 40 ticks of slack before it
            // would lapse.
            leader.method_6092(new class_1293(
                    class_1294.field_5912, 60, 0, false, false, true));
        }
    }

    /**
     * On respawn, every player other than the guide is teleported to the
     * guide, if the guide is online.
     */
    @Override
    public void onPlayerRespawn(ModeContext ctx, class_3222 player) {
        if (guide == null || player.method_5667().equals(guide)) {
            return;
        }

        // The guide is looked up in the server's player list, so null means the guide is offline.
        class_3222 leader = ctx.server().method_3760().method_14602(guide);
        if (leader == null) {
            return;
        }

        player.method_14251(leader.method_51469(), leader.method_23317(), leader.method_23318(), leader.method_23321(),
                leader.method_36454(), leader.method_36455());
        ModeFeedback.alert(player,
                class_2561.method_43469(translationKey("respawned"), leader.method_5476()).method_27692(class_124.field_1065));
    }

    private void chase(List<class_3222> players) {
        // rotateGuide has already made the guide a participant, so the first-player fallback only
        // guards against a missing match.
        class_3222 leader = players.stream()
                .filter(p -> p.method_5667().equals(guide))
                .findFirst()
                .orElse(players.get(0));
        // The centre closes 6% of the gap each tick. A 10-block gap becomes 9.4; after 20 ticks
        // about 29% of it remains (0.94^20).
        centerX += (leader.method_23317() - centerX) * CHASE_FACTOR;
        centerZ += (leader.method_23321() - centerZ) * CHASE_FACTOR;
    }

    private double distanceToCenter(class_3222 player) {
        double dx = player.method_23317() - centerX;
        double dz = player.method_23321() - centerZ;
        // Horizontal distance only; height is ignored.
        return Math.sqrt(dx * dx + dz * dz);
    }
}
