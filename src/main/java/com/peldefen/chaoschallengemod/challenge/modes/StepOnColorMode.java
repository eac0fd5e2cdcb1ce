/*
 * Runs rounds where participants must stand on a chosen color. When the interval fires with no
 * round active, a roulette cue spins for SHOW_TICKS while showing a color that was picked in
 * advance. lockIn then fixes that color as the target and starts a countdown that shortens each
 * round. During the countdown players get a warning each second, and matching blocks near them are
 * marked with colored dust. At zero, resolve deals Float.MAX_VALUE damage to every participant not
 * on or in a matching block, and endRound clears the round. spinTicks > 0 means spinning, a
 * non-null target means counting down, and neither means waiting.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.util.ColorFamily;
import com.peldefen.chaoschallengemod.challenge.util.CueTiming;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public final class StepOnColorMode
extends AbstractTimedMode {
    private static final int DEFAULT_INTERVAL_SECONDS = 45;
    /**
     * The countdown is 300 ticks in the first round and 20 ticks shorter each round after, never
     * below 120.
     */
    private static final int FIRST_COUNTDOWN_TICKS = 300;
    private static final int COUNTDOWN_STEP_TICKS = 20;
    private static final int MIN_COUNTDOWN_TICKS = 120;
    private static final int SHOW_TICKS = CueTiming.animationTicks();

    /**
     * Marking runs every 10 ticks, covers columns within 8 blocks horizontally and 3 vertically,
     * and stops after 60 marked columns per player.
     */
    private static final int MARK_EVERY = 10;
    private static final int MARK_RADIUS = 8;
    private static final int MARK_HEIGHT = 3;
    private static final int MARK_LIMIT = 60;

    @Nullable
    private ColorFamily target;

    /**
     * The last locked color, passed to randomCommon when the next one is picked.
     */
    @Nullable
    private ColorFamily previous;

    @Nullable
    private ColorFamily pending;
    private int spinTicks;

    private int ticksLeft;
    private int round;

    private int countdownTotal = FIRST_COUNTDOWN_TICKS;

    public StepOnColorMode() {
        super("step_on_color", ModeCategory.ENVIRONMENT, DEFAULT_INTERVAL_SECONDS);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_19058);
    }

    @Override
    public StatusColor statusColor() {
        // White while spinning, yellow while waiting, red during a countdown.
        if (spinTicks > 0) {
            return StatusColor.WHITE;
        }
        return this.target == null ? StatusColor.YELLOW : StatusColor.RED;
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        this.previous = null;
        this.round = 0;
        this.countdownTotal = FIRST_COUNTDOWN_TICKS;
        this.endRound();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        super.onDisable(ctx);
        this.endRound();
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        if (spinTicks > 0) {
            return class_2561.method_43471(this.translationKey("spinning"));
        }
        if (this.target == null) {
            return class_2561.method_43469(this.translationKey("bossbar.waiting"), new Object[]{secondsLeft});
        }
        return class_2561.method_43469(this.translationKey("bossbar.active"), new Object[]{this.target.displayName(), secondsLeft});
    }

    @Override
    public float statusProgress(ModeContext ctx) {
        if (spinTicks > 0) {
            // Falls from 1 toward 0 as the spin runs down.
            return (float)spinTicks / SHOW_TICKS;
        }
        if (target == null) {
            return super.statusProgress(ctx);
        }
        // For example, 150 ticks left of 300 gives 0.5.
        return (float)ticksLeft / this.countdownTotal;
    }

    @Override
    protected int statusSeconds(ModeContext ctx) {
        // Rounds ticks up to seconds: 21 ticks gives 2.
        return this.target == null ? super.statusSeconds(ctx) : (this.ticksLeft + 19) / 20;
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        // An interval that fires during a spin or a countdown is ignored.
        if (target != null || spinTicks > 0) {
            return;
        }
        spinTicks = SHOW_TICKS;
        this.holdClock(SHOW_TICKS);
        // Picks the color now, so the cue can show the result. countdownTicksFor(round) uses the
        // round number before lockIn increments it, so the seconds shown match the countdown that
        // follows.
        pending = ColorFamily.randomCommon(ctx.random(), previous);

        ModeFeedback.rouletteOfItems(ctx, class_2561.method_43471(this.translationKey("cue.spin")).method_27695(new class_124[]{class_124.field_1067, class_124.field_1068}), class_2561.method_43469(this.translationKey("cue.result"), new Object[]{pending.displayName(), StepOnColorMode.countdownTicksFor(round) / 20}), faces(), pending.icon(), StatusColor.RED);
    }

    private static List<class_1799> faces() {
        List<class_1799> stacks = new ArrayList<>();
        for (ColorFamily family : ColorFamily.common()) {
            stacks.add(family.icon());
        }
        return stacks;
    }

    @Override
    protected void onEveryTick(ModeContext ctx) {
        if (spinTicks > 0) {
            this.spin(ctx);
            return;
        }
        if (this.target == null) {
            return;
        }
        // Warnings fire on whole seconds. When ticksLeft reaches 0 the round is resolved and then
        // cleared.
        this.ticksLeft--;
        if (this.ticksLeft > 0) {
            if (this.ticksLeft % 20 == 0) {
                int seconds = this.ticksLeft / 20;
                class_2561 warning = class_2561.method_43469(this.translationKey("countdown"), new Object[]{this.target.displayName(), seconds});
                for (class_3222 player : ctx.players()) {
                    if (!ctx.isParticipating(player)) continue;
                    ModeFeedback.tick(player, warning, seconds, this.countdownTotal / 20);
                }
            }
            if (this.ticksLeft % MARK_EVERY == 0) {
                this.markNearbyBlocks(ctx, this.target);
            }
            return;
        }
        this.resolve(ctx, this.target);
        this.endRound();
    }

    private void spin(ModeContext ctx) {
        --this.spinTicks;
        if (this.spinTicks > 0) {
            return;
        }
        this.lockIn(ctx);
    }

    private void lockIn(ModeContext ctx) {
        // Falls back to a fresh pick if no color is pending.
        this.target = this.pending == null ? ColorFamily.randomCommon(ctx.random(), this.previous) : this.pending;
        this.previous = this.target;
        this.pending = null;

        // Round 0 gives 300 ticks, round 5 gives 200, and round 9 onward gives 120.
        this.countdownTotal = StepOnColorMode.countdownTicksFor(this.round);
        ++this.round;
        this.ticksLeft = this.countdownTotal;
    }

    private void markNearbyBlocks(ModeContext ctx, ColorFamily color) {
        // When the chat color has no RGB value, no blocks are marked.
        Integer rgb = color.chatColor().method_532();
        if (rgb == null) {
            return;
        }
        // Unpacks the RGB into channels from 0 to 1. For example, 0xFF8000 gives 1.0, about 0.502,
        // and 0.
        class_2390 dust = new class_2390(new Vector3f(((rgb >> 16) & 0xFF) / 255.0f, ((rgb >> 8) & 0xFF) / 255.0f, (rgb & 0xFF) / 255.0f), 1.0f);
        for (class_3222 player : ctx.players()) {
            if (!ctx.isParticipating(player)) continue;
            class_3218 level = player.method_51469();
            class_2338 feet = player.method_24515();
            int shown = 0;
            // The shown cap ends both loops once 60 columns have been marked for this player.
            for (int dx = -MARK_RADIUS; dx <= MARK_RADIUS && shown < MARK_LIMIT; ++dx) {
                for (int dz = -MARK_RADIUS; dz <= MARK_RADIUS && shown < MARK_LIMIT; ++dz) {
                    if (!StepOnColorMode.markColumn(level, player, feet.method_10069(dx, 0, dz), color, dust)) continue;
                    ++shown;
                }
            }
        }
    }

    private static boolean markColumn(class_3218 level, class_3222 player, class_2338 column, ColorFamily color, class_2390 dust) {
        // Scans from 3 above down to 3 below and marks only the highest matching block whose block
        // above passes method_26215, placing one particle just over its top face.
        for (int dy = MARK_HEIGHT; dy >= -MARK_HEIGHT; --dy) {
            class_2338 pos = column.method_10069(0, dy, 0);
            if (!color.matches(level.method_8320(pos)) || !level.method_8320(pos.method_10084()).method_26215()) continue;
            level.method_14166(player, dust, false, pos.method_10263() + 0.5, pos.method_10264() + 1.1, pos.method_10260() + 0.5, 1, 0.15, 0.0, 0.15, 0.0);
            return true;
        }
        return false;
    }

    public static int countdownTicksFor(int round) {
        return Math.max(MIN_COUNTDOWN_TICKS, FIRST_COUNTDOWN_TICKS - round * COUNTDOWN_STEP_TICKS);
    }

    private void endRound() {
        this.target = null;
        this.pending = null;
        this.spinTicks = 0;
        this.ticksLeft = 0;
    }

    private void resolve(ModeContext ctx, ColorFamily color) {
        for (class_3222 player : ctx.players()) {
            if (!ctx.isParticipating(player)) continue;
            if (StepOnColorMode.isStandingOn(player, color)) {
                ModeFeedback.reward(player, class_2561.method_43471(this.translationKey("safe")).method_27692(class_124.field_1060));
                continue;
            }
            // Float.MAX_VALUE damage is applied to each participant who is not on the color.
            player.method_5643(player.method_48923().method_51847(), Float.MAX_VALUE);
            ModeFeedback.banner(ctx, class_2561.method_43469(this.translationKey("cue.failed"), new Object[]{player.method_5476()}).method_27692(class_124.field_1061), color.displayName(), color.icon(), StatusColor.RED);
        }
    }

    public boolean isSpinning() {
        return this.spinTicks > 0;
    }

    @Nullable
    public ColorFamily pendingColor() {
        return this.pending;
    }

    @Nullable
    public ColorFamily currentTarget() {
        return this.target;
    }

    /**
     * Checks both the block at the feet position and the one beneath it, and either one matching
     * counts as safe.
     */
    private static boolean isStandingOn(class_3222 player, ColorFamily color) {
        class_2338 at = player.method_24515();
        class_2680 inside = player.method_37908().method_8320(at);
        class_2680 below = player.method_37908().method_8320(at.method_10074());
        return color.matches(below) || color.matches(inside);
    }
}
