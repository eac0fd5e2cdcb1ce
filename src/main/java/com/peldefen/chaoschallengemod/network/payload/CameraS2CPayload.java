/*
 * One-flag message under the id "camera"; the whole content is the thirdPerson boolean, so each
 * send states the wanted view outright instead of flipping the current one.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Activa o quita la vista en tercera persona. */
public record CameraS2CPayload(boolean thirdPerson) implements class_8710 {

    public static final class_8710.class_9154<CameraS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("camera"));

    /**
     * Only the boolean is written, with class_9135.field_48547, and decoding passes it straight to
     * the canonical constructor.
     */
    public static final class_9139<class_9129, CameraS2CPayload> STREAM_CODEC =
            class_9139.method_56434(class_9135.field_48547, CameraS2CPayload::thirdPerson, CameraS2CPayload::new);

    @Override
    public class_8710.class_9154<CameraS2CPayload> method_56479() {
        return TYPE;
    }
}
