package com.peldefen.chaoschallengemod;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared constants of the mod: its id, its logger and the builders of its ids and translation keys.
 */
public final class ChaosConstants {

    public static final String MOD_ID = "chaoschallengemod";

    public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    private ChaosConstants() {
    }

    /** {@code chaoschallengemod:<path>}. Pure, so static initializers may call it. */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    /** Translation key of a piece of GUI text: {@code gui.chaoschallengemod.<suffix>}. */
    public static String guiKey(String suffix) {
        return "gui." + MOD_ID + "." + suffix;
    }

    /** Translation key of a command message: {@code command.chaoschallengemod.<suffix>}. */
    public static String commandKey(String suffix) {
        return "command." + MOD_ID + "." + suffix;
    }
}
