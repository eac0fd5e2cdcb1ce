/*
 * Moves each participant, on every interval set by the timed base class, to a random spot within
 * radius blocks of where they stand, placed at the top height of that spot's column. Each player
 * gets up to eight tries per round, and a try fails when that height is at or below the world's
 * bottom. After a move the player is flagged with method_5684(true) and given a countdown in
 * immunityTicksLeft. onEveryTick runs the countdown down and clears the flag, while a quit or
 * disabling the mode clears it early.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * Every N seconds teleports all participants to random surface locations within a radius.
 * Inherits timing from {@link AbstractTimedMode}; this class only decides the destination.
 */
public final class WanderingTeleportMode extends AbstractTimedMode {

    private static final int DEFAULT_INTERVAL_SECONDS = 90;
    private static final int DEFAULT_RADIUS = 400;
    /** Attempts to find a usable spot before giving up on a player this round. */
    private static final int ATTEMPTS = 8;
    /**
     * Settable from 50 to 2000 in steps of 50, and read fresh on every teleport attempt.
     */
    private int radius = DEFAULT_RADIUS;

    public WanderingTeleportMode() {
        super("wandering_teleport", ModeCategory.ENVIRONMENT, DEFAULT_INTERVAL_SECONDS);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8634);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.PURPLE;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14879);
    }

    @Override
    public List<ModeSetting> settings() {
        // Starts from the base class's settings so the interval setting stays listed, then adds
        // radius.
        List<ModeSetting> all = new ArrayList<>(super.settings());
        all.add(ModeSetting.amount("radius", 50, 2000, 50, () -> radius, value -> radius = value));
        return all;
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            teleport(ctx, player);
        }
    }

    private void teleport(ModeContext ctx, class_3222 player) {
        class_3218 level = player.method_51469();
        class_2338 origin = player.method_24515();
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            // method_43048(radius * 2) yields 0 to 2*radius-1, so with radius 400 and origin x 100
            // the target x runs from -300 to 499.
            int x = origin.method_10263() + ctx.random().method_43048(radius * 2) - radius;
            int z = origin.method_10260() + ctx.random().method_43048(radius * 2) - radius;
            // Fetches the chunk holding (x, z) before its height is read; shifting by 4 turns
            // block coordinates into chunk coordinates.
            level.method_8497(x >> 4, z >> 4);
            int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
            // A height at or below the world's minimum counts as no usable ground, so another spot
            // is rolled.
            if (y <= level.method_31607()) {
                continue;
            }
            // The particles go at the old position, before the player is moved.
            level.method_14199(class_2398.field_11214, player.method_23317(), player.method_23318() + 1, player.method_23321(), 30, 0.5, 1, 0.5, 0.1);
            // Lands on the block's centre and keeps the player's current yaw and pitch.
            player.method_14251(level, x + 0.5, y, z + 0.5, player.method_36454(), player.method_36455());
            player.method_38785();
            player.method_5684(true);
            // Overwrites any running countdown, so a second teleport restarts the full 60 ticks.
            immunityTicksLeft.put(player.method_5667(), FALL_IMMUNITY_TICKS);
            ModeFeedback.alert(player,
                    class_2561.method_43469(translationKey("moved"), x, z)
                            .method_27692(class_124.field_1076));
            return;
        }
        // No usable spot this round: the player stays put.
    }

    /** Ticks of protection granted after a teleport. */
    private static final int FALL_IMMUNITY_TICKS = 60;

    private final Map<UUID, Integer> immunityTicksLeft = new HashMap<>();

    @Override
    protected void onEveryTick(ModeContext ctx) {
        if (immunityTicksLeft.isEmpty()) {
            return;
        }
        // A put of 60 is lowered once per tick down to 1, and the entry is then removed on the
        // 60th tick after the teleport.
        immunityTicksLeft.entrySet().removeIf(entry -> {
            if (entry.getValue() > 1) {
                entry.setValue(entry.getValue() - 1);
                return false;
            }
            // The lookup is by UUID and may return null. The entry is dropped either way.
            class_3222 player = ctx.server().method_3760().method_14602(entry.getKey());
            if (player != null) {
                player.method_5684(false);
            }
            return true;
        });
    }

    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        // The flag is cleared only if a countdown was still running for this player.
        if (immunityTicksLeft.remove(player.method_5667()) != null) player.method_5684(false);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // The flag is cleared on every player from ctx.players(), not only those still counting
        // down.
        for (class_3222 player : ctx.players()) {
            player.method_5684(false);
        }
        immunityTicksLeft.clear();
    }
}
