package com.peldefen.chaoschallengemod.challenge.util;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;

import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * Why a mode cannot start with the players present.
 */
public enum PlayerFit {

    /** Fine. */
    OK,
    /** Fewer players than the mode's minimum. */
    NEEDS_MORE,
    /** A pair-based mode with an odd number of players. */
    NEEDS_EVEN;

    public static PlayerFit of(ChallengeMode mode, int players) {
        // The minimum is checked first. With a minimum of 4, three players get NEEDS_MORE even in
        // a pair-based mode.
        if (players < mode.minPlayers()) {
            return NEEDS_MORE;
        }
        // Zero players counts as even, so this check alone never rejects an empty match.
        if (mode.pairBased() && players % 2 != 0) {
            return NEEDS_EVEN;
        }
        return OK;
    }

    public boolean playable() {
        return this == OK;
    }

    /** Localised, or {@code null} when there is nothing to say. */
    @Nullable
    public class_2561 reason(ChallengeMode mode) {
        return switch (this) {
            case OK -> null;
            // The mode's minimum is passed as the message's argument.
            case NEEDS_MORE -> class_2561.method_43469(
                    ChaosConstants.guiKey("mode.needs_players"), mode.minPlayers());
            case NEEDS_EVEN -> class_2561.method_43471(ChaosConstants.guiKey("mode.needs_even"));
        };
    }
}
