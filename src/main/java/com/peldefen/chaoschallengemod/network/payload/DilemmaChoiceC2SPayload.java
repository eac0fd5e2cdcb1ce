/*
 * Answers a dilemma with a single boolean under the id "dilemma_choice"; the two options map onto
 * the two boolean values, so no third choice can be expressed.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** El jugador del dilema indica su eleccion: false = primera opcion, true = segunda. */
public record DilemmaChoiceC2SPayload(boolean second) implements class_8710 {

    public static final class_8710.class_9154<DilemmaChoiceC2SPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("dilemma_choice"));

    /**
     * Only the flag is encoded; which dilemma it answers is not part of the message, so the
     * receiver has to match it to the question it has open.
     */
    public static final class_9139<class_9129, DilemmaChoiceC2SPayload> STREAM_CODEC =
            class_9139.method_56434(class_9135.field_48547, DilemmaChoiceC2SPayload::second, DilemmaChoiceC2SPayload::new);

    @Override
    public class_8710.class_9154<DilemmaChoiceC2SPayload> method_56479() {
        return TYPE;
    }
}
