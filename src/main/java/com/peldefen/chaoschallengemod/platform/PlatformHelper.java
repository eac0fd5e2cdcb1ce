package com.peldefen.chaoschallengemod.platform;

import com.peldefen.chaoschallengemod.platform.fabric.PlatformHelperImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

/** Loader detection. Implemented per-loader via Architectury transformer. */
public final class PlatformHelper {
    /**
     * Only static methods are used, so no instances are made.
     */
    private PlatformHelper() {
    }

    /** Returns the mod loader name. */
    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static String loaderName() {
        // This build always answers through the Fabric implementation.
        return PlatformHelperImpl.loaderName();
    }
}
