/*
 * Static-only, non-instantiable holder that reports this loader's name as the fixed string
 * "NeoForge".
 */
package com.peldefen.chaoschallengemod.platform.neoforge;

public final class PlatformHelperImpl {

    private PlatformHelperImpl() {
    }

    public static String loaderName() {
        return "NeoForge";
    }
}
