/*
 * Server-to-client message assigning a player's split-controls role, encoded as two ints: the role
 * code followed by the partner id.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Tells a player their role in a split-controls pair ({@link #ROLE_BODY},
 * {@link #ROLE_CAMERA} or {@link #ROLE_NONE}) and the partner's id in {@code partnerId}.
 */
public record SplitControlsS2CPayload(int role, int partnerId) implements class_8710 {
    /**
     * Role codes are sent as raw ints, so sender and receiver must share these exact numbers.
     */
    public static final int ROLE_NONE = 0;
    public static final int ROLE_BODY = 1;
    public static final int ROLE_CAMERA = 2;

    public static final class_8710.class_9154<SplitControlsS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("split_controls"));
    public static final class_9139<class_9129, SplitControlsS2CPayload> STREAM_CODEC =
            class_9139.method_56435(class_9135.field_48550, SplitControlsS2CPayload::role,
                    class_9135.field_48550, SplitControlsS2CPayload::partnerId,
                    SplitControlsS2CPayload::new);

    /**
     * Clears the pairing: role none, with -1 as the partner id because no partner applies.
     */
    public static SplitControlsS2CPayload none() {
        return new SplitControlsS2CPayload(ROLE_NONE, -1);
    }

    @Override
    public class_8710.class_9154<SplitControlsS2CPayload> method_56479() { return TYPE; }
}
