/*
 * Carries the index of one Bingo cell as an int under the id "claim_bingo_cell". This record
 * applies no range check to the index, so whatever reads it has to test it against the card's
 * bounds before using it.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** El jugador clica una casilla del Bingo para reclamarla. */
public record ClaimBingoCellC2SPayload(int cell) implements class_8710 {

    public static final class_8710.class_9154<ClaimBingoCellC2SPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("claim_bingo_cell"));

    /**
     * class_9135.field_48550 writes the int as is, so negative values also go through.
     */
    public static final class_9139<class_9129, ClaimBingoCellC2SPayload> STREAM_CODEC =
            class_9139.method_56434(class_9135.field_48550, ClaimBingoCellC2SPayload::cell, ClaimBingoCellC2SPayload::new);

    @Override
    public class_8710.class_9154<ClaimBingoCellC2SPayload> method_56479() {
        return TYPE;
    }
}
