/*
 * Carries an optional block position, present while a cell is planted and empty otherwise, built
 * through at() and none().
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.Optional;

import net.minecraft.class_2338;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Posición de la celda plantada. none() = sin celda. */
public record PlantedS2CPayload(Optional<class_2338> cell) implements class_8710 {

    public static final class_8710.class_9154<PlantedS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("planted"));

    /**
     * class_9135.method_56382 wraps the position codec class_2338.field_48404 for Optional, so the
     * empty case is sent explicitly rather than as a chosen position such as (0,0,0).
     */
    public static final class_9139<class_9129, PlantedS2CPayload> STREAM_CODEC =
            class_9139.method_56434(class_9135.method_56382(class_2338.field_48404), PlantedS2CPayload::cell,
                    PlantedS2CPayload::new);

    /**
     * Optional.of throws NullPointerException on a null cell, so callers with no cell must use
     * none() instead.
     */
    public static PlantedS2CPayload at(class_2338 cell) {
        return new PlantedS2CPayload(Optional.of(cell));
    }

    public static PlantedS2CPayload none() {
        return new PlantedS2CPayload(Optional.empty());
    }

    @Override
    public class_8710.class_9154<PlantedS2CPayload> method_56479() {
        return TYPE;
    }
}
