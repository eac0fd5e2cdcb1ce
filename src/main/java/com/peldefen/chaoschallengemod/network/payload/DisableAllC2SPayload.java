/*
 * Field-less request under the id "disable_all"; receiving the message is the whole signal, with
 * no data attached.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Pide desactivar todo de golpe. */
public record DisableAllC2SPayload() implements class_8710 {

    public static final class_8710.class_9154<DisableAllC2SPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("disable_all"));

    /**
     * Built from one empty instance via method_56431, since the record has no components to read
     * or write.
     */
    public static final class_9139<class_9129, DisableAllC2SPayload> STREAM_CODEC =
            class_9139.method_56431(new DisableAllC2SPayload());

    @Override
    public class_8710.class_9154<DisableAllC2SPayload> method_56479() {
        return TYPE;
    }
}
