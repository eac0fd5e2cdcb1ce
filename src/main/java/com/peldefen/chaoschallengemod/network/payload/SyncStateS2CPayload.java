/*
 * Server-to-client snapshot of the challenge state: the active mode identifiers, a player count,
 * and a two-level settings map from mode identifier to setting key to integer value. The nested
 * map is handled by composing a per-mode value codec into an outer map codec keyed by identifier.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Syncs the active modes, the player count and the per-mode settings. */
public record SyncStateS2CPayload(
        List<class_2960> activeModes,
        int players,
        Map<class_2960, Map<String, Integer>> settings) implements class_8710 {

    public static final class_8710.class_9154<SyncStateS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("sync_state"));

    /**
     * Inner codec for one mode's settings, mapping string keys to int values and decoded into a
     * fresh HashMap.
     */
    private static final class_9139<class_9129, Map<String, Integer>> VALUES_CODEC =
            class_9135.method_56377(HashMap::new, class_9135.field_48554, class_9135.field_48550);

    /**
     * Decoded maps are HashMaps, so the client's iteration order of modes and keys need not match
     * the server's.
     */
    public static final class_9139<class_9129, SyncStateS2CPayload> STREAM_CODEC =
            class_9139.method_56436(
                    class_2960.field_48267.method_56433(class_9135.method_56363()), SyncStateS2CPayload::activeModes,
                    class_9135.field_48550, SyncStateS2CPayload::players,
                    class_9135.method_56377(HashMap::new, class_2960.field_48267, VALUES_CODEC), SyncStateS2CPayload::settings,
                    SyncStateS2CPayload::new);

    @Override
    public class_8710.class_9154<SyncStateS2CPayload> method_56479() { return TYPE; }
}
