package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

/** "What's yours is mine": whenever a participant is hurt, they swap positions with another one. */
public final class DamageSwapPositionMode extends AbstractChallengeMode {

    // Five seconds of slow falling right after swapping: landing at
    // another coordinate by surprise could kill by itself otherwise.
    private static final int CUSHION_TICKS = 5 * 20;

    public DamageSwapPositionMode() {
        super("damage_swap_position", ModeCategory.DAMAGE, true);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8634);
    }

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float amount) {
        if (amount <= 0f || !ctx.isParticipating(player)) return true;

        List<class_3222> others = ctx.participants();
        // Removes the hurt player so they are never picked as their own partner. If no one else is
        // left, nothing happens.
        others.remove(player);
        if (others.isEmpty()) return true;

        // Uniform pick among the remaining participants.
        class_3222 other = others.get(ctx.random().method_43048(others.size()));
        swap(player, other);

        class_2561 message = class_2561.method_43469(translationKey("swapped"),
                new Object[]{player.method_5476(), other.method_5476()})
                .method_27692(class_124.field_1076);
        ModeFeedback.actionBarAll(ctx, message, class_3417.field_14879, 1f);
        return true;
    }

    /**
     * Lands you softly wherever you end up: without it, a swap into mid-air
     * could kill with no time to react.
     */
    private static void cushion(class_3222 player) {
        player.field_6017 = 0f;
        // The effect lasts CUSHION_TICKS (100 ticks) at amplifier 0. field_6017 is zeroed first.
        player.method_6092(new class_1293(class_1294.field_5906, CUSHION_TICKS, 0, false, false, true));
    }

    private static void swap(class_3222 a, class_3222 b) {
        // Both positions and facings are captured before either player moves. Otherwise b would be
        // sent to a's new spot.
        class_3218 levelA = a.method_51469();
        double ax = a.method_23317(), ay = a.method_23318(), az = a.method_23321();
        float ayaw = a.method_36454(), apitch = a.method_36455();

        class_3218 levelB = b.method_51469();
        double bx = b.method_23317(), by = b.method_23318(), bz = b.method_23321();
        float byaw = b.method_36454(), bpitch = b.method_36455();

        // Level is swapped too, so the two players can trade dimensions as well as coordinates.
        a.method_14251(levelB, bx, by, bz, byaw, bpitch);
        b.method_14251(levelA, ax, ay, az, ayaw, apitch);

        // Both players are cushioned, not only the one who was hurt.
        cushion(a);
        cushion(b);
    }
}
