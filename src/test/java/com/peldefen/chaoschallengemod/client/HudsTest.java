/*
 * Checks the text each HUD overlay leaves in the client's rendered frame: mode status, standings,
 * cues, blocked keys, pointer, split role, time-rate tint, bingo card and the recipe-lost toast.
 * Each test starts a game, switches a mode on with toggle, reads frame(), then turns the mode off
 * through off() or a command and checks the text is gone. behindMenu opens the /chaos menu for a
 * single frame, so tests can assert which overlays stay hidden while a screen is up. The last test
 * fills every client-side state holder and checks that disconnecting empties them all.
 */
package com.peldefen.chaoschallengemod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldefen.chaoschallengemod.ModTestBase;
import com.peldefen.chaoschallengemod.client.input.ClientControlLock;
import com.peldefen.chaoschallengemod.client.screen.BingoScreen;
import com.peldefen.chaoschallengemod.client.toast.RecipeLostToast;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class HudsTest extends ModTestBase {
    /**
     * Passing an explicit false sets the mode off instead of flipping it, so the call never turns
     * a mode back on.
     */
    private void off(String mode) {
        run("/chaos toggle chaoschallengemod:" + mode + " false");
    }

    /** What a frame draws with the mod's menu open in front of the HUD. */
    private String behindMenu() {
        run("/chaos");
        String drawn = frame();
        // Closing the screen afterwards means later frame() calls in the same test draw the bare
        // HUD again.
        client().method_1507(null);
        return drawn;
    }

    /**
     * Renders a fresh frame and keeps only the text of its "gradient" entries, so tint checks
     * ignore every other draw call.
     */
    private List<String> gradients() {
        return client().renderFrame().entries().stream().filter(e -> e.kind().equals("gradient")).map(e -> e.text()).toList();
    }

    @Test
    void modeStatusHudShowsEachActiveModeUnlessHidden() {
        start("Alice");
        toggle("lose_controls");
        tick(5);
        // The expected text is the item entry followed by two indented lines: the mode name, then
        // its countdown.
        assertTrue(frame().contains("[item Lead]\n  Lose Controls\n  Next key lost in 30 s"));
        assertFalse(behindMenu().contains("Next key lost"));
        // With this client option set, the countdown must vanish. The option is cleared again
        // before the mode is turned off, so the last assertion tests the toggle alone.
        client().field_1690.field_1842 = true;
        assertFalse(frame().contains("Next key lost"));
        client().field_1690.field_1842 = false;
        off("lose_controls");
        assertFalse(frame().contains("Lose Controls"));
    }

    @Test
    void standingsHudRanksTheLeaderAndHidesWhenTurnedOff() {
        start("Alice", "Bob");
        toggle("craft_echo");
        class_2960 stick = class_2960.method_60654("minecraft:stick");
        // Alice crafts a stick twice and Bob once, giving the standings unequal counts to rank.
        for (String crafter : List.of("Alice", "Alice", "Bob")) {
            player(crafter).craft(stick);
        }
        run("/chaos marcador true");
        // After these three crafts, the overlay must list Bob at rank 1 with a score of 1.
        assertTrue(frame().contains("Standings\n  1.\n  Bob\n  1"));
        assertFalse(behindMenu().contains("Standings"));
        run("/chaos marcador false");
        assertFalse(frame().contains("Standings"));
    }

    @Test
    void cueHudShowsTheBannerExceptBehindTheMenu() {
        start("Alice");
        toggle("sun_burns");
        // Stopping with one mode on must produce a banner whose count in parentheses is 1.
        run("/chaos stop");
        assertTrue(frame().contains("[item Barrier]\n  All modes stopped (1)"));
        assertFalse(behindMenu().contains("All modes stopped"));
    }

    @Test
    void blockedKeysHudShowsTheBoundKeyAndTheControlName() {
        start("Alice");
        toggle("lose_controls");
        // Runs enough ticks for at least one key to be blocked, because the next line takes the
        // first shown key and would throw on an empty set.
        tick(620);
        String key = ClientControlLock.shown().iterator().next();
        String name = class_2561.method_43471(key).getString();
        // The translated name must differ from the raw key, so the frame check below can't pass by
        // matching the untranslated key.
        assertNotEquals(key, name);
        String cap = client().field_1690.findKey(key).method_16007().getString();
        // The bound key's caption and the control's name are drawn as consecutive lines.
        assertTrue(frame().contains(cap + "\n  " + name));
        off("lose_controls");
        assertFalse(frame().contains(cap + "\n  " + name));
    }

    @Test
    void pointerHudLabelsTheGuideAndPointsOthersToTheCentre() {
        start("Alice", "Bob");
        class_3222 alice = player("Alice");
        // With Bob switched to this game mode, the client's player, Alice, is labelled the guide.
        // The two modes are swapped below to make her a follower instead.
        player("Bob").method_7336(class_1934.field_9220);
        toggle("shared_deadly_zone");
        tick(5);
        assertTrue(frame().contains("You are the guide"));
        player("Bob").method_7336(class_1934.field_9215);
        alice.method_7336(class_1934.field_9220);
        // Moving Alice 20 blocks along x gives the pointer a distance to show. The regex uses (?s)
        // so .* can cross the newlines between entries.
        alice.method_5814(alice.method_23317() + 20, alice.method_23318(), alice.method_23321());
        tick(5);
        assertTrue(frame().matches("(?s).*▲\n  \\d+m.*"));
        off("shared_deadly_zone");
        assertFalse(frame().contains("▲"));
    }

    @Test
    void splitRoleHudShowsTheRoleWhilePaired() {
        start("Alice", "Bob");
        toggle("split_controls");
        // Two players form one pair, and the client's player is given the Body role with its
        // description line.
        assertTrue(frame().contains("You are the Body\n  You walk, jump and sneak; your partner looks and acts"));
        off("split_controls");
        assertFalse(frame().contains("You walk"));
    }

    @Test
    void timeRateHudTintsFastRedAndSlowBlueOnlyWhileItsModeIsOn() {
        start("Alice");
        toggle("random_time_rate");
        // Right after the toggle, no gradient is drawn until the rate is changed.
        assertEquals(List.of(), gradients());
        host.server.method_54833().method_54671(40F);
        // At rate 40 the frame draws two gradients, each using the same two colour strings in
        // swapped order.
        assertEquals(List.of("66E04030 00E04030", "00E04030 66E04030"), gradients());
        host.server.method_54833().method_54671(10F);
        // At rate 10 the first gradient uses a different colour pair from the one drawn at 40.
        assertEquals("443070E0 003070E0", gradients().get(0));
        off("random_time_rate");
        // With the mode off, even rate 40 draws nothing, so the tint depends on the mode and not
        // on the rate alone.
        host.server.method_54833().method_54671(40F);
        assertEquals(List.of(), gradients());
    }

    @Test
    void bingoHudShowsTheCardOutsideTheBingoScreen() {
        start("Alice", "Bob");
        toggle("survival_bingo");
        // Starting bingo opens its screen on the client, and Done dismisses it before the card is
        // read.
        assertInstanceOf(BingoScreen.class, client().field_1755);
        client().field_1755.pressButton("Done");
        // Unlike the other overlays, the card must stay visible behind the mod's menu.
        String card = behindMenu();
        assertTrue(card.contains("B\n  I\n  N\n  G\n  O"));
        // Every item on the client's card must appear as an item entry, matched by its display
        // name.
        for (class_1799 item : ClientBingoState.items()) {
            assertTrue(card.contains("[item " + item.method_7964().getString() + "]"));
        }
        off("survival_bingo");
        assertFalse(frame().contains("[item"));
    }

    @Test
    void recipeLostToastIsAddedAndDrawn() {
        start("Alice");
        toggle("remove_recipes");
        tick(20);
        // Breaking this block is the event expected to cost a recipe. The client tick runs before
        // the toast list is read.
        player("Alice").breakBlock(new class_2338(0, 63, 0));
        client().tick();
        assertInstanceOf(RecipeLostToast.class, client().method_1566().toasts().get(0));
        // The toast must be the last text in the frame: title, then the item name with the running
        // total, then the item icon, anchored by $.
        assertTrue(frame().matches("(?s).*Recipe lost!\n  .+ \\(1 lost in total\\)\n  \\[item .+]$"));
    }

    @Test
    void leavingTheWorldClearsTheClientState() {
        start("Alice", "Bob");
        // One mode per pair of holders is started, so every client holder has something for
        // disconnect to clear.
        for (String mode : List.of("survival_bingo", "shared_deadly_zone", "split_controls")) {
            toggle(mode);
        }
        tick(5);
        // These preconditions prove the state was filled. Without them, the later empty checks
        // would pass even if nothing had been synced.
        assertTrue(ClientBingoState.hasCard() && ClientSplitView.hasRole() && ClientPointer.get() != null);
        assertFalse(ClientModeStatus.entries().isEmpty() || ClientCues.visible().isEmpty()
                || ClientControlLock.blocked().isEmpty());
        client().disconnect();
        assertEquals(0, ClientModeState.activeCount());
        assertFalse(ClientBingoState.hasCard() || ClientSplitView.hasRole());
        assertNull(ClientPointer.get());
        assertTrue(ClientModeStatus.entries().isEmpty() && ClientCues.visible().isEmpty()
                && ClientControlLock.blocked().isEmpty());
    }
}
