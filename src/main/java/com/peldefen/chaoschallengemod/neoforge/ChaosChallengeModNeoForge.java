/*
 * NeoForge entry point: constructing the mod runs the shared setup, then registers the split-mode
 * break-speed listener.
 */
package com.peldefen.chaoschallengemod.neoforge;

import com.peldefen.chaoschallengemod.ChaosChallengeMod;

import net.neoforged.fml.common.Mod;

@Mod("chaoschallengemod")
public final class ChaosChallengeModNeoForge {

    public ChaosChallengeModNeoForge() {
        ChaosChallengeMod.init();
        SplitDigSpeed.register();
    }
}
