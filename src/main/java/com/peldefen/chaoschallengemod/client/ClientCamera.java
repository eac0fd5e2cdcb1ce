package com.peldefen.chaoschallengemod.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_5498;

import org.jetbrains.annotations.Nullable;

/**
 * Fuerza la cámara en tercera persona tocando la opción de perspectiva, y restaura la perspectiva
 * anterior al soltarla.
 */
@Environment(EnvType.CLIENT)
public final class ClientCamera {

    /** La perspectiva del jugador antes del override, para restaurarla al salir (con {@code null}). */
    @Nullable private static class_5498 previous;

    private ClientCamera() {}

    /** {@code true} → tercera persona; {@code false} → vuelve a la perspectiva anterior. */
    public static void apply(boolean thirdPerson) {
        class_310 minecraft = class_310.method_1551();
        if (thirdPerson) {
            // Only the first override records the perspective, so repeated calls don't overwrite
            // it with the forced one.
            if (previous == null) previous = minecraft.field_1690.method_31044();
            minecraft.field_1690.method_31043(class_5498.field_26665);
        } else if (previous != null) {
            minecraft.field_1690.method_31043(previous);
            // Cleared so a later apply(false) does nothing until the next override.
            previous = null;
        }
    }

    /** Limpia el estado al salir del mundo, sin tocar la cámara. */
    public static void clear() {
        previous = null;
    }
}
