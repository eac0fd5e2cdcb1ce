/*
 * Sends an end-of-match summary as a total time in milliseconds and a nested list of sections,
 * each with an icon, a title and styled lines. Line and Section each carry their own STREAM_CODEC,
 * and the outer codec composes them: a long first, then a list of sections, each written as icon,
 * title and list of lines. Changing a nested record means changing its codec too, because the
 * field order there is the order on the wire.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Resumen de la partida: secciones con icono, titulo y lineas.
 *
 * @param millis   tiempo total de la partida
 * @param sections secciones del resumen
 */
public record MatchSummaryS2CPayload(long millis, List<Section> sections) implements class_8710 {

    /** @param detail true = linea de detalle. */
    public record Line(class_2561 label, class_2561 value, int color, boolean detail) {
        /**
         * Writes label, value, color and detail in that order; color is a plain int, so how its
         * bits map to a color is settled by whoever builds and draws the line.
         */
        public static final class_9139<class_9129, Line> STREAM_CODEC =
                class_9139.method_56905(
                        class_8824.field_48540, Line::label,
                        class_8824.field_48540, Line::value,
                        class_9135.field_48550, Line::color,
                        class_9135.field_48547, Line::detail,
                        Line::new);
    }

    public record Section(class_1799 icon, class_2561 title, List<Line> lines) {
        /**
         * Reuses Line.STREAM_CODEC wrapped as a list, so a section with no lines is sent as an
         * empty list and still keeps its icon and title.
         */
        public static final class_9139<class_9129, Section> STREAM_CODEC =
                class_9139.method_56436(
                        class_1799.field_49268, Section::icon,
                        class_8824.field_48540, Section::title,
                        Line.STREAM_CODEC.method_56433(class_9135.method_56363()), Section::lines,
                        Section::new);
    }

    public static final class_8710.class_9154<MatchSummaryS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("match_summary"));

    /**
     * millis goes through the long codec class_9135.field_48551; an int of milliseconds would
     * overflow past 2^31 - 1 ms, about 24.8 days, while a long leaves ample room.
     */
    public static final class_9139<class_9129, MatchSummaryS2CPayload> STREAM_CODEC =
            class_9139.method_56435(
                    class_9135.field_48551, MatchSummaryS2CPayload::millis,
                    Section.STREAM_CODEC.method_56433(class_9135.method_56363()), MatchSummaryS2CPayload::sections,
                    MatchSummaryS2CPayload::new);

    @Override
    public class_8710.class_9154<MatchSummaryS2CPayload> method_56479() {
        return TYPE;
    }
}
