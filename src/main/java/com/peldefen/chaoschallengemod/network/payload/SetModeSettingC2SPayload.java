/*
 * Client-to-server message that targets one setting of one mode, using the mode's identifier and a
 * string key, and carries the new integer value. The codec writes the identifier, then the key,
 * then the value. It decodes them in the same order into the record.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Sets one setting of a mode. */
public record SetModeSettingC2SPayload(class_2960 modeId, String key, int value) implements class_8710 {
    public static final class_8710.class_9154<SetModeSettingC2SPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("set_mode_setting"));
    public static final class_9139<class_9129, SetModeSettingC2SPayload> STREAM_CODEC =
            class_9139.method_56436(
                    class_2960.field_48267, SetModeSettingC2SPayload::modeId,
                    class_9135.field_48554, SetModeSettingC2SPayload::key,
                    class_9135.field_48550, SetModeSettingC2SPayload::value,
                    SetModeSettingC2SPayload::new);

    @Override
    public class_8710.class_9154<SetModeSettingC2SPayload> method_56479() { return TYPE; }
}
