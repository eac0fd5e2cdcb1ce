/*
 * Holds the latest HUD pointer sent by the server. An inactive payload clears it, so `get` returns
 * either an active pointer or null.
 */
package com.peldefen.chaoschallengemod.client;

import com.peldefen.chaoschallengemod.network.payload.HudPointerS2CPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.Nullable;

/**
 * Último puntero de HUD recibido del servidor; un paquete inactivo lo borra.
 */
@Environment(EnvType.CLIENT)
public final class ClientPointer {

    @Nullable
    private static HudPointerS2CPayload current;

    private ClientPointer() {}

    public static void update(HudPointerS2CPayload payload) {
        // The payload must not be null, because `active()` is called on it directly.
        current = payload.active() ? payload : null;
    }

    @Nullable
    public static HudPointerS2CPayload get() {
        return current;
    }

    public static void clear() {
        current = null;
    }
}
