/*
 * On a participant's hit of positive amount, tries up to eight random spots 5 to 10 blocks away
 * horizontally and resolves each one through the level's method_8598 lookup. The player is moved
 * to the first spot within 20 blocks of their current height. The move is followed by a 60-tick
 * class_1294.field_5906 effect and an action-bar message with sound. If every try is rejected,
 * nothing happens.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

/** Hurt: reappear 5-10 blocks away on the surface, with a short
 *  cushion of Slow Falling. */
public final class DamageBlinkMode extends AbstractChallengeMode {

    private static final int MIN_DISTANCE = 5;
    private static final int MAX_DISTANCE = 10;
    /**
     * Attempts per hit; when all eight land too high or too low, the player stays in place and
     * gets no effect or message.
     */
    private static final int TRIES = 8;
    private static final int CUSHION_TICKS = 20 * 3;

    public DamageBlinkMode() {
        super("damage_blink", ModeCategory.DAMAGE);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8233);
    }

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float amount) {
        if (amount <= 0 || !ctx.isParticipating(player)) return true;

        class_3218 level = player.method_51469();
        for (int t = 0; t < TRIES; t++) {
            double angle = ctx.random().method_43058() * Math.PI * 2;
            // Two separate draws set direction and distance; with both at 0.5 the angle is π and
            // dist is 7.5, so the target lies 7.5 blocks toward negative x before rounding to a
            // whole block.
            double dist = MIN_DISTANCE + ctx.random().method_43058() * (MAX_DISTANCE - MIN_DISTANCE);
            int x = (int) Math.round(player.method_23317() + Math.cos(angle) * dist);
            int z = (int) Math.round(player.method_23321() + Math.sin(angle) * dist);
            class_2338 surface = level.method_8598(class_2902.class_2903.field_13203, new class_2338(x, 0, z));
            // Reject spots that would land the player far from where they stood.
            if (Math.abs(surface.method_10264() - player.method_23318()) > 20) continue;
            // Adding 0.5 centres the player in the found block column, while yaw and pitch are
            // passed through unchanged.
            player.method_14251(level, surface.method_10263() + 0.5, surface.method_10264(), surface.method_10260() + 0.5,
                    player.method_36454(), player.method_36455());
            player.method_6092(new class_1293(class_1294.field_5906, CUSHION_TICKS, 0,
                    false, false, true));
            ModeFeedback.actionBar(player, class_2561.method_43471(translationKey("blinked"))
                    .method_27692(class_124.field_1076),
                    class_3417.field_14879, 0.6F, 1.3F);
            // Only the first accepted spot is used.
            break;
        }
        return true;
    }
}
