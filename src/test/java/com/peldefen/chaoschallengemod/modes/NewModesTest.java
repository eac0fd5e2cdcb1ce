/*
 * Exercises single modes end to end: each test starts players, sets options through the client's
 * setting message, toggles the mode, advances ticks and checks blocks, inventories, positions and
 * received lines. After each test every running challenge is stopped and every registered mode's
 * defaults are reset, so settings from one test don't carry into the next.
 */
package com.peldefen.chaoschallengemod.modes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.ModTestBase;
import com.peldefen.chaoschallengemod.challenge.ChallengeManager;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.ModeDefaults;
import com.peldefen.chaoschallengemod.challenge.modes.ChaosModes;
import com.peldefen.chaoschallengemod.challenge.modes.SpeedCraftMode;
import com.peldefen.chaoschallengemod.client.ClientCues;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;

import java.util.List;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8786;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NewModesTest extends ModTestBase {

    @AfterEach
    void leaveNothingOn() {
        // The stop command is sent only to a live server; the reset below runs either way.
        if (host != null && host.server.isRunning()) run("/chaos stop");
        ChallengeModeRegistry.all().forEach(ModeDefaults::reset);
    }

    /** As the settings screen does: the client sends the value, the server applies it. */
    private void setting(String mode, String key, int value) {
        ClientNetworking.setModeSetting(ChaosConstants.id(mode), key, value);
        // One tick lets the server apply the value before the test continues.
        tick(1);
    }

    /**
     * Counts matching blocks in the cube of side 2r+1 around centre; r 12 checks 25 per side,
     * 15625 positions.
     */
    private int count(class_3218 world, class_2338 centre, int r, net.minecraft.class_2248 block) {
        int n = 0;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (world.method_8320(centre.method_10069(dx, dy, dz)).method_27852(block)) n++;
                }
            }
        }
        return n;
    }

    @Test
    void singleSlotDropsStacksOutsideTheFirstSlot() {
        start("Alice");
        toggle("single_slot");
        class_3222 alice = player("Alice");
        // The 3 in slot 0 stay, the 10 in slot 5 leave the inventory, and one dropped entity lies
        // within 3 of Alice.
        alice.method_31548().method_5447(0, new class_1799(class_1802.field_20412, 3));
        alice.method_31548().method_5447(5, new class_1799(class_1802.field_20412, 10));
        tick(1);
        assertEquals(3, alice.method_31548().method_5438(0).method_7947());
        assertTrue(alice.method_31548().method_5438(5).method_7960());
        assertEquals(1, alice.method_51469().method_18467(class_1542.class, alice.method_5829().method_1014(3)).size());
    }

    @Test
    void breakBadEventsWithCertainChancePunishesTheBreak() {
        start("Alice");
        // Chance 100 makes the event certain, so a single break must bring a line containing "Bad
        // luck: ".
        setting("break_bad_events", "chance", 100);
        toggle("break_bad_events");
        player("Alice").breakBlock(new class_2338(0, 63, 0));
        assertTrue(received("Alice").contains("Bad luck: "));
    }

    @Test
    void breakRandomAreaBreaksTheBlocksAroundTheBrokenOne() {
        start("Alice");
        toggle("break_random_area");
        class_3218 world = player("Alice").method_51469();
        // After a break at height 40 and 60 ticks, all six neighbours must be cleared while the
        // block 4 away on x remains.
        class_2338 pos = new class_2338(0, 40, 0);
        player("Alice").breakBlock(pos);
        tick(60);
        for (class_2338 side : new class_2338[] {pos.method_10084(), pos.method_10074(), pos.method_10069(1, 0, 0),
                pos.method_10069(-1, 0, 0), pos.method_10069(0, 0, 1), pos.method_10069(0, 0, -1)}) {
            assertTrue(world.method_8320(side).method_26215(), "every ball holds the six neighbours");
        }
        assertFalse(world.method_8320(pos.method_10069(4, 0, 0)).method_26215());
    }

    @Test
    void blockContagionSpreadsEveryRateTicksWithAtMostLimitSpreading() {
        start("Alice");
        // With rate 5 the seed stands alone for four ticks and has company on the fifth; a later
        // five-tick step adds between 1 and 16 blocks, the limit.
        setting("block_contagion", "limit", 16);
        setting("block_contagion", "rate", 5);
        toggle("block_contagion");
        class_3218 world = player("Alice").method_51469();
        class_2338 seed = new class_2338(0, 64, 0);
        player("Alice").placeBlock(seed, class_2246.field_10205.method_9564());
        tick(4);
        assertEquals(1, count(world, seed, 12, class_2246.field_10205));
        tick(1);
        assertEquals(2, count(world, seed, 12, class_2246.field_10205));
        tick(45);
        int before = count(world, seed, 12, class_2246.field_10205);
        tick(5);
        int grown = count(world, seed, 12, class_2246.field_10205) - before;
        assertTrue(grown > 0 && grown <= 16, "one step infects at most limit blocks, grew " + grown);
    }

    @Test
    void bodyRelaySwapsTwoPlayersAtTheInterval() {
        start("Alice", "Bob");
        class_3222 alice = player("Alice");
        class_3222 bob = player("Bob");
        // Alice starts at x 0.5 and Bob at 10.5; after 60*20 ticks their x positions are
        // exchanged.
        alice.method_14251(alice.method_51469(), 0.5, 64, 0.5, 0, 0);
        bob.method_14251(bob.method_51469(), 10.5, 64, 10.5, 0, 0);
        toggle("body_relay");
        tick(60 * 20);
        assertEquals(10.5, alice.method_23317());
        assertEquals(0.5, bob.method_23317());
        assertTrue(received("Bob").contains("You took over Alice's body"));
    }

    @Test
    void simonSaysPunishesAPlayerWhoIgnoresTheOrder() {
        start("Alice");
        // trap 0 is set before the toggle, and 45*20 ticks later an order has been given.
        setting("simon_says", "trap", 0);
        toggle("simon_says");
        tick(45 * 20);
        class_3222 alice = player("Alice");
        assertTrue(received("Alice").contains("Simon says: "));
        // Walking about, eyes ahead: no jump, sneak or look, and not standing still either.
        for (int i = 0; i < 120; i++) {
            // 120 steps of 0.1 cover 12 blocks in six seconds at twenty ticks a second.
            alice.method_5808(alice.method_23317() + 0.1, alice.method_23318(), alice.method_23321(), 0, 0);
            tick(1);
        }
        assertTrue(received("Alice").contains("You didn't do what Simon said: "));
    }

    @Test
    void speedCraftGoesToWhoeverCraftsTheTarget() {
        start("Alice", "Bob");
        toggle("speed_craft");
        tick(200);
        SpeedCraftMode mode = (SpeedCraftMode) ChaosModes.SPEED_CRAFT;
        // Finds a recipe whose result matches the rolled target so that Bob can craft it;
        // orElseThrow fails the test if none does.
        class_8786<?> recipe = host.server.method_3772().method_8126().stream()
                .filter(r -> r.comp_1933().method_8110(host.server.method_30611()).method_31574(mode.target()))
                .findFirst().orElseThrow();
        player("Bob").craft(recipe.comp_1932());
        assertTrue(received("Alice").contains("Bob crafted "), received("Alice"));
        assertTrue(mode.isClaimed());
    }

    @Test
    void speedCraftForcedRoundSkipsTheRouletteAndShowsTheForcedItem() {
        start("Alice", "Bob");
        toggle("speed_craft");
        tick(200);
        SpeedCraftMode mode = (SpeedCraftMode) ChaosModes.SPEED_CRAFT;
        ClientCues.clear();
        // Forcing the item sets the target within one tick, and the first visible cue reads
        // "Craft: Stick" with no cue spinning.
        mode.forceRound(ChallengeManager.get().context(), class_1802.field_8600);
        tick(1);
        assertEquals(class_1802.field_8600, mode.target());
        List<ClientCues.Cue> cues = ClientCues.visible();
        assertTrue(cues.stream().noneMatch(ClientCues.Cue::spins));
        assertEquals("Craft: Stick", cues.get(0).title.getString());
    }
}
