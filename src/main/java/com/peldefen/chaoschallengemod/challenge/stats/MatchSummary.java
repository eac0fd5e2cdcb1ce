package com.peldefen.chaoschallengemod.challenge.stats;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.network.payload.MatchSummaryS2CPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * La pantalla de fin de partida. Lee las cifras que cada modo anotó de sí mismo y
 * dibuja una sección general más una por cada modo que contó algo.
 *
 * <p>Quién se lleva una cifra lo decide el {@link MatchStat.Sense} de cada una, sin
 * saber aquí qué significa cada clave.
 */
public final class MatchSummary {

    private MatchSummary() {}

    public static MatchSummaryS2CPayload build(MatchStats stats) {
        List<MatchSummaryS2CPayload.Section> sections = new ArrayList<>();

        List<MatchSummaryS2CPayload.Line> overall = new ArrayList<>();
        // ══════ TUS RESULTADOS ══════
        // Las cifras de la propia partida y el líder general.
        appendStats(overall, stats, MatchStats.MATCH, MatchStats.MATCH_STATS, MatchSummary::matchLabel);
        // The podium line comes after the match stats in the overall section.
        appendPodium(overall, stats);
        if (!overall.isEmpty()) {
            sections.add(new MatchSummaryS2CPayload.Section(new class_1799(class_1802.field_8557),
                class_2561.method_43471(ChaosConstants.guiKey("summary.overall")), overall));
        }

        // ══════ UNA SECCION POR EL QUE ESTUVO ══════
        // MatchStat ya trae dentro hacia dónde va su número (GOOD/BAD/NEUTRAL), así que sabemos a
        // quién felicitar sin que el resumen tenga que saber qué es "bueno".
        for (ChallengeMode mode : ChallengeModeRegistry.all()) {
            List<MatchSummaryS2CPayload.Line> lines = new ArrayList<>();
            // Qué nombre tiene cada número lo guarda su modo.
            appendStats(lines, stats, mode.id(), mode.trackedStats(),
                key -> class_2561.method_43471(mode.translationKey("stat." + key)));
            // A mode gets a section only if at least one of its tracked stats has a non-zero
            // total.
            if (lines.isEmpty()) continue;
            sections.add(new MatchSummaryS2CPayload.Section(
                mode.icon(), mode.displayName(), lines));
        }

        return new MatchSummaryS2CPayload(stats.elapsedMillis(), sections);
    }

    /** Nombre localizado de una cifra a partir de su clave. */
    private interface Labeller {
        /**
         * Lets match stats (guiKey "summary.stat.") and mode stats (mode key "stat.") use
         * different key schemes.
         */
        class_2561 label(String key);
    }

    private static class_2561 matchLabel(String key) {
        return class_2561.method_43471(ChaosConstants.guiKey("summary.stat." + key));
    }

    /**
     * Cada cifra archivada como un total, y debajo quién la llevó si reparte entre
     * varios (de mayor a menor). El líder se tiñe del color que dice su
     * {@link MatchStat.Sense}.
     */
    private static void appendStats(List<MatchSummaryS2CPayload.Line> out, MatchStats stats,
            class_2960 owner, List<MatchStat> tracked, Labeller labels) {
        for (MatchStat stat : tracked) {
            long total = stats.total(owner, stat.key());
            // A zero total hides the stat entirely, even if per-player values cancel out to it.
            if (total == 0) continue;
            out.add(new MatchSummaryS2CPayload.Line(
                labels.label(stat.key()),
                class_2561.method_43470(String.valueOf(total)),
                StatusColor.WHITE.ordinal(), false));
            // Sin rankear a quien vino solo: el total ya lo es todo.
            Map<UUID, Long> perPlayer = stats.byPlayer(owner, stat.key());
            // With fewer than two players no per-player lines are added.
            if (perPlayer.size() < 2) continue;
            List<Map.Entry<UUID, Long>> ordered = new ArrayList<>(perPlayer.entrySet());
            // Descending by value. The sort is stable, so ties keep byPlayer's order.
            ordered.sort(Comparator.<Map.Entry<UUID, Long>>comparingLong(Map.Entry::getValue).reversed());
            for (int i = 0; i < ordered.size(); i++) {
                Map.Entry<UUID, Long> entry = ordered.get(i);
                out.add(new MatchSummaryS2CPayload.Line(
                    class_2561.method_43470(stats.nameOf(entry.getKey())),
                    class_2561.method_43470(String.valueOf(entry.getValue())),
                    (i == 0 && ordered.get(1).getValue() < entry.getValue()
                        ? leaderColor(stat.sense()) : StatusColor.WHITE).ordinal(), true));
            }
        }
    }

    /**
     * El color del líder lo dice el sentido de la cifra.
     */
    private static StatusColor leaderColor(MatchStat.Sense sense) {
        return switch (sense) {
            case GOOD -> StatusColor.GREEN;
            case BAD -> StatusColor.RED;
            case NEUTRAL -> StatusColor.WHITE;
        };
    }

    /** Los que ganaron más categorías, en una línea. */
    private static void appendPodium(List<MatchSummaryS2CPayload.Line> out, MatchStats stats) {
        List<Standings.Row> rows = Standings.compute(stats);
        if (rows.isEmpty()) return;
        // best is read from the first row, and every row with that category count is listed as a
        // leader.
        int best = rows.get(0).categories();
        // con empate se listan todos, por nombre
        List<String> leaders = rows.stream()
            .filter(row -> row.categories() == best)
            .map(Standings.Row::name)
            .sorted(Comparator.naturalOrder())
            .toList();
        // One green line with all leaders joined by ", ".
        out.add(new MatchSummaryS2CPayload.Line(
            class_2561.method_43471(ChaosConstants.guiKey("summary.leader")),
            class_2561.method_43470(String.join(", ", leaders)),
            StatusColor.GREEN.ordinal(), false));
    }
}
