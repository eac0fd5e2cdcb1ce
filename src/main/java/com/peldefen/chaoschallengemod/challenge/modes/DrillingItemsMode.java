/*
 * Every rate-th server tick, dropped items near participants each try to break one block, which
 * makes loose items sink into the ground. Items are collected from a box grown by radius around
 * each participant, and they are de-duplicated by entity id so overlapping boxes drill an item
 * once. No more than MAX_DRILLS items are handled per cycle. bite tries the item's own block first
 * and the block below second, and each break raises the dug total shown on the bossbar.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.challenge.util.WorldPaint;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1263;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;

/**
 * DRILLING_ITEMS — ENVIRONMENT. Every {@code rate} ticks each dropped item
 * within {@code radius} blocks of a player breaks the block it sits in, or
 * the one beneath it, so loose items bore down into the ground.
 *
 * <p>Only one block per item per cycle falls, so digging is paced by the rate.
 */
public final class DrillingItemsMode extends AbstractChallengeMode {
    /**
     * A rate of 2 drills on every second tick; the setting allows 1 to 20.
     */
    private static final int DEFAULT_RATE = 2;
    /**
     * Box expansion in blocks; the setting allows 16 to 128 in steps of 16.
     */
    private static final int DEFAULT_RADIUS = 64;

    /** Most items drilled per cycle, across all players. */
    private static final int MAX_DRILLS = 48;

    private int rate = DEFAULT_RATE;
    private int radius = DEFAULT_RADIUS;
    /**
     * Int toggle: 1 lets protected blocks be broken, 0 makes chew skip them.
     */
    private int bedrock = 1;

    /**
     * Counts ticks since enable and paces cycles through the modulo in onServerTick.
     */
    private int tick;
    private int dug;

    public DrillingItemsMode() {
        super("drilling_items", ModeCategory.ENVIRONMENT);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_22024); }
    @Override public StatusColor statusColor() { return StatusColor.YELLOW; }

    @Override public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_28973);
    }

    @Override public List<ModeSetting> settings() {
        return List.of(
            ModeSetting.amount("rate", 1, 20, 1, () -> rate, v -> rate = v),
            ModeSetting.amount("radius", 16, 128, 16, () -> radius, v -> radius = v),
            ModeSetting.toggle("bedrock", () -> bedrock, v -> bedrock = v));
    }

    @Override public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("dug"));
    }

    /**
     * Only onEnable resets the counters, so dug keeps its value after the mode ends.
     */
    @Override public void onEnable(ModeContext ctx) { tick = 0; dug = 0; }

    @Override
    public void onServerTick(ModeContext ctx) {
        if (++tick % rate != 0) return;
        // Entity ids already handled this cycle, so items near two players count once.
        Set<Integer> seen = new HashSet<>();
        int drills = 0;
        for (class_3222 player : ctx.participants()) {
            class_3218 level = player.method_51469();
            class_238 around = player.method_5829().method_1014(radius);
            for (class_1542 item : level.method_18023(class_1299.field_6052, around, e -> true)) {
                if (!seen.add(item.method_5628())) continue;
                // The 49th item ends the whole cycle, so players later in the list may get no
                // drilling when earlier ones have many items nearby.
                if (++drills > MAX_DRILLS) return;
                bite(ctx, level, item);
            }
        }
    }

    private void bite(ModeContext ctx, class_3218 level, class_1542 item) {
        class_2338 at = item.method_24515();
        // The block below is only tried when the item's own block was refused.
        if (!chew(ctx, level, at)) chew(ctx, level, at.method_10074()); // nothing at the item itself: bite the block below
    }

    private boolean chew(ModeContext ctx, class_3218 level, class_2338 pos) {
        // Each check that fails returns false with the block unchanged, which lets bite fall back
        // to the block below.
        if (level.method_31606(pos)) return false;
        class_2680 state = level.method_8320(pos);
        if (state.method_26215() || !state.method_26227().method_15769()) return false;
        if (level.method_8321(pos) instanceof class_1263) return false;
        // The protection check applies only when the bedrock toggle is 0.
        if (bedrock == 0 && WorldPaint.isProtected(level, pos, state)) return false;

        // After the break, particles and a sound play at the block centre.
        level.method_22352(pos, false);
        level.method_14199(class_2398.field_11251, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
            4, 0.2, 0.2, 0.2, 0.01);
        level.method_8396(null, pos, class_3417.field_15026, class_3419.field_15245, 0.6f, 0.7f);
        // dug and the "dug" stat each rise by one per broken block.
        dug++;
        count(ctx, "dug", 1L);
        return true;
    }

    @Override
    public class_2561 status(ModeContext ctx) {
        // Shows the dug total since the mode was last enabled.
        return class_2561.method_43469(translationKey("bossbar"), dug);
    }

    /** Test hook: bite under one specific item. */
    public void biteForTest(ModeContext ctx, class_3218 level, class_1542 item) {
        // Skips the rate, the MAX_DRILLS cap and the seen set.
        bite(ctx, level, item);
    }

    public int dugForTest() { return dug; }

    public void setBedrockForTest(boolean value) {
        // Maps the boolean onto the 0/1 int the toggle setting uses.
        this.bedrock = value ? 1 : 0;
    }
}
