/*
 * Reports the current state of active modes as a list of entries, each holding an id, a status
 * text, a float progress, a color, an icon stack and an entity string. The outer codec wraps
 * Entry's own codec as a list, so an empty list means no mode is reported.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Estado vigente de los modos activos.
 * Cada entrada lleva id del modo, estado, progreso, color, icono y una entidad.
 */
public record ModeStatusS2CPayload(List<Entry> entries) implements class_8710 {

    public record Entry(class_2960 id, class_2561 status, float progress, int color, class_1799 icon, String entity) {
        /**
         * Six fields go through method_58025 in order id, status, progress, color, icon, entity.
         * progress uses the float codec class_9135.field_48552 and no range is set for it here, so
         * its scale has to be agreed with the reader; entity is a plain string, so any parsing of
         * it happens on the receiving side.
         */
        public static final class_9139<class_9129, Entry> STREAM_CODEC =
                class_9139.method_58025(
                        class_2960.field_48267, Entry::id,
                        class_8824.field_48540, Entry::status,
                        class_9135.field_48552, Entry::progress,
                        class_9135.field_48550, Entry::color,
                        class_1799.field_49268, Entry::icon,
                        class_9135.field_48554, Entry::entity,
                        Entry::new);
    }

    public static final class_8710.class_9154<ModeStatusS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("mode_status"));

    public static final class_9139<class_9129, ModeStatusS2CPayload> STREAM_CODEC =
            class_9139.method_56434(
                    Entry.STREAM_CODEC.method_56433(class_9135.method_56363()), ModeStatusS2CPayload::entries,
                    ModeStatusS2CPayload::new);

    @Override
    public class_8710.class_9154<ModeStatusS2CPayload> method_56479() {
        return TYPE;
    }
}
