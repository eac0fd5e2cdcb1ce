package com.peldefen.chaoschallengemod.neoforge;

import com.peldefen.chaoschallengemod.challenge.util.SplitCamera;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Split Mode: scales the block-break speed of players who are in a split
 * and not standing on the ground.
 */
public final class SplitDigSpeed {

    /**
     * Factor applied to the break speed while the player is airborne in a split.
     */
    private static final float AIRBORNE_PENALTY = 5f;

    private SplitDigSpeed() {
    }

    public static void register() {
        // The event type is taken from the BreakSpeed parameter of the method reference.
        NeoForge.EVENT_BUS.addListener(SplitDigSpeed::onBreakSpeed);
    }

    @SubscribeEvent
    private static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        // Grounded players, and airborne players outside a split, keep their speed unchanged.
        if (player.onGround() || !SplitCamera.inSplit(player)) {
            return;
        }
        // Scales the speed as left by earlier listeners, so 1.5 becomes 7.5.
        event.setNewSpeed(event.getNewSpeed() * AIRBORNE_PENALTY);
    }
}
