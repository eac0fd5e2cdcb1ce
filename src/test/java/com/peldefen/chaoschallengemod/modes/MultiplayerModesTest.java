/*
 * Drives each multiplayer challenge mode end to end on top of ModTestBase. start joins the named
 * players, set and toggle configure a mode and switch it on, and tick advances the server. The
 * assertions then read back inventories, health, velocity, the lines each player received, the
 * rendered client frame and the open screen. The private helpers read and overwrite inventory
 * slots by index, teleport players to a point at height 64, and total matching stacks over slots 0
 * to 40, so most checks compare counts and slot contents. Timed tests wait twenty ticks per unit
 * of the configured interval, window or swap, for example interval 5 followed by tick(100).
 */
package com.peldefen.chaoschallengemod.modes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.ModTestBase;
import com.peldefen.chaoschallengemod.challenge.ChallengeManager;
import com.peldefen.chaoschallengemod.challenge.modes.AuctionMode;
import com.peldefen.chaoschallengemod.challenge.modes.LetterHuntMode;
import com.peldefen.chaoschallengemod.challenge.modes.MobHuntMode;
import com.peldefen.chaoschallengemod.challenge.modes.PunishmentVoteMode;
import com.peldefen.chaoschallengemod.challenge.modes.SurvivalBingoMode;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.client.ClientBingoState;
import com.peldefen.chaoschallengemod.client.ClientCues;
import com.peldefen.chaoschallengemod.client.ClientPointer;
import com.peldefen.chaoschallengemod.client.ClientSplitView;
import com.peldefen.chaoschallengemod.client.input.ClientControlLock;
import com.peldefen.chaoschallengemod.client.screen.BingoScreen;
import com.peldefen.chaoschallengemod.client.screen.DilemmaScreen;
import com.peldefen.chaoschallengemod.client.screen.VoteScreen;
import com.peldefen.chaoschallengemod.network.payload.ToggleModeC2SPayload;

import dev.architectury.networking.NetworkManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1420;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3730;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The MULTIPLAYER modes (prop_hunt aside), each switched on and played by two or more stand-in players. */
class MultiplayerModesTest extends ModTestBase {

    /**
     * Resolves a bare path such as "diamond" through field_41178; count, bombHolder and the slot
     * checks all compare stacks against the result.
     */
    private static class_1792 item(String path) {
        return class_7923.field_41178.method_10223(class_2960.method_60656(path));
    }

    /**
     * The inverse of item: returns only the path of the stack's key, so a prize whose kind the
     * test doesn't know can still be counted with count.
     */
    private static String path(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
    }

    /**
     * Passes the index straight to the player's inventory; count scans indexes 0 through 40 with
     * it.
     */
    private class_1799 slot(String name, int slot) {
        return player(name).method_31548().method_5438(slot);
    }

    /**
     * Overwrites the slot instead of merging into it, so each test controls the exact contents it
     * later checks.
     */
    private void put(String name, int slot, class_1799 stack) {
        player(name).method_31548().method_5447(slot, stack);
    }

    /**
     * Teleports into world() at height 64 with both angles zero; 64 is the height the auction spot
     * must have and sits one above STONE.
     */
    private void moveTo(String name, double x, double z) {
        player(name).method_14251(world(), x, 64, z, 0.0F, 0.0F);
    }

    /**
     * Sums the stack sizes of matching stacks in the 41 slots 0 to 40; for example 3 diamonds in
     * slot 0 and 2 in slot 20 give 5, and stacks of any other kind add 0.
     */
    private int count(String name, String path) {
        int n = 0;
        for (int i = 0; i < 41; i++) {
            n += slot(name, i).method_31574(item(path)) ? slot(name, i).method_7947() : 0;
        }
        return n;
    }

    /**
     * The client's open screen, or null once it has closed, as checked after pressing Done.
     */
    private class_437 screen() {
        return client().field_1755;
    }

    /**
     * A fixed block at height 63 that break tests target, together with its east neighbour;
     * asymmetric_roles places a table one block above it.
     */
    private static final class_2338 STONE = new class_2338(3, 63, 0);

    // ---- player counts and permission (the menu's toggle) ----

    @Test
    void menuToggleNeedsEnoughPlayersAnEvenCountAndAnOperator() {
        // With a single player the toggle is refused and Alice sees the minimum-player message.
        start("Alice");
        // Sends the payload the menu sends, so the checks pass through the client to server path
        // and not through toggle.
        NetworkManager.sendToServer(new ToggleModeC2SPayload(ChaosConstants.id("craft_echo"), true));
        assertFalse(ChallengeManager.get().isActive(ChaosConstants.id("craft_echo")));
        assertTrue(received("Alice").contains("actionbar: Needs at least 2 players"), received("Alice"));
        // restart brings three players: an odd count, so chain_link is refused, while craft_echo,
        // which needs only two, goes through.
        restart("Alice", "Bob", "Carol");
        NetworkManager.sendToServer(new ToggleModeC2SPayload(ChaosConstants.id("chain_link"), true));
        assertFalse(ChallengeManager.get().isActive(ChaosConstants.id("chain_link")));
        assertTrue(received("Alice").contains("actionbar: Needs an even number of players"), received("Alice"));
        NetworkManager.sendToServer(new ToggleModeC2SPayload(ChaosConstants.id("craft_echo"), true));
        assertTrue(ChallengeManager.get().isActive(ChaosConstants.id("craft_echo")));
        // With Alice's permission level at 0, the auction toggle is refused even though the player
        // count suffices.
        player("Alice").permissionLevel = 0;
        NetworkManager.sendToServer(new ToggleModeC2SPayload(ChaosConstants.id("auction"), true));
        assertFalse(ChallengeManager.get().isActive(ChaosConstants.id("auction")));
    }

    // ---- asymmetric_roles ----

    @Test
    void asymmetricRolesSplitMinersFromCraftersAndFlip() {
        start("Alice", "Bob");
        set("asymmetric_roles", "interval", 5);
        toggle("asymmetric_roles");
        // Places the table above STONE so that one spot checks breaking and the one above it
        // checks using.
        class_2680 table = class_7923.field_41175.method_10223(class_2960.method_60656("crafting_table")).method_9564();
        world().method_8652(STONE.method_10084(), table, 3);
        // In the first phase Bob is a crafter who may use the table but not break blocks, and
        // Alice may not use the table.
        assertFalse(player("Bob").breakBlock(STONE));
        assertTrue(received("Bob").contains("actionbar: Crafters can't break blocks!"));
        assertFalse(player("Alice").useBlock(STONE.method_10084()));
        assertTrue(player("Bob").useBlock(STONE.method_10084()));
        // After 100 ticks at interval 5 the roles have flipped; the east neighbour is broken
        // because STONE is already gone.
        tick(100);
        assertTrue(player("Bob").breakBlock(STONE));
        assertFalse(player("Alice").breakBlock(STONE.method_10069(1, 0, 0)));
    }

    // ---- auction ----

    @Test
    void auctionPrizeGoesToWhoeverReachesTheSpot() {
        start("Alice", "Bob");
        host.server.method_3760().method_14608(2); // the spot lies past the view distance
        set("auction", "interval", 5);
        toggle("auction");
        // With interval 5, by 100 ticks an auction is open, so prize and spot are set.
        tick(100);
        AuctionMode auction = mode("auction");
        // Copied because the checks after Bob's claim still need the prize's kind and count.
        class_1799 prize = auction.prize().method_7972();
        class_2338 spot = auction.spot();
        // The spot's horizontal distance from the origin must lie between 59 and 161; a spot at x
        // 60, z 80, for example, is 100 away.
        double distance = Math.hypot(spot.method_10263(), spot.method_10260());
        assertTrue(distance >= 59 && distance <= 161, spot::toString);
        assertEquals(64, spot.method_10264());
        // While the spot is open the frame draws the arrow and ClientPointer reports yellow.
        assertTrue(frame().contains("▲"), frame());
        assertEquals(StatusColor.YELLOW, StatusColor.byId(ClientPointer.get().color()));
        // Standing over the middle of the spot's block for one tick claims the prize, clears the
        // spot and removes the arrow.
        moveTo("Bob", spot.method_10263() + 0.5, spot.method_10260() + 0.5);
        tick(1);
        assertEquals(prize.method_7947(), count("Bob", path(prize)));
        assertNull(auction.spot());
        assertFalse(frame().contains("▲"), frame());
    }

    @Test
    void auctionClosesUnclaimedWhenItsWindowRunsOut() {
        start("Alice", "Bob");
        set("auction", "interval", 60);
        set("auction", "window", 15);
        toggle("auction");
        // With interval 60, 1200 ticks open an auction.
        tick(1200);
        AuctionMode auction = mode("auction");
        class_1799 prize = auction.prize().method_7972();
        // Bob is set to game mode field_9219 and then stands on the spot; after the 15-unit window
        // (300 ticks) the spot is null and he holds none of the prize.
        player("Bob").method_7336(class_1934.field_9219);
        moveTo("Bob", auction.spot().method_10263() + 0.5, auction.spot().method_10260() + 0.5);
        tick(300);
        assertNull(auction.spot());
        assertEquals(0, count("Bob", path(prize)));
        assertFalse(frame().contains("▲"), frame());
    }

    // ---- chain_link ----

    @Test
    void chainLinkPullsPartnersTogetherAndForgivesTheFall() {
        start("Alice", "Bob");
        toggle("chain_link");
        // Right after the toggle, before any tick, fall damage on Alice still lands.
        assertTrue(player("Alice").method_5643(player("Alice").method_48923().fall(), 1.0F));
        // The partners start 20 apart on the x axis; one tick later Alice at -10 moves towards
        // positive x and Bob at 10 towards negative x, each faster than 0.1.
        moveTo("Alice", -10, 0.5);
        moveTo("Bob", 10, 0.5);
        tick(1);
        assertTrue(player("Alice").method_18798().field_1352 > 0.1, player("Alice").method_18798()::toString);
        assertTrue(player("Bob").method_18798().field_1352 < -0.1, player("Bob").method_18798()::toString);
        // Exactly one entity of that class tagged chaos_rope must exist in the 60-wide box around
        // the origin for these two players.
        List<class_1420> ropes = world().method_8390(class_1420.class, new class_238(-30, 0, -30, 30, 100, 30),
                bat -> bat.method_5752().contains("chaos_rope"));
        assertEquals(1, ropes.size());
        // Once the partners are linked, a fall hit on Bob is refused and his health stays at 20.
        assertFalse(player("Bob").method_5643(player("Bob").method_48923().fall(), 5.0F));
        assertEquals(20.0F, player("Bob").method_6032());
    }

    // ---- craft_echo ----

    @Test
    void craftEchoGivesAnotherParticipantACopy() {
        start("Alice", "Bob", "Carol");
        // Carol is set to game mode field_9219, and the checks below expect her to get none of the
        // echoed items.
        player("Carol").method_7336(class_1934.field_9219);
        toggle("craft_echo");
        // Four crafts give Bob 16 planks, four per craft.
        for (int i = 0; i < 4; i++) {
            player("Alice").craft(class_2960.method_60656("oak_planks"));
        }
        assertEquals(16, count("Bob", "oak_planks"));
        assertEquals(0, count("Carol", "oak_planks"));
        assertTrue(received("Bob").contains("actionbar: Alice crafted Oak Planks, and you got one too!"));
    }

    // ---- forced_inventory_swap ----

    @Test
    void forcedInventorySwapTradesWholeInventories() {
        start("Alice", "Bob");
        set("forced_inventory_swap", "interval", 5);
        toggle("forced_inventory_swap");
        // The stacks are spread over slots 0, 20, 39 and 40, so the swap is checked beyond the
        // first slot, up to index 40.
        put("Alice", 0, stack("diamond", 3));
        put("Alice", 39, stack("iron_helmet", 1));
        put("Bob", 40, stack("shield", 1));
        put("Bob", 20, stack("dirt", 10));
        // After 100 ticks each stack sits at the same index in the other player's inventory and
        // the slots it left are empty.
        tick(100);
        assertTrue(slot("Bob", 0).method_31574(item("diamond")) && slot("Bob", 39).method_31574(item("iron_helmet")));
        assertTrue(slot("Alice", 40).method_31574(item("shield")) && slot("Alice", 20).method_31574(item("dirt")));
        assertTrue(slot("Alice", 0).method_7960() && slot("Bob", 40).method_7960());
    }

    // ---- hot_potato ----

    private String bombHolder() {
        // Only slot 0 is checked: the holder is whoever has TNT there, and null means neither
        // does.
        for (String name : List.of("Alice", "Bob")) {
            if (slot(name, 0).method_31574(item("tnt"))) {
                return name;
            }
        }
        return null;
    }

    @Test
    void hotPotatoPassesOnAHitAndExplodesOnTheCarrier() {
        start("Alice", "Bob");
        set("hot_potato", "interval", 5);
        toggle("hot_potato");
        // carrier is read before any tick, so the toggle hands out the bomb at once.
        String carrier = bombHolder();
        String other = carrier.equals("Alice") ? "Bob" : "Alice";
        // other is moved to x 20.5, so the blast is checked at the block under them, (20, 63, 0).
        moveTo(other, 20.5, 0.5);
        player(carrier).method_7324(player(other));
        assertEquals(other, bombHolder());
        assertEquals(0, count(carrier, "tnt"));
        // The hit back does not move the bomb again; other still holds it.
        player(other).method_7324(player(carrier));
        assertEquals(other, bombHolder());
        // After 100 ticks the bomb goes off on other: their health falls below 19, the block under
        // them is gone, and the bomb is then found on carrier.
        tick(100);
        assertTrue(player(other).method_6032() < 19.0F);
        assertTrue(world().method_8320(new class_2338(20, 63, 0)).method_26215());
        assertEquals(carrier, bombHolder());
    }

    // ---- letter_hunt ----

    @Test
    void letterHuntGoesToWhoeverGetsANewItemOfTheLetter() {
        start("Alice", "Bob");
        toggle("letter_hunt");
        // 135 ticks give the round's letter time to show in the frame, where the pattern below
        // reads it.
        tick(135);
        Matcher shown = Pattern.compile("Find an item starting with (.)!").matcher(frame());
        assertTrue(shown.find(), frame());
        // Picks the first entry whose plain stack isn't empty and whose name starts with the shown
        // letter.
        class_1792 found = class_7923.field_41178.method_10220()
                .filter(i -> !new class_1799(i).method_7960() && i.method_7848().getString().startsWith(shown.group(1)))
                .findFirst().orElseThrow();
        // A new stack in Bob's slot 0 counts as finding the item, and four ticks later Alice
        // receives the title naming Bob.
        put("Bob", 0, new class_1799(found));
        tick(4);
        String title = "title: Bob found " + found.method_7848().getString() + "!";
        assertTrue(received("Alice").contains(title), received("Alice"));
        ((LetterHuntMode) mode("letter_hunt")).forceRound(ChallengeManager.get().context(), shown.group(1));
        // After a fresh round on the same letter is forced, Bob still holding the item brings no
        // second title: Alice's count stays at 1 after 8 more ticks.
        tick(8);
        assertEquals(1, player("Alice").received.stream().filter(title::equals).count());
    }

    @Test
    void forcedHuntRoundsSkipTheRouletteAndRunTheFullClock() {
        start("Alice", "Bob");
        toggle("letter_hunt");
        toggle("mob_hunt");
        // Cues are cleared first, so any cue seen afterwards would have come from the forced
        // rounds.
        ClientCues.clear();
        ((LetterHuntMode) mode("letter_hunt")).forceRound(ChallengeManager.get().context(), "Q");
        ((MobHuntMode) mode("mob_hunt")).forceRound(ChallengeManager.get().context(), class_1299.field_6085);
        // After 45 ticks no cue is visible; at twenty ticks a second that is 2.25 s, so 60 s and
        // 180 s clocks read 58 s and 178 s when rounded up.
        tick(45);
        assertTrue(ClientCues.visible().isEmpty());
        String frame = frame();
        assertTrue(frame.contains("Find an item starting with Q! 58 s"), frame);
        assertTrue(frame.contains("Find a " + class_1299.field_6085.method_5897().getString() + " (level 1)! 178 s"), frame);
    }

    // ---- mirror_effect ----

    @Test
    void mirrorEffectPushesTheReflectionAgainstTheActor() {
        start("Alice", "Bob");
        set("mirror_effect", "interval", 5);
        toggle("mirror_effect");
        // After 20 ticks Alice has effect field_5919 and is the one whose movement is mirrored.
        tick(20);
        assertTrue(player("Alice").method_6059(class_1294.field_5919));
        // Moving Alice 0.2 along x gives Bob an x velocity of -0.16 one tick later: the opposite
        // direction, at 0.8 of the step.
        player("Alice").method_5814(player("Alice").method_23317() + 0.2, 64, player("Alice").method_23321());
        tick(1);
        assertEquals(-0.16, player("Bob").method_18798().field_1352, 0.01);
        // While Alice holds that role she may not break blocks; 100 ticks later the roles have
        // swapped and Bob is refused instead.
        assertFalse(player("Alice").breakBlock(STONE));
        assertTrue(received("Alice").contains("actionbar: You're the blind one: hands off the world!"));
        tick(100);
        assertTrue(player("Alice").breakBlock(STONE));
        assertFalse(player("Bob").breakBlock(STONE.method_10069(1, 0, 0)));
    }

    // ---- mob_hunt ----

    @Test
    void mobHuntGoesToWhoeverStandsNearTheRolledMob() {
        start("Alice", "Bob");
        set("mob_hunt", "radius", 4);
        toggle("mob_hunt");
        // Spawns these four types at x 100 with reason field_16467; the test expects the rolled
        // mob to be among them.
        for (class_1299<?> type : List.of(class_1299.field_6132, class_1299.field_6093, class_1299.field_6085,
                class_1299.field_6115)) {
            type.method_47821(world(), new class_2338(100, 64, 0), class_3730.field_16467);
        }
        // At x 90.5, about 9.5 away, Bob is outside radius 4 and finds nothing in 140 ticks; at
        // 97.5, 2.5 away, five ticks are enough.
        moveTo("Bob", 90.5, 0.5);
        tick(140);
        assertFalse(received("Bob").contains("title: Bob found"), received("Bob"));
        moveTo("Bob", 97.5, 0.5);
        tick(5);
        assertTrue(received("Alice").contains("title: Bob found a "), received("Alice"));
    }

    // ---- punishment_vote ----

    private long verdicts(String about) {
        // Counts the titles in Alice's lines that either punish about or call them lucky, so each
        // verdict on that player counts once, whatever its outcome.
        return player("Alice").received.stream()
                .filter(line -> line.startsWith("title: " + about + " is punished")
                        || line.startsWith("title: Lucky " + about))
                .count();
    }

    @Test
    void punishmentVotePunishesWhoTheBallotPicks() {
        start("Alice", "Bob");
        set("punishment_vote", "interval", 10);
        set("punishment_vote", "window", 5);
        toggle("punishment_vote");
        // With interval 10, 200 ticks open the ballot on Alice's client; she votes for Bob, and
        // after the 5-unit window (100 ticks) only Bob has a verdict.
        tick(200);
        assertInstanceOf(VoteScreen.class, screen());
        assertTrue(screen().pressButton("Bob"));
        tick(100);
        assertEquals(1, verdicts("Bob"));
        assertEquals(0, verdicts("Alice"));
    }

    @Test
    void punishmentVoteWithoutVotesPunishesEveryoneAndATieSpinsTheWheel() {
        start("Alice", "Bob");
        toggle("punishment_vote");
        PunishmentVoteMode vote = mode("punishment_vote");
        // Opening and closing at once with no votes punishes both players, one verdict each.
        vote.openNow(ChallengeManager.get().context());
        vote.closeNow(ChallengeManager.get().context());
        assertTrue(received("Bob").contains("title: Nobody voted: everyone on the ballot is punished"));
        assertEquals(1, verdicts("Alice"));
        assertEquals(1, verdicts("Bob"));
        // On the second ballot Alice picks Bob on her screen and Bob votes for index 0, a split
        // the test expects to end in a tie.
        vote.openNow(ChallengeManager.get().context());
        client().tick();
        screen().pressButton("Bob");
        vote.vote(ChallengeManager.get().context(), player("Bob"), 0);
        // The verdicts grow to 2 by 60 ticks and to 3 by 140, after which the vote screen is gone.
        tick(60);
        assertEquals(2, verdicts("Alice") + verdicts("Bob"));
        tick(80);
        assertEquals(3, verdicts("Alice") + verdicts("Bob"));
        assertFalse(screen() instanceof VoteScreen, String.valueOf(screen()));
    }

    // ---- rotating_shared_inventory ----

    @Test
    void rotatingSharedInventorySpreadsTheHotbarAndOnlyTheOwnerDrops() {
        start("Alice", "Bob");
        set("rotating_shared_inventory", "interval", 5);
        toggle("rotating_shared_inventory");
        // Alice's 5 torches appear in Bob's inventory after 5 ticks; Bob's drop is refused until
        // 100 ticks later, when it succeeds.
        put("Alice", 0, stack("torch", 5));
        tick(5);
        assertEquals(5, count("Bob", "torch"));
        assertFalse(player("Bob").dropSelected());
        assertTrue(received("Bob").contains("actionbar: Only the owner of the hotbar can drop items!"));
        tick(100);
        assertTrue(player("Bob").dropSelected());
    }

    // ---- shared_deadly_zone ----

    @Test
    void sharedDeadlyZoneHurtsWhoeverIsOutsideAndPointsToTheCentre() {
        start("Alice", "Bob");
        toggle("shared_deadly_zone");
        tick(1);
        // The guide is the one with effect field_5912; the other player is the one sent outside
        // the zone.
        String guide = player("Alice").method_6059(class_1294.field_5912) ? "Alice" : "Bob";
        String other = guide.equals("Alice") ? "Bob" : "Alice";
        // Filling slot 38 raises the armour value above zero, so the 2 health lost in 20 ticks, 20
        // to 18, is measured while armour is worn.
        put(other, 38, stack("iron_chestplate", 1));
        assertTrue(player(other).method_6096() > 0, "the chestplate is worn");
        moveTo(other, 60.5, 0.5);
        tick(20);
        assertEquals(18.0F, player(other).method_6032());
        assertEquals(20.0F, player(guide).method_6032());
        assertTrue(received(other).contains("actionbar: Outside the zone!"), received(other));
        // The frame is Alice's: the guide text if she guides, otherwise the arrow and 60m to the
        // centre, since she stands at x 60.5.
        assertTrue(frame().contains(guide.equals("Alice") ? "You are the guide" : "▲\n  60m"), frame());
    }

    // ---- shared_everything ----

    @Test
    void sharedEverythingSharesHealthItemsAndJumps() {
        start("Alice", "Bob");
        toggle("shared_everything");
        tick(5);
        // Alice takes 6 damage and Bob follows from 20 to 14 within five ticks.
        player("Alice").method_5643(player("Alice").method_48923().generic(), 6.0F);
        // Stacks in slots 3 and 4 on both sides spread across: Bob gains the stick, each holds one
        // diamond, and Alice gets both torches.
        put("Alice", 3, stack("stick", 1));
        put("Bob", 3, stack("diamond", 1));
        put("Bob", 4, stack("torch", 2));
        tick(5);
        assertEquals(14.0F, player("Bob").method_6032());
        assertEquals(1, count("Bob", "stick"));
        assertEquals(List.of(1, 1, 2), List.of(count("Alice", "diamond"), count("Bob", "diamond"), count("Alice", "torch")));
        // A jump by Alice gives Bob an upward velocity one tick later.
        player("Alice").method_6043();
        tick(1);
        assertTrue(player("Bob").method_18798().field_1351 > 0.0, player("Bob").method_18798()::toString);
    }

    // ---- split_controls ----

    @Test
    void splitControlsMountTheCameraOnTheBodyAndShareEverything() {
        start("Alice", "Bob");
        toggle("split_controls");
        // Right after the toggle Bob rides Alice, and this client is the body, shows "You are the
        // Body" and has key.attack locked.
        assertSame(player("Alice"), player("Bob").method_5854());
        assertTrue(ClientSplitView.isBody());
        assertTrue(ClientControlLock.blocked().contains("key.attack"));
        assertTrue(frame().contains("You are the Body"), frame());
        // An item put in Bob's slot 0 shows up in Alice's slot 0 five ticks later.
        put("Bob", 0, stack("diamond", 1));
        tick(5);
        assertTrue(slot("Alice", 0).method_31574(item("diamond")));
        player("Alice").method_5768();
        tick(1);
        assertTrue(player("Bob").method_29504());
    }

    @Test
    void splitControlsSwapRolesOnTime() {
        // With swap 15, after 300 ticks the mount is reversed, this client is the camera, and
        // key.forward is locked while key.attack is free.
        start("Alice", "Bob");
        set("split_controls", "swap", 15);
        toggle("split_controls");
        tick(300);
        assertSame(player("Bob"), player("Alice").method_5854());
        assertTrue(ClientSplitView.isCamera());
        assertTrue(ClientControlLock.blocked().contains("key.forward"));
        assertFalse(ClientControlLock.blocked().contains("key.attack"));
    }

    // ---- survival_bingo ----

    private void clickCell(class_1792 cellItem) {
        // Finds the rendered item entry labelled with the item's name and clicks at an offset of 8
        // from its x and y; orElseThrow fails the test if no cell shows that item.
        class_332.Entry entry = client().renderFrame().entries().stream()
                .filter(e -> e.kind().equals("item") && e.text().equals(cellItem.method_7848().getString()))
                .findFirst().orElseThrow();
        screen().method_25402(entry.x() + 8, entry.y() + 8, 0);
    }

    @Test
    void survivalBingoClaimsHeldItemsAndRewardsALine() {
        start("Alice", "Bob");
        toggle("survival_bingo");
        // The toggle opens BingoScreen at once, and clicking a cell whose item Alice lacks is
        // refused.
        assertInstanceOf(BingoScreen.class, screen());
        List<class_1799> card = ClientBingoState.items();
        clickCell(card.get(0).method_7909());
        assertTrue(received("Alice").contains("actionbar: You don't have that item"), received("Alice"));
        // Done closes the screen; /chaos bingo runs before the claims so clickCell has a screen to
        // click.
        screen().pressButton("Done");
        assertNull(screen());
        run("/chaos bingo");
        // Giving and claiming cells 0 to 4 fills the first five cells for Alice, which the test
        // treats as a line rewarded with effects field_5910 and field_5914.
        for (int cell = 0; cell < 5; cell++) {
            player("Alice").method_31548().method_7394(card.get(cell).method_7972());
            clickCell(card.get(cell).method_7909());
        }
        // One client tick brings the owners into ClientBingoState.
        client().tick();
        assertEquals(List.of("Alice", "Alice", "Alice", "Alice", "Alice"), ClientBingoState.owners().subList(0, 5));
        assertTrue(player("Alice").method_6059(class_1294.field_5910));
        assertTrue(player("Alice").method_6059(class_1294.field_5914));
        // Bob holding cell 0's item still can't claim it, because Alice owns that cell.
        player("Bob").method_31548().method_7394(card.get(0).method_7972());
        SurvivalBingoMode bingo = mode("survival_bingo");
        assertFalse(bingo.claim(ChallengeManager.get().context(), player("Bob"), 0));
        assertTrue(received("Bob").contains("actionbar: That square is already taken"));
    }

    // ---- would_you_rather ----

    @Test
    void wouldYouRatherAppliesTheChosenCardOrBothWhenUndecided() {
        start("Alice", "Bob");
        set("would_you_rather", "interval", 5);
        set("would_you_rather", "window", 5);
        toggle("would_you_rather");
        tick(100);
        assertInstanceOf(DilemmaScreen.class, screen());
        // The frame is split on a newline followed by two spaces; second joins the parts from two
        // past the "1" marker up to the "2" marker, the text the test expects key 2 to choose.
        List<String> drawn = List.of(frame().split("\n  "));
        String second = String.join(" ", drawn.subList(drawn.indexOf("1") + 2, drawn.indexOf("2")));
        screen().method_25404(GLFW.GLFW_KEY_2, 0, 0);
        assertNull(screen());
        assertTrue(received("Alice").contains("actionbar: You chose: " + second), received("Alice"));
        // Bob never chose, so once the window passes he is told he was too slow.
        tick(100);
        assertTrue(received("Bob").contains("actionbar: Too slow!"), received("Bob"));
    }
}
