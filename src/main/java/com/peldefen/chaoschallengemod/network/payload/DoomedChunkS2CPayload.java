/*
 * Describes one chunk marker by its chunk coordinates plus a left/total countdown pair, and reuses
 * the same record to clear it through active=false. The five fields go through method_56906 in the
 * listed order.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Indicador del chunk condenado: posición del chunk, cuánto queda y el total.
 * `active=false` borra el indicador.
 */
public record DoomedChunkS2CPayload(boolean active, int chunkX, int chunkZ,
                                    int left, int total) implements class_8710 {

    public static final class_8710.class_9154<DoomedChunkS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("doomed_chunk"));

    /**
     * left and total are separate ints, so a receiver can show progress as left of total, e.g. 30
     * of 120; nothing here keeps left at or below total or total above zero.
     */
    public static final class_9139<class_9129, DoomedChunkS2CPayload> STREAM_CODEC =
            class_9139.method_56906(
                    class_9135.field_48547, DoomedChunkS2CPayload::active,
                    class_9135.field_48550, DoomedChunkS2CPayload::chunkX,
                    class_9135.field_48550, DoomedChunkS2CPayload::chunkZ,
                    class_9135.field_48550, DoomedChunkS2CPayload::left,
                    class_9135.field_48550, DoomedChunkS2CPayload::total,
                    DoomedChunkS2CPayload::new);

    /**
     * Clearing form with active=false and every number zero; a receiver has to check active first,
     * because chunk (0,0) is also a real position.
     */
    public static DoomedChunkS2CPayload none() {
        return new DoomedChunkS2CPayload(false, 0, 0, 0, 0);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
