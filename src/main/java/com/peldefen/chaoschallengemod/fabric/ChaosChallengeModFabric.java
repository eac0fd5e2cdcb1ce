package com.peldefen.chaoschallengemod.fabric;

import com.peldefen.chaoschallengemod.ChaosChallengeMod;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric entry point. Delegates to the loader-agnostic {@link ChaosChallengeMod#init()}.
 */
public final class ChaosChallengeModFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // All setup happens in ChaosChallengeMod.init(). This entry point adds nothing of its own.
        ChaosChallengeMod.init();
    }
}
