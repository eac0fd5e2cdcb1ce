package com.peldefen.chaoschallengemod.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** A screen whose contents depend on {@link com.peldefen.chaoschallengemod.client.ClientModeState}. */
@Environment(EnvType.CLIENT)
public interface RefreshableScreen {

    /** Re-reads the client-side mode state. */
    void refreshFromState();
}
