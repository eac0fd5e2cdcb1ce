/*
 * Client-to-server message with no fields, whose meaning comes entirely from its type identifier.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Sent when the player closes the round-result screen. */
public record RoundScreenClosedC2SPayload() implements class_8710 {
    public static final class_8710.class_9154<RoundScreenClosedC2SPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("round_screen_closed"));
    /**
     * With nothing to write, the codec is built on one shared instance, which decoding returns for
     * every received message.
     */
    public static final class_9139<class_9129, RoundScreenClosedC2SPayload> STREAM_CODEC =
            class_9139.method_56431(new RoundScreenClosedC2SPayload());

    @Override
    public class_8710.class_9154<RoundScreenClosedC2SPayload> method_56479() { return TYPE; }
}
