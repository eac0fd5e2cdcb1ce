/*
 * Every server tick, each grounded participant gilds the square of blocks one layer below their
 * position, and the number of blocks actually changed is added to their "gilded" stat. gild()
 * screens each block and leaves the write to WorldPaint, passing on whether it reported a change.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.challenge.util.WorldPaint;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * Midas Touch: the ground beneath you turns to gold.
 *
 * <p>Every tick, the blocks under each grounded participant are turned into
 * gold blocks through {@link WorldPaint}.</p>
 */
public final class MidasTouchMode extends AbstractChallengeMode {

    private static final int DEFAULT_RADIUS = 0;
    /**
     * The square spans 2*radius+1 blocks per side: radius 0 touches only the block underfoot,
     * radius 3 a 7 by 7 square, 49 blocks per player per tick.
     */
    private static final int MAX_RADIUS = 3;

    private int radius = DEFAULT_RADIUS;

    public MidasTouchMode() {
        super("midas_touch", ModeCategory.ENVIRONMENT);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8494); }
    @Override public StatusColor statusColor() { return StatusColor.YELLOW; }
    @Override public class_6880<class_3414> signatureSound() { return class_6880.method_40223(class_3417.field_26980); }

    @Override
    public List<ModeSetting> settings() {
        return List.of(ModeSetting.amount("radius", 0, MAX_RADIUS, 1, () -> radius, v -> radius = v));
    }

    @Override public List<MatchStat> trackedStats() { return List.of(MatchStat.neutral("gilded")); }

    @Override
    public void onServerTick(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            if (!player.method_24828()) continue;
            class_3218 level = player.method_51469();
            // One below the player's block position is the layer they are standing on.
            class_2338 under = player.method_24515().method_10074();

            int gilded = 0;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Offsets change only x and z, so the square stays level with the layer under
                    // the player.
                    if (gild(level, under.method_10069(dx, 0, dz))) gilded++;
                }
            }
            // Blocks already gold are skipped, so a player standing still adds nothing after the
            // first tick.
            if (gilded > 0) count(ctx, player, "gilded", gilded);
        }
    }

    private static boolean gild(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        // Leave air, existing gold, fluids, block entities and protected blocks alone.
        if (state.method_26215() || state.method_27852(class_2246.field_10205)) return false;
        // Blocks holding a fluid or a block entity are skipped, so their contents stay as they
        // are.
        if (!state.method_26227().method_15769() || state.method_31709()) return false;
        if (WorldPaint.isProtected(level, pos, state)) return false;
        // The count only rises when WorldPaint reports that the block was set.
        return WorldPaint.set(level, pos, class_2246.field_10205.method_9564());
    }
}
