/*
 * Runs /chaos subcommands as players or from the console and checks their replies. Replies are
 * read from each player's chat, from console messages and from the screen opened on the client.
 * Suggestions come from the server's command dispatcher for a source built from a given player, so
 * the player's permission shapes what is offered. The tests cover listing, toggling with and
 * without operator rights, opening screens, the per-mode commands, the persisted standings choice,
 * and stop.
 */
package com.peldefen.chaoschallengemod.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldefen.chaoschallengemod.ModTestBase;
import com.peldefen.chaoschallengemod.challenge.ChallengeManager;
import com.peldefen.chaoschallengemod.client.screen.BingoScreen;
import com.peldefen.chaoschallengemod.client.screen.ChallengeMenuScreen;
import com.peldefen.chaoschallengemod.client.screen.GrimoireScreen;
import com.peldefen.chaoschallengemod.client.screen.SummaryScreen;
import com.peldefen.chaoschallengemod.config.ConfigManager;

import dev.architectury.platform.Platform;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChaosCommandTest extends ModTestBase {
    private static final String SUN = "chaoschallengemod:sun_burns";

    private List<String> chat(String name) {
        // Keeps only the lines with the "chat: " prefix and strips those six characters.
        return player(name).received.stream().filter(s -> s.startsWith("chat: ")).map(s -> s.substring(6)).toList();
    }

    private List<String> suggest(String name, String line) {
        return host.server.method_3734().method_9235().getSuggestions(line, host.server.commandSource(player(name)));
    }

    @Test
    void listShowsEveryModeWithItsState() {
        start("Alice");
        toggle("sun_burns");
        run("/chaos list");
        List<String> chat = chat("Alice");
        // Index 0 holds an earlier message, so the header and its total of 80 modes come at index
        // 1.
        assertEquals("Chaos modes (80):", chat.get(1));
        assertEquals("Environment", chat.get(2));
        assertTrue(chat.contains("  [ON ] Sun Burns  sun_burns"));
        assertTrue(chat.contains("  [OFF] Single Slot  single_slot"));
    }

    @Test
    void toggleFlipsOrSetsAModeForOperatorsOnly() {
        start("Alice", "Bob");
        // Bob isn't an operator: both his commands fail, and only his first chat line is checked.
        run("@Bob /chaos toggle " + SUN);
        run("@Bob /chaos stop");
        // Four calls in turn: flip on, true while already on (refused), flip off, false while
        // already off (refused). These give the first four expected messages.
        for (String arg : List.of("", " true", "", " false")) {
            run("/chaos toggle " + SUN + arg);
        }
        run("/chaos toggle chaoschallengemod:nope");
        assertEquals(List.of("Sun Burns turned on", "Sun Burns is already in that state, or can't be turned on here",
                "Sun Burns turned off", "Sun Burns is already in that state, or can't be turned on here",
                "Unknown mode: chaoschallengemod:nope"), chat("Alice"));
        assertTrue(chat("Bob").get(0).startsWith("Incorrect argument for command"));
        // Completing an empty id offers one suggestion per mode, 80 in all.
        assertEquals(80, suggest("Alice", "chaos toggle ").size());
        assertTrue(suggest("Alice", "chaos toggle chaoschallengemod:s").contains(SUN));
        // Bob is offered only these five subcommands, without toggle, stop or marcador.
        assertEquals(List.of("menu", "list", "bingo", "grimorio", "resumen"), suggest("Bob", "chaos "));
    }

    @Test
    void menuOpensOnTheClientAndNeedsAPlayer() {
        start("Alice");
        run("/chaos menu");
        assertInstanceOf(ChallengeMenuScreen.class, client().field_1755);
        client().method_1507(null);
        run("/chaos");
        assertInstanceOf(ChallengeMenuScreen.class, client().field_1755);
        // A null source stands for the console. The command returns 0 and logs that a player is
        // required.
        assertEquals(0, host.server.runCommand(null, "chaos menu"));
        assertTrue(host.server.consoleMessages.contains("error: A player is required to run this command here"));
    }

    @Test
    void bingoAndGrimoireOpenOnlyWhileTheirModeRuns() {
        start("Alice", "Bob");
        run("/chaos bingo");
        run("/chaos grimorio");
        run("/chaos resumen");
        // Before the modes run, each command answers in chat instead of opening a screen.
        assertEquals(List.of("Survival Bingo isn't running", "Remove Recipes isn't running, so there is no grimoire",
                "There is no match to summarise yet"), chat("Alice"));
        toggle("survival_bingo");
        toggle("remove_recipes");
        // Toggling bingo opens its screen on its own, so it is closed first to prove the command
        // reopens it.
        client().method_1507(null);
        run("/chaos bingo");
        assertInstanceOf(BingoScreen.class, client().field_1755);
        run("/chaos grimorio");
        assertInstanceOf(GrimoireScreen.class, client().field_1755);
        int before = host.server.consoleMessages.size();
        host.server.runCommand(null, "chaos bingo");
        // Run from the console, bingo must write exactly 5 new console lines.
        assertEquals(5, host.server.consoleMessages.size() - before);
    }

    @Test
    void marcadorSavesTheChoiceInTheConfigFile() throws Exception {
        start("Alice");
        // The finally block resets the choice to false so a failed assertion can't leave true in
        // the config file for other tests.
        try {
            run("/chaos marcador true");
            assertTrue(ConfigManager.get().showStandings);
            assertTrue(Files.readString(Platform.getConfigFolder().resolve("chaoschallengemod.json"))
                    .contains("\"showStandings\": true"));
        } finally {
            run("/chaos marcador false");
        }
        assertEquals(List.of("Standings shown", "Standings hidden"), chat("Alice"));
    }

    @Test
    void stopTurnsEveryModeOffWithTheSummary() {
        start("Alice", "Bob");
        toggle("sun_burns");
        toggle("double_drops");
        tick(10);
        run("/chaos stop");
        assertTrue(chat("Alice").contains("Stopped 2 modes"));
        assertTrue(ChallengeManager.get().activeIds().isEmpty());
        // Stop reports the count, clears every active id and opens the summary screen on the
        // client.
        assertInstanceOf(SummaryScreen.class, client().field_1755);
    }
}
