/*
 * Server-to-client vote status: whether voting is open, the candidate names, a seconds value,
 * counts of voters and of the total, and a spinning flag. The codec covers all six components,
 * encoded and decoded in declaration order.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.List;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Vote state message. {@code open=true} starts/refreshes the voting with the
 * candidate names; {@code open=false} closes it.
 */
public record VoteS2CPayload(boolean open, List<String> candidates,
                             int seconds, int voted, int total, boolean spinning) implements class_8710 {
    public static final class_8710.class_9154<VoteS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("vote"));

    /**
     * Each codec is paired with its accessor in constructor order. The candidate list is written
     * as a length followed by that many strings.
     */
    public static final class_9139<class_9129, VoteS2CPayload> STREAM_CODEC =
            class_9139.method_58025(
                    class_9135.field_48547, VoteS2CPayload::open,
                    class_9135.field_48554.method_56433(class_9135.method_56363()), VoteS2CPayload::candidates,
                    class_9135.field_48550, VoteS2CPayload::seconds,
                    class_9135.field_48550, VoteS2CPayload::voted,
                    class_9135.field_48550, VoteS2CPayload::total,
                    class_9135.field_48547, VoteS2CPayload::spinning,
                    VoteS2CPayload::new);

    /**
     * Builds the closing message with open false, an empty candidate list, zeroed counters and
     * spinning off, since only the open flag matters for closing.
     */
    public static VoteS2CPayload close() {
        return new VoteS2CPayload(false, List.of(), 0, 0, 0, false);
    }

    @Override
    public class_8710.class_9154<VoteS2CPayload> method_56479() { return TYPE; }
}
