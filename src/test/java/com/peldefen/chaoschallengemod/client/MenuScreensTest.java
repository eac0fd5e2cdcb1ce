/*
 * Drives the mod's menu screens from the client. It presses labelled buttons, types into the open
 * screen, and clicks unlabelled rows at the spot where the last frame drew their text. Outcomes
 * are checked both in frame text and in server state: the active mode ids held by ChallengeManager
 * and the live values of settings from the registry. The helpers always act on whatever screen is
 * open when they are called, so a press that opens another screen changes the target of the next
 * call. The tests cover category counters, presets, reset confirmations, operator-only actions,
 * paging, search, the favourites file, player-count rules and setting limits and sync.
 */
package com.peldefen.chaoschallengemod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.ModTestBase;
import com.peldefen.chaoschallengemod.challenge.ChallengeManager;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.client.screen.ChallengeMenuScreen;
import com.peldefen.chaoschallengemod.client.screen.ModeSettingsScreen;

import dev.architectury.platform.Platform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_332;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MenuScreensTest extends ModTestBase {
    private class_437 screen() {
        return client().field_1755;
    }

    /**
     * Returns whether the screen took the press. Tests assert false where a button must not act.
     */
    private boolean press(String label) {
        return screen().pressButton(label);
    }

    private void type(String text) {
        screen().typeText(text);
    }

    /** Mode rows carry no label: they are clicked where the frame drew their name. */
    private class_332.Entry drawn(String text) {
        // Renders a new frame and takes the first entry whose text is exactly equal. If nothing
        // with that text was drawn, orElseThrow raises NoSuchElementException and the test fails
        // there.
        return client().renderFrame().entries().stream().filter(e -> e.text().equals(text)).findFirst().orElseThrow();
    }

    private boolean click(String text) {
        class_332.Entry at = drawn(text);
        // Presses one pixel inside the entry's top-left corner so the point lies on the drawn
        // text. The press result is returned, and the release is still sent so the screen sees a
        // whole click.
        boolean taken = screen().method_25402(at.x() + 1, at.y() + 1, 0);
        screen().method_25406(at.x() + 1, at.y() + 1, 0);
        return taken;
    }

    private String hover(String text) {
        class_332.Entry at = drawn(text);
        // Renders with the mouse over the entry and joins every recorded line with newlines, so
        // tooltip text can be searched as one string.
        return String.join("\n", client().renderFrame(at.x() + 1, at.y() + 1).recorded());
    }

    private Set<String> active() {
        // Keeps only the path of each id, so the chaoschallengemod:sun_burns id compares as
        // sun_burns.
        return ChallengeManager.get().activeIds().stream().map(id -> id.method_12832()).collect(Collectors.toSet());
    }

    private static ModeSetting setting(String mode, String key) {
        // Values read through these settings are the server's live values, not the client's synced
        // copy.
        ChallengeMode found = ChallengeModeRegistry.get(ChaosConstants.id(mode)).orElseThrow();
        return found.settings().stream().filter(s -> s.key().equals(key)).findFirst().orElseThrow();
    }

    @Test
    void menuCountsActiveModesFollowsSyncAndStopsAll() {
        start("Alice");
        run("/chaos");
        // The category label reads active/total, so toggling one environment mode changes 0/39 to
        // 1/39.
        assertTrue(frame().contains("Environment  0/39"));
        // With nothing active, Stop all must not be taken.
        assertFalse(press("Stop all"));
        toggle("sun_burns");
        assertTrue(frame().contains("Environment  1/39"));
        assertTrue(frame().contains("1 modes active"));
        assertTrue(press("Stop all"));
        assertEquals(Set.of(), active());
        assertTrue(frame().contains("Environment  0/39"));
        // Done leaves the menu, and the stop cue then shows the count of stopped modes.
        assertTrue(press("Done"));
        assertTrue(frame().contains("All modes stopped (1)"));
    }

    @Test
    void presetAppliesItsModesAndResetAllUndoesItsOverrides() {
        start("Alice");
        run("/chaos");
        press("Presets");
        // At the client's 427x240 window the cards run under Back: Back still only goes back.
        assertTrue(press("Back"));
        assertInstanceOf(ChallengeMenuScreen.class, screen());
        assertEquals(Set.of(), active());
        press("Presets");
        // A preset card shows its name and its mode count: Soft holds the five ids checked below.
        assertTrue(frame().contains("Soft  ·  5"));
        assertTrue(press("Soft"));
        assertInstanceOf(ChallengeMenuScreen.class, screen());
        assertEquals(Set.of("remove_recipes", "single_slot", "chunk_random_inventory", "timed_random_inventory",
                "vein_mining"), active());
        assertTrue(frame().contains("Environment  5/39"));
        // The preset overrides vein_mining's base with 12. The default, 24, only comes back after
        // a confirmed reset.
        assertEquals(12, setting("vein_mining", "base").value());
        press("Reset all");
        // Cancel on the confirmation must leave the preset's 12 in place.
        press("Cancel");
        assertEquals(12, setting("vein_mining", "base").value());
        press("Reset all");
        assertTrue(frame().contains("Every setting of every mode"));
        press("Reset");
        assertEquals(24, setting("vein_mining", "base").value());
        press("Done");
        assertTrue(frame().contains("settings reset to default"));
    }

    @Test
    void nonOperatorGetsAReadOnlyMenuAndTheServerRefusesHim() {
        start("Alice");
        toggle("sun_burns");
        run("/chaos");
        // Permission drops only after the menu opened, so the open screen still sends Stop all.
        // The server must refuse it with an actionbar message and keep sun_burns on.
        player("Alice").permissionLevel = 0;
        assertTrue(press("Stop all"));
        assertTrue(received("Alice").contains("actionbar: You don't have permission to do that"));
        assertEquals(Set.of("sun_burns"), active());
        // Reopening rebuilds the menu in view-only form, where the three buttons below refuse
        // presses.
        run("/chaos");
        assertTrue(frame().contains("View only: only operators can change modes"));
        for (String button : List.of("Stop all", "Presets", "Reset all")) {
            // The button label is passed as the failure message, so a failure names the button
            // that acted.
            assertFalse(press(button), button);
        }
        press("Environment");
        assertFalse(click("Single Slot"));
        assertEquals(Set.of("sun_burns"), active());
    }

    @Test
    void categoryListsItsModesAndARowTogglesItsModeOnTheServer() {
        start("Alice");
        run("/chaos");
        press("Environment");
        String page = frame();
        // The Environment category spans 10 pages, and page 1 holds Single Slot but not Glass
        // Heart.
        assertTrue(page.contains("Single Slot") && page.contains("1 / 10") && !page.contains("Glass Heart"));
        assertTrue(click("Lose Controls"));
        assertEquals(Set.of("lose_controls"), active());
        // The row's state line follows the server: ON after one click, OFF after the second.
        assertTrue(frame().contains("Lose Controls\n  ON"));
        assertTrue(click("Lose Controls"));
        assertEquals(Set.of(), active());
        assertTrue(frame().contains("Lose Controls\n  OFF"));
    }

    @Test
    void pagerWrapsAround() {
        start("Alice");
        run("/chaos");
        press("Environment");
        press(">");
        assertTrue(frame().contains("2 / 10"));
        assertFalse(frame().contains("Single Slot"));
        // From page 2, one press returns to page 1 and the next wraps to the last page, 10.
        press("<");
        press("<");
        assertTrue(frame().contains("10 / 10"));
    }

    @Test
    void searchIgnoresAccentsAndCaseAndAnEmptyQueryListsAll() {
        start("Alice");
        run("/chaos");
        press("Search");
        // An empty query lists every mode across 20 pages.
        assertTrue(frame().contains("1 / 20"));
        // The uppercase, accented query must still match Sun Burns, so both case and accents are
        // ignored.
        type("SÚN bü");
        assertTrue(frame().contains("Sun Burns\n  OFF"));
        assertTrue(frame().contains("1 modes found"));
        for (int i = 0; i < 6; i++) {
            // The query SÚN bü has six characters, so six backspaces empty it and the full list
            // returns.
            screen().method_25404(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        }
        assertTrue(frame().contains("1 / 20"));
        assertFalse(frame().contains("modes found"));
        type("zzq");
        assertTrue(frame().contains("No modes found"));
    }

    @Test
    void aStarKeepsTheFavouriteInItsFile() throws Exception {
        start("Alice");
        Path file = Platform.getConfigFolder().resolve("chaoschallengemod-favourites.json");
        run("/chaos");
        press("Environment");
        // The first hollow star on the Environment page belongs to Single Slot, as the file check
        // confirms.
        assertTrue(press("☆"));
        assertTrue(Files.readString(file).contains("chaoschallengemod:single_slot"));
        run("/chaos");
        press("Favourites");
        assertTrue(frame().contains("Single Slot"));
        // Unstarring from the Favourites view removes the id from the file and the row from the
        // view.
        assertTrue(press("★"));
        assertFalse(Files.readString(file).contains("chaoschallengemod:single_slot"));
        assertFalse(frame().contains("Single Slot"));
    }

    @Test
    void rowsNeedEnoughPlayersAndAnEvenCountForPairModes() {
        start("Alice");
        run("/chaos");
        press("Search");
        type("split");
        // A single player can't start a pair mode, and the hover tooltip gives the reason.
        assertFalse(click("Split Controls"));
        assertTrue(hover("Split Controls").contains("Needs at least 2 players"));
        host.server.joinPlayer("Bob", 0);
        assertFalse(hover("Split Controls").contains("Needs"));
        // A third player makes the count odd, so the row is refused again, now for the even-number
        // rule.
        host.server.joinPlayer("Carol", 0);
        assertFalse(click("Split Controls"));
        assertTrue(hover("Split Controls").contains("Needs an even number of"));
        assertEquals(Set.of(), active());
    }

    @Test
    void settingsAreClampedSyncedBackAndReset() {
        start("Alice");
        // Both settings are fetched before any edits and read live afterwards, so the edits below
        // show up in their values.
        ModeSetting rate = setting("drilling_items", "rate");
        ModeSetting bedrock = setting("drilling_items", "bedrock");
        run("/chaos");
        press("Environment");
        press("Search modes");
        type("drill");
        press("...");
        assertInstanceOf(ModeSettingsScreen.class, screen());
        // Starting from the default of 2, two presses would reach 0, yet the value stays at 1, so
        // the minus button stops at a minimum of 1.
        press("−");
        press("−");
        // Pressing On switches bedrock from 1 to 0, after which the frame shows Off.
        press("On");
        assertEquals(List.of(1, 0), List.of(rate.value(), bedrock.value()));
        ChallengeMode drilling = ChallengeModeRegistry.get(ChaosConstants.id("drilling_items")).orElseThrow();
        // One client tick brings the new server value back into ClientModeState before the frame
        // is read.
        client().tick();
        assertEquals(1, ClientModeState.settingValue(drilling, rate));
        assertTrue(frame().contains("Drill rate\n  1\n"));
        assertTrue(frame().contains("Off"));
        press("Reset to defaults");
        // Cancel on the confirmation leaves the edited 1 untouched.
        press("Cancel");
        assertEquals(1, rate.value());
        press("Reset to defaults");
        press("Reset");
        // A confirmed reset restores the defaults, 2 and 1, and the next tick syncs 2 back to the
        // client.
        assertEquals(List.of(2, 1), List.of(rate.value(), bedrock.value()));
        client().tick();
        assertEquals(2, ClientModeState.settingValue(drilling, rate));
        assertTrue(frame().contains("Drill rate\n  2\n"));
    }
}
