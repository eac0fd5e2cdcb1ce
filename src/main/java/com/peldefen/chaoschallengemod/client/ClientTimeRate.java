package com.peldefen.chaoschallengemod.client;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Ritmo de ticks del mundo visto desde el cliente, para el modo de ritmo aleatorio.
 * Solo lectura, cero gamedata.
 */
@Environment(EnvType.CLIENT)
public final class ClientTimeRate {

    private static final class_2960 MODE = ChaosConstants.id("random_time_rate");

    /** Ticks por segundo de vanilla. */
    private static final float VANILLA = 20.0F;
    /** Multiplicadores para el máximo de deviation. */
    private static final float FULL_FAST = 2.0F;
    private static final float FULL_SLOW = 0.25F;

    private ClientTimeRate() {
    }

    public static boolean active() {
        // Rates within 0.5 of 20 count as vanilla: 20.4 gives false even with the mode on.
        return ClientModeState.isActive(MODE) && Math.abs(rate() - VANILLA) > 0.5F;
    }

    private static float rate() {
        class_310 minecraft = class_310.method_1551();
        // Without a world this reads 20, so active() is false and factor() is 1.
        return minecraft.field_1687 == null ? VANILLA : minecraft.field_1687.method_54719().method_54748();
    }

    /** −1 = lento máximo (FULL_SLOW), +1 = rápido máximo (FULL_FAST), 0 = ritmo vanilla. */
    public static float deviation() {
        float multiplier = factor();
        if (multiplier >= 1.0F) {
            // Linear up to the cap: factor 1.5 gives 0.5, and factor 3 clamps to 1.
            return Math.min(1.0F, (multiplier - 1.0F) / (FULL_FAST - 1.0F));
        }
        // factor 0.625 gives −0.375 / 0.75 = −0.5, and factor 0.1 clamps to −1.
        return -Math.min(1.0F, (1.0F - multiplier) / (1.0F - FULL_SLOW));
    }

    /** Multiplicador respecto del ritmo vanilla. */
    public static float factor() {
        return rate() / VANILLA;
    }
}
