/*
 * Client-to-server request to reset settings at one of three scopes: everything, one category, or
 * one mode. The static factories pair a scope constant with a name. The stream codec writes the
 * scope int and then the name string, and decodes them in that order into the record.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ResetSettingsC2SPayload(int scope, String name) implements class_8710 {
    /**
     * Scope codes travel as raw ints, so both sides must agree on these numbers.
     */
    public static final int SCOPE_ALL = 0;
    public static final int SCOPE_CATEGORY = 1;
    public static final int SCOPE_MODE = 2;

    public static final class_8710.class_9154<ResetSettingsC2SPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("reset_settings"));
    public static final class_9139<class_9129, ResetSettingsC2SPayload> STREAM_CODEC =
            class_9139.method_56435(class_9135.field_48550, ResetSettingsC2SPayload::scope,
                    class_9135.field_48554, ResetSettingsC2SPayload::name, ResetSettingsC2SPayload::new);

    /**
     * The all scope needs no name, so an empty string fills the field.
     */
    public static ResetSettingsC2SPayload all() { return new ResetSettingsC2SPayload(SCOPE_ALL, ""); }
    public static ResetSettingsC2SPayload category(String category) { return new ResetSettingsC2SPayload(SCOPE_CATEGORY, category); }
    public static ResetSettingsC2SPayload mode(String modeId) { return new ResetSettingsC2SPayload(SCOPE_MODE, modeId); }

    @Override
    public class_8710.class_9154<ResetSettingsC2SPayload> method_56479() { return TYPE; }
}
