/*
 * Reports the loader this build runs on as the fixed name Fabric.
 */
package com.peldefen.chaoschallengemod.platform.fabric;

public final class PlatformHelperImpl {

    private PlatformHelperImpl() {
    }

    public static String loaderName() {
        return "Fabric";
    }
}
