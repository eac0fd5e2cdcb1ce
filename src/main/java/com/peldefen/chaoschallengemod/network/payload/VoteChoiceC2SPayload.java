/*
 * Client-to-server vote carrying a single int index, encoded with an int codec and rebuilt through
 * the one-argument constructor.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** A player's vote, given as an index. */
public record VoteChoiceC2SPayload(int index) implements class_8710 {
    public static final class_8710.class_9154<VoteChoiceC2SPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("vote_choice"));
    /**
     * No range check happens here, so any int, including a negative one, round-trips unchanged.
     */
    public static final class_9139<class_9129, VoteChoiceC2SPayload> STREAM_CODEC =
            class_9139.method_56434(class_9135.field_48550, VoteChoiceC2SPayload::index, VoteChoiceC2SPayload::new);

    @Override
    public class_8710.class_9154<VoteChoiceC2SPayload> method_56479() { return TYPE; }
}
