/*
 * Checks match statistics from play through to the summary screen, the standings and the saved
 * clock: counts recorded while modes run, the /chaos resumen and marcador commands, the clock
 * across a server stop, and ranking rules computed directly on a MatchStats. Screen tests assert
 * on frame(), a text rendering in which each line is indented by two spaces. The lines helper
 * turns one summary section into label, value and colour strings so that whole sections can be
 * compared as lists.
 */
package com.peldefen.chaoschallengemod.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.ModTestBase;
import com.peldefen.chaoschallengemod.challenge.ChallengeManager;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStats;
import com.peldefen.chaoschallengemod.challenge.stats.MatchSummary;
import com.peldefen.chaoschallengemod.challenge.stats.Standings;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.config.ConfigManager;
import com.peldefen.chaoschallengemod.network.payload.MatchSummaryS2CPayload;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class StatsTest extends ModTestBase {
    @Test
    void burnsCountedInPlayReachTheSummaryOfEveryPlayer() {
        start("Alice", "Bob");
        toggle("sun_burns");
        tick(10);
        // Bob gets permission level 2 so that he can turn the mode off himself, after which the
        // summary screen is shown.
        player("Bob").permissionLevel = 2;
        run("@Bob /chaos toggle chaoschallengemod:sun_burns false");
        String frame = frame();
        // The match lasted under a second, so its length reads 0 min 00 s.
        assertTrue(frame.startsWith("screen SummaryScreen\n  Done\n  Match Summary\n  Match length: 0 min 00 s"), frame);
        // Each player was burned once in 10 ticks, so the total is 2 with 1 per player.
        assertTrue(frame.contains("  Sun Burns\n  Times burned\n  2\n"), frame);
        assertTrue(frame.contains("  · Alice\n  1") && frame.contains("  · Bob\n  1"), frame);
    }

    @Test
    void resumenShowsTheMatchSoFar() {
        start("Alice", "Bob");
        toggle("eternal_night");
        // Bob's death shows under Overall, and resumen shows the summary while eternal_night stays
        // on.
        player("Bob").method_5643(player("Bob").method_48923().method_51847(), 1000);
        run("/chaos resumen");
        assertTrue(frame().contains("  Overall\n  Deaths\n  1"), frame());
        assertTrue(ChallengeManager.get().isActive(ChaosConstants.id("eternal_night")));
    }

    @Test
    void standingsAreShownAndHiddenByMarcador() {
        start("Alice", "Bob");
        toggle("sun_burns");
        toggle("vein_mining");
        tick(10);
        class_2338 spawn = host.server.method_30002().method_43126();
        // Alice breaks the block at spawn.method_10087(5) with vein_mining on, which puts her
        // first in the standings with 1.
        player("Alice").field_13974.breakBlock(spawn.method_10087(5));
        tick(10);
        try {
            run("/chaos marcador true");
            assertTrue(frame().contains("  Standings\n  1.\n  Alice\n  1"), frame());
        } finally {
            // Turned off in finally so a failed assertion does not leave the standings shown for
            // other tests.
            run("/chaos marcador false");
        }
        assertFalse(frame().contains("Standings"));
    }

    @Test
    void clockPausesAcrossAServerStopAndResumes() throws InterruptedException {
        ConfigManager.get().restoreModesOnStartup = true;
        try {
            start("Alice");
            toggle("sun_burns");
            tick(10);
            // Read before the stop; after a real second of downtime the restored clock is at least
            // this value and under it plus 1000 ms, so the downtime is not counted.
            long before = ChallengeManager.get().stats().elapsedMillis();
            host.stop();
            Thread.sleep(1000);
            start("Alice");
            MatchStats stats = ChallengeManager.get().stats();
            assertTrue(stats.running());
            assertTrue(stats.elapsedMillis() >= before && stats.elapsedMillis() < before + 1000);
            // The single burn counted before the stop is restored too.
            assertEquals(1, stats.total(ChaosConstants.id("sun_burns"), "burns"));
        } finally {
            ConfigManager.get().restoreModesOnStartup = false;
        }
    }

    @Test
    void aSaveWhileTheClockRunsKeepsTheTimeSoFar() throws InterruptedException {
        MatchStats stats = new MatchStats();
        // save is called while the clock is still running; after a 50 ms sleep the loaded copy
        // must report at least 50, so the running time is kept in the save.
        stats.begin();
        Thread.sleep(50);
        MatchStats loaded = new MatchStats();
        loaded.load(stats.save());
        assertTrue(loaded.elapsedMillis() >= 50, String.valueOf(loaded.elapsedMillis()));
    }

    @Test
    void rankingAndTieRules() {
        start("Alice");
        UUID ann = UUID.randomUUID(), bea = UUID.randomUUID(), cid = UUID.randomUUID();
        MatchStats stats = new MatchStats();
        // A count in double_drops alone gives no standings row at all.
        stats.add(ChaosConstants.id("double_drops"), "extra", ann, "Ann", 3);
        assertEquals(List.of(), Standings.compute(stats));
        stats.add(ChaosConstants.id("sun_burns"), "burns", bea, "Bea", 1);
        stats.add(ChaosConstants.id("sun_burns"), "burns", cid, "Cid", 5);
        stats.add(ChaosConstants.id("vein_mining"), "blocks", ann, "Ann", 4);
        stats.add(ChaosConstants.id("vein_mining"), "blocks", bea, "Bea", 4);
        stats.add(ChaosConstants.id("auction"), "won", cid, "Cid", 2);
        // With these counts Ann and Cid are tied at 1, and the Overall section names both as
        // leader.
        assertEquals(List.of(new Standings.Row("Ann", 1), new Standings.Row("Cid", 1)), Standings.compute(stats));
        assertEquals(List.of("Leader Ann, Cid GREEN"), lines(MatchSummary.build(stats), "Overall"));
        // Adding 7 extra drops for Cid leaves Cid alone in the standings with 2.
        stats.add(ChaosConstants.id("double_drops"), "extra", cid, "Cid", 7);
        assertEquals(List.of(new Standings.Row("Cid", 2)), Standings.compute(stats));
        MatchSummaryS2CPayload summary = MatchSummary.build(stats);
        assertEquals(List.of("Leader Cid GREEN"), lines(summary, "Overall"));
        // In these sections the total comes first, then the players largest first; auction, with
        // one contributor, shows only its total.
        assertEquals(List.of("Times burned 6 WHITE", "· Cid 5 RED", "· Bea 1 WHITE"), lines(summary, "Sun Burns"));
        assertEquals(List.of("Extra items dropped 10 WHITE", "· Cid 7 GREEN", "· Ann 3 WHITE"), lines(summary, "Double Drops"));
        assertEquals(List.of("Prizes won 2 WHITE"), lines(summary, "Auction"));
    }

    /**
     * Finds the section whose title text equals title, failing if there is none, and renders each
     * line as an optional middle dot for detail lines, then label, value and the colour name from
     * StatusColor.byId, for example "· Cid 5 RED".
     */
    private static List<String> lines(MatchSummaryS2CPayload summary, String title) {
        return summary.sections().stream().filter(s -> s.title().getString().equals(title)).findFirst().orElseThrow()
                .lines().stream().map(l -> (l.detail() ? "· " : "") + l.label().getString() + " " + l.value().getString()
                        + " " + StatusColor.byId(l.color())).toList();
    }
}
