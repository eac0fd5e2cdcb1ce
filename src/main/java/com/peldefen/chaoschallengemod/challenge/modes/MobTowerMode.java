package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;

/**
 * Grab mobs and stack them into a tower to get up high! The lowest mob moves
 * with your input and jumps when you look steeply up while moving. If you
 * are no longer riding, the tower is released and you are given a short
 * grace window before you can climb again.
 *
 * Notes:
 * - Towered mobs are flagged mindless so they don't attack the player who
 *   stacked them; the flag is cleared (unless originally mindless) on unstack.
 */
public final class MobTowerMode extends AbstractChallengeMode {

    private static final int DEFAULT_HEIGHT = 6;
    private static final double REACH = 2.5;              // block-units to grab
    private static final int REMOUNT_DELAY_TICKS = 40;    // 2s after a collapse
    private static final double SPEED = 0.24;             // forward ram speed
    private static final double JUMP = 0.5;               // upward kick on jump

    private int height = DEFAULT_HEIGHT;

    /**
     * Each player's tower, ordered top to bottom: index 0 is what the player rides and each later
     * mob is what the one before it rides, so the last element is the bottom mob.
     */
    private final Map<UUID, List<class_1308>> towers = new HashMap<>();
    /**
     * Ticks left before a player may grab again. Entries are counted down to 0 but never removed.
     */
    private final Map<UUID, Integer> cooling = new HashMap<>();
    /**
     * UUIDs of mobs that were already mindless before stacking, so release leaves their flag set.
     */
    private final Set<UUID> alreadyMindless = new HashSet<>();

    public MobTowerMode() {
        super("mob_tower", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8175);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.GREEN;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14704);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(ModeSetting.amount("height", 1, 16, 1,
                () -> height, v -> height = v));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("stacked"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        towers.clear();
        cooling.clear();
        alreadyMindless.clear();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Release before clearing so every towered mob gets its flag restored and is dismounted.
        for (List<class_1308> tower : towers.values()) release(tower);
        towers.clear();
        cooling.clear();
        alreadyMindless.clear();
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        for (var player : ctx.participants()) tickPlayer(ctx, player);
    }

    private void tickPlayer(ModeContext ctx, class_3222 player) {
        // Null until the first grab succeeds, and again after the tower is released.
        var stack = towers.get(player.method_5667());

        // A mob that died or fell out of the chain leaves the tower with everything under it.
        for (int i = 0; stack != null && i < stack.size(); i++) {
            class_1308 mob = stack.get(i);
            // Link check: index 0 must be the player's vehicle, and index i must be the vehicle of
            // index i-1.
            if (mob.method_5805() && (i == 0 ? player : stack.get(i - 1)).method_5854() == mob) continue;
            mob.method_5772();
            // subList is a view. It is released first because clearing it truncates the stack in
            // place, which also ends the loop since i then equals size.
            List<class_1308> fallen = stack.subList(i, stack.size());
            release(fallen);
            fallen.clear();
        }

        // We were climbing but are no longer riding anything.
        if (stack != null && player.method_5854() == null) {
            release(stack);
            towers.remove(player.method_5667());
            // 40 ticks is 2 s at 20 ticks per second.
            cooling.put(player.method_5667(), REMOUNT_DELAY_TICKS);
            return;
        }

        // Grace window after a collapse - count down, no climbing allowed yet.
        int wait = cooling.getOrDefault(player.method_5667(), 0);
        // The countdown only runs once no tower exists. A player with no entry reads as 0 and may
        // grab at once.
        if (wait > 0) {
            cooling.put(player.method_5667(), wait - 1);
            return;
        }

        if (stack != null) steer(player, stack);
        // Grab only while below the height setting, so a full tower only steers.
        if (stack == null || stack.size() < height) {
            grab(ctx, player, stack);
        }
    }

    private void grab(ModeContext ctx, class_3222 player,
                      List<class_1308> stack) {
        // A new mob attaches under the current bottom, or under the player when the tower is
        // empty.
        class_1297 base = (stack == null || stack.isEmpty())
                ? player : stack.get(stack.size() - 1);

        for (class_1308 mob : player.method_51469().method_8390(class_1308.class,
                player.method_5829().method_1014(REACH), this::rideable)) {
            if (mob.method_5765() || mob.method_5817()) continue;   // free mobs only
            if (stack != null && stack.contains(mob)) continue;
            // If mounting fails, the next candidate is tried.
            if (!base.method_5873(mob, true)) continue;     // new mob goes under the current bottom

            // Towered mobs must not chase/attack their owner. Remember if they
            // were already mindless so we don't clear that flag on unstack.
            if (mob.method_5987()) alreadyMindless.add(mob.method_5667());
            mob.method_5977(true);

            // This creates the list on the first grab, which is why grab accepts a null stack.
            var list = towers.computeIfAbsent(player.method_5667(), u -> new ArrayList<>());
            list.add(mob);
            count(ctx, player, "stacked", 1L);
            player.method_51469().method_43128(null, mob.method_23317(), mob.method_23318(), mob.method_23321(),
                    class_3417.field_14704, class_3419.field_15254, 0.8f,
                    1.4f - list.size() * 0.06f);
            ModeFeedback.neutral(player,
                    class_2561.method_43469(translationKey("stacked"),
                            mob.method_5864().method_5897(), list.size())
                            .method_27692(class_124.field_1060));
            // Only one mob is added per tick, so a height of 6 takes at least 6 ticks.
            return; // one mob per tick
        }
    }

    private boolean rideable(class_1308 mob) {
        return mob.method_5805()
                && !(mob instanceof class_1510)
                && !(mob instanceof class_1528)
                && mob.method_5864() != class_1299.field_6131;
    }

    /** The lowest mob steers the whole tower. */
    private void steer(class_3222 player, List<class_1308> stack) {
        if (stack.isEmpty()) return;
        // The bottom mob is the last element.
        class_1308 engine = stack.get(stack.size() - 1);
        float yaw = player.method_36454();

        for (class_1308 mob : stack) {
            mob.method_36456(yaw);
            mob.method_5847(yaw);
            mob.method_5636(yaw);
        }

        // Drive the engine mob from the player's movement input.
        class_243 move = class_243.field_1353;
        double forward = player.field_6250;
        double strafe = player.field_6212;
        // With no input, the move stays zero, so the horizontal velocity is zeroed and the tower
        // stops.
        if (strafe != 0 || forward != 0) {
            double rad = Math.toRadians(yaw);
            double sin = Math.sin(rad), cos = Math.cos(rad);
            // Input is rotated by yaw. Yaw 0 with forward 1 gives (0, 1); yaw 90 gives (-1, 0).
            double fx = (-sin) * forward + cos * strafe;
            double fz = cos * forward + sin * strafe;
            // Normalising before scaling keeps diagonal input at 0.24 per tick, the same as
            // straight input.
            move = new class_243(fx, 0, fz).method_1029().method_1021(SPEED);
        }

        // Jump on ground when looking steeply up while moving; otherwise keep current Y-velocity.
        class_243 cur = engine.method_18798();
        // Pitch must be below -60 degrees and there must be horizontal input.
        boolean wantsJump = player.method_36455() < -60f && move.method_1027() > 0; // facing up
        // Off the ground, the current Y velocity is kept so a jump or fall isn't cut short.
        double ny = (engine.method_24828() && wantsJump) ? JUMP : cur.field_1351;
        engine.method_18800(move.field_1352, ny, move.field_1350);
        engine.field_6007 = true;
    }

    private void release(List<class_1308> stack) {
        for (class_1308 mob : stack) {
            // remove returns true only for mobs that were mindless before, which consumes the
            // entry and leaves the flag set.
            if (!alreadyMindless.remove(mob.method_5667())) mob.method_5977(false);
            mob.method_5848();
        }
    }

    @Override
    public class_2561 status(ModeContext ctx,
                             class_3222 viewer) {
        var stack = towers.get(viewer.method_5667());
        // No tower means no status line.
        if (stack == null || stack.isEmpty()) return null;
        return class_2561.method_43469(translationKey("bossbar"), stack.size(), height);
    }

    @Override
    public float statusProgress(ModeContext ctx,
                                class_3222 viewer) {
        var stack = towers.get(viewer.method_5667());
        // Guards against division by zero, since the test setter can set 0. For example, 3 of 6
        // gives 0.5.
        return stack == null || height == 0 ? 0f : (float) stack.size() / height;
    }

    public void tickPlayerForTest(ModeContext ctx,
                                  class_3222 player) {
        tickPlayer(ctx, player);
    }

    public int towerHeightForTest(class_3222 player) {
        var stack = towers.get(player.method_5667());
        return stack == null ? 0 : stack.size();
    }

    public void setHeightForTest(int value) {
        this.height = value;
    }
}
