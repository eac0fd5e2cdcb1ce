/*
 * Carries two independent string lists under the id "blocked_keys", both built from the same
 * list-of-strings codec.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.List;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Nombres de las teclas bloqueadas y los textos que se muestran. */
public record BlockedKeysS2CPayload(List<String> keyNames,
                                    List<String> shown) implements class_8710 {

    public static final class_8710.class_9154<BlockedKeysS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("blocked_keys"));

    /**
     * keyNames is written before shown; since both have the same type, swapping the pairs here
     * would still compile and would silently swap the lists on the other side. An empty list for
     * either one is still written and read back as empty.
     */
    public static final class_9139<class_9129, BlockedKeysS2CPayload> STREAM_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554.method_56433(class_9135.method_56363()), BlockedKeysS2CPayload::keyNames,
                    class_9135.field_48554.method_56433(class_9135.method_56363()), BlockedKeysS2CPayload::shown,
                    BlockedKeysS2CPayload::new);

    @Override
    public class_8710.class_9154<BlockedKeysS2CPayload> method_56479() {
        return TYPE;
    }
}
