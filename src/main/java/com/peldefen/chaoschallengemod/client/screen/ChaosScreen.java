package com.peldefen.chaoschallengemod.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Marker for the mod's own screens.
 */
@Environment(EnvType.CLIENT)
public interface ChaosScreen {
}
