/*
 * Wraps one preset name for sending over the network under the id "apply_preset"; nothing here
 * checks the name, so an unknown or empty preset is sent exactly as given.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Pide al servidor aplicar un preset por nombre. */
public record ApplyPresetC2SPayload(String preset) implements class_8710 {

    public static final class_8710.class_9154<ApplyPresetC2SPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("apply_preset"));

    /**
     * The string codec class_9135.field_48554 writes preset, and decoding rebuilds the record
     * through its canonical constructor.
     */
    public static final class_9139<class_9129, ApplyPresetC2SPayload> STREAM_CODEC =
            class_9139.method_56434(class_9135.field_48554, ApplyPresetC2SPayload::preset, ApplyPresetC2SPayload::new);

    /**
     * Returns the shared static TYPE, so every instance reports the same id.
     */
    @Override
    public class_8710.class_9154<ApplyPresetC2SPayload> method_56479() {
        return TYPE;
    }
}
