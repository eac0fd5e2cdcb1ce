/*
 * Client-to-server request naming a mode by identifier, with a flag for turning it on or off. The
 * codec writes the identifier followed by the boolean.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Requests enabling or disabling a chaos mode. */
public record ToggleModeC2SPayload(class_2960 modeId, boolean enable) implements class_8710 {
    public static final class_8710.class_9154<ToggleModeC2SPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("toggle_mode"));
    /**
     * Fields are decoded in this order and passed positionally to the constructor, so reordering
     * either side changes the wire format.
     */
    public static final class_9139<class_9129, ToggleModeC2SPayload> STREAM_CODEC =
            class_9139.method_56435(
                    class_2960.field_48267, ToggleModeC2SPayload::modeId,
                    class_9135.field_48547, ToggleModeC2SPayload::enable,
                    ToggleModeC2SPayload::new);

    @Override
    public class_8710.class_9154<ToggleModeC2SPayload> method_56479() { return TYPE; }
}
