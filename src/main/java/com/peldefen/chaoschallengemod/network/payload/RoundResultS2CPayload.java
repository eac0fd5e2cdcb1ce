/*
 * Server-to-client message reporting how a round ended: whether the hunters won, how many
 * survived, the round length in seconds, and the winners' names. The codec serializes the four
 * components in declaration order, with the winners as a list of strings.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.List;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RoundResultS2CPayload(boolean huntersWon, int survivors, int seconds, List<String> winners)
        implements class_8710 {
    public static final class_8710.class_9154<RoundResultS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("round_result"));
    /**
     * Codec order must match the constructor's parameter order, because decoded values are passed
     * positionally to RoundResultS2CPayload::new.
     */
    public static final class_9139<class_9129, RoundResultS2CPayload> STREAM_CODEC =
            class_9139.method_56905(
                    class_9135.field_48547, RoundResultS2CPayload::huntersWon,
                    class_9135.field_48550, RoundResultS2CPayload::survivors,
                    class_9135.field_48550, RoundResultS2CPayload::seconds,
                    class_9135.field_48554.method_56433(class_9135.method_56363()), RoundResultS2CPayload::winners,
                    RoundResultS2CPayload::new);

    @Override
    public class_8710.class_9154<RoundResultS2CPayload> method_56479() { return TYPE; }
}
