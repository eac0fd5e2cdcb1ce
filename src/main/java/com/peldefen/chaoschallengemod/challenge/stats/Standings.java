package com.peldefen.chaoschallengemod.challenge.stats;

import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * The match leaderboard: wins per player, where a player wins a category when they top its
 * {@link MatchStat.Sense#GOOD} metric.
 *
 * <p>Categories nobody contested are skipped, and a tie for first wins nothing.
 */
public final class Standings {
    /** One row of the leaderboard: a name and how many categories the player topped. */
    public record Row(String name, int categories) {
    }

    private Standings() {
    }

    /** The leaderboard, ordered best-first, ties broken by name; empty below two players. */
    public static List<Row> compute(MatchStats stats) {
        // A lone player would top every contested category, so there is no leaderboard until at
        // least two players are known.
        if (stats.knownPlayers() < 2) {
            return List.of();
        }

        Map<UUID, Integer> wins = new HashMap<>();
        countWins(wins, stats, MatchStats.MATCH, MatchStats.MATCH_STATS);
        for (ChallengeMode mode : ChallengeModeRegistry.all()) {
            countWins(wins, stats, mode.id(), mode.trackedStats());
        }

        List<Row> rows = new ArrayList<>();
        // Only players who topped at least one category get a row; everyone else is absent rather
        // than listed with zero.
        wins.forEach((uuid, count) -> rows.add(new Row(stats.nameOf(uuid), count)));
        rows.sort(Comparator.comparingInt(Row::categories).reversed().thenComparing(Row::name));
        return rows;
    }

    private static void countWins(
        Map<UUID, Integer> wins,
        MatchStats stats,
        class_2960 owner,
        List<MatchStat> tracked
    ) {
        for (MatchStat stat : tracked) {
            if (stat.sense() != MatchStat.Sense.GOOD) {
                continue;
            }

            // Only GOOD-sense stats count, and a null leader (no entries, or a tie at the top)
            // awards nothing.
            UUID leader = leaderOf(stats.byPlayer(owner, stat.key()));
            if (leader != null) {
                wins.merge(leader, 1, Integer::sum);
            }
        }
    }

    /** The player with the strictly highest value, or {@code null} when empty or tied for first. */
    @Nullable
    private static UUID leaderOf(Map<UUID, Long> perPlayer) {
        if (perPlayer.isEmpty()) {
            return null;
        }

        UUID leader = null;
        // Starting at Long.MIN_VALUE lets the first entry always take the lead, even with a
        // negative value.
        long best = Long.MIN_VALUE;
        boolean tied = false;

        for (Map.Entry<UUID, Long> entry : perPlayer.entrySet()) {
            if (entry.getValue() > best) {
                best = entry.getValue();
                leader = entry.getKey();
                // A strictly higher value clears any tie among lower values. For example, 5, 5, 7
                // gives the 7 as leader, untied.
                tied = false;
            } else if (entry.getValue() == best) {
                tied = true;
            }
        }

        return tied ? null : leader;
    }
}
