/*
 * Drives a two-option question popup with one record for both opening and closing: open=true
 * brings the two option texts and a seconds count, open=false closes it. close() builds the
 * closing form so callers need not fill fields it does not use.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Pregunta de dilema a un jugador (open) o cierre del popup (open=false). */
public record DilemmaS2CPayload(boolean open, String first, String second, int seconds) implements class_8710 {

    public static final class_8710.class_9154<DilemmaS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("dilemma"));

    /**
     * Fields are written in order open, first, second, seconds; the closing form still writes all
     * four, which is why close() supplies empty strings and 0.
     */
    public static final class_9139<class_9129, DilemmaS2CPayload> STREAM_CODEC =
            class_9139.method_56905(
                    class_9135.field_48547, DilemmaS2CPayload::open,
                    class_9135.field_48554, DilemmaS2CPayload::first,
                    class_9135.field_48554, DilemmaS2CPayload::second,
                    class_9135.field_48550, DilemmaS2CPayload::seconds,
                    DilemmaS2CPayload::new);

    public static DilemmaS2CPayload close() {
        return new DilemmaS2CPayload(false, "", "", 0);
    }

    @Override
    public class_8710.class_9154<DilemmaS2CPayload> method_56479() {
        return TYPE;
    }
}
