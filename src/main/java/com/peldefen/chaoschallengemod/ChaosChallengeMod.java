package com.peldefen.chaoschallengemod;

import com.peldefen.chaoschallengemod.challenge.ChallengeEventDispatcher;
import com.peldefen.chaoschallengemod.challenge.modes.ChaosModes;
import com.peldefen.chaoschallengemod.client.ChaosChallengeModClient;
import com.peldefen.chaoschallengemod.command.ChaosCommand;
import com.peldefen.chaoschallengemod.config.ConfigManager;
import com.peldefen.chaoschallengemod.network.ModNetworking;
import com.peldefen.chaoschallengemod.platform.PlatformHelper;

import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;

/**
 * Loader-agnostic entry point, called by each loader's own entry point.
 */
public final class ChaosChallengeMod {

    private ChaosChallengeMod() {
    }

    public static void init() {
        ConfigManager.load();
        // Loading ChaosModes registers every mode; bootstrap freezes the registry
        // and captures the factory settings. Must run before anything reads the registry.
        ChaosModes.bootstrap();
        ChallengeEventDispatcher.register();
        ModNetworking.register();
        ChaosCommand.register();
        EnvExecutor.runInEnv(Env.CLIENT, () -> ChaosChallengeModClient::init);
        ChaosConstants.LOG.info("Chaos Challenge Mod initialised on {}", PlatformHelper.loaderName());
    }
}
