/*
 * Holds the fixed identifier of the dilemma mode, built from "would_you_rather" through
 * ChaosConstants.id.
 */
package com.peldefen.chaoschallengemod.challenge.dilemma;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_2960;

/** Identificador del modo dilema. */
public final class ChaosDilemmaId {

    public static final class_2960 ID = ChaosConstants.id("would_you_rather");

    private ChaosDilemmaId() {}
}
