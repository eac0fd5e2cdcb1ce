package com.peldefen.chaoschallengemod.challenge.util;

import com.peldefen.chaoschallengemod.challenge.ChallengeManager;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.modes.SplitControlsMode;
import com.peldefen.chaoschallengemod.client.ClientSplitView;

import dev.architectury.utils.EnvExecutor;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

/**
 * Tells whether a player takes part in the split-controls mode.
 */
public final class SplitCamera {

    private SplitCamera() {}

    /**
     * Whether this player is playing the split on this side.
     *
     * <p>Dispatches per side: the server reads the active
     * {@link SplitControlsMode}, the client asks {@link ClientSplitView};
     * on a dedicated server the client branch answers false.</p>
     */
    public static boolean inSplit(class_1657 player) {
        // Server players are answered from server state; any other player takes the per-side
        // branch below.
        if (player instanceof class_3222 serverPlayer) {
            ChallengeManager manager = ChallengeManager.get();
            // No manager means there is nothing to split, so the answer is false.
            if (manager == null) {
                return false;
            }
            for (ChallengeMode mode : manager.activeModes()) {
                if (mode instanceof SplitControlsMode split) {
                    // The first active SplitControlsMode decides; any later ones are never
                    // consulted.
                    return split.isParticipant(serverPlayer);
                }
            }
            return false;
        }
        // The inner suppliers keep ClientSplitView out of the server branch. Boolean.TRUE.equals
        // also turns a null result into false.
        return Boolean.TRUE.equals(EnvExecutor.getEnvSpecific(
                () -> () -> ClientSplitView.isLocalSplit(player),
                () -> () -> Boolean.FALSE));
    }
}
