/*
 * Server-to-client standings table sent as a list of rows, each pairing a player name with a
 * category count.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.List;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Standings: one row per player with their category count. */
public record StandingsS2CPayload(List<Row> rows) implements class_8710 {
    /**
     * Each row has its own codec, name then count, which the outer codec reuses for every list
     * element.
     */
    public record Row(String name, int categories) {
        public static final class_9139<class_9129, Row> STREAM_CODEC = class_9139.method_56435(
                class_9135.field_48554, Row::name,
                class_9135.field_48550, Row::categories,
                Row::new);
    }

    public static final class_8710.class_9154<StandingsS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("standings"));
    /**
     * The row codec is lifted to a list codec, so the list length is written before the rows, and
     * an empty list yields an empty table.
     */
    public static final class_9139<class_9129, StandingsS2CPayload> STREAM_CODEC =
            class_9139.method_56434(Row.STREAM_CODEC.method_56433(class_9135.method_56363()), StandingsS2CPayload::rows,
                    StandingsS2CPayload::new);

    @Override
    public class_8710.class_9154<StandingsS2CPayload> method_56479() { return TYPE; }
}
