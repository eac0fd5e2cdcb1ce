/*
 * Drives the prop_hunt mode through whole rounds with Alice, Bob and Carol, checking the arena and
 * draw, hiding and disguises, shots and misses, the ring, round results and the wait before the
 * next draw. Most tests go through play, which starts the players, writes settings through
 * ClientNetworking, toggles the mode and ticks past the SPIN roulette. Roles are then read back
 * through hunter and hiders, which both ask the mode's hunts predicate. Time moves only through
 * tick, so each assertion depends on the tick counts before it, and settings are put back after
 * every test by the @AfterEach hook.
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
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.ModeDefaults;
import com.peldefen.chaoschallengemod.challenge.modes.PropHuntMode;
import com.peldefen.chaoschallengemod.client.ClientModeStatus;
import com.peldefen.chaoschallengemod.client.ClientPhantoms;
import com.peldefen.chaoschallengemod.client.input.ClientControlLock;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;
import com.peldefen.chaoschallengemod.client.screen.RoundResultScreen;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1299;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_268;
import net.minecraft.class_270;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.class_5498;
import net.minecraft.class_7923;
import net.minecraft.class_8113;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** prop_hunt played by three stand-in players; everyone starts at the spawn, so the arena is (0, 64, 0). */
class PropHuntTest extends ModTestBase {
    /**
     * Registry key of the mode; mode() looks it up by it, and settings and stats are keyed by it
     * too.
     */
    private static final class_2960 ID = ChaosConstants.id("prop_hunt");
    /** The roulette holds the round for 129 ticks. */
    private static final int SPIN = 129;
    /**
     * Default state of the block registered as bookshelf; used as the block a hider copies and as
     * blocks placed around the arena.
     */
    private static final class_2680 SHELF =
            class_7923.field_41175.method_10223(class_2960.method_60656("bookshelf")).method_9564();

    /**
     * Settings written with setModeSetting stay on the registered mode instance, so they are reset
     * after each test to keep one test's values out of the next.
     */
    @AfterEach
    void factorySettings() {
        ModeDefaults.reset(mode());
    }

    /**
     * orElseThrow fails the test at once if the id is not registered.
     */
    private static PropHuntMode mode() { return (PropHuntMode) ChallengeModeRegistry.get(ID).orElseThrow(); }

    /**
     * Built anew on each call from player(name) lookups, always in the order Alice, Bob, Carol.
     */
    private List<class_3222> all() { return List.of(player("Alice"), player("Bob"), player("Carol")); }

    /**
     * The first player the mode says hunts; it throws when nobody hunts, so it only makes sense
     * after the roulette has drawn a hunter.
     */
    private class_3222 hunter() { return all().stream().filter(mode()::hunts).findFirst().orElseThrow(); }

    /**
     * Everyone the mode does not count as hunting right now, so a list taken before a conversion
     * can differ from one taken after.
     */
    private List<class_3222> hiders() { return all().stream().filter(p -> !mode().hunts(p)).toList(); }

    /** Three players (Alice holding a diamond), these settings (prepare, then interval and radius), the mode on and the roulette over. */
    private void play(int prepare, int... intervalAndRadius) {
        start("Alice", "Bob", "Carol");
        // Alice gets a diamond in slot 5 before the mode starts, so tests can check that it is
        // gone during a round and given back after it.
        player("Alice").method_31548().method_5447(5, new class_1799(class_1802.field_8477));
        // Settings are written before the toggle so the first round already uses them; with
        // play(5) only prepare is set and interval and radius keep their defaults.
        ClientNetworking.setModeSetting(ID, "prepare", prepare);
        if (intervalAndRadius.length > 0) ClientNetworking.setModeSetting(ID, "interval", intervalAndRadius[0]);
        if (intervalAndRadius.length > 1) ClientNetworking.setModeSetting(ID, "radius", intervalAndRadius[1]);
        toggle("prop_hunt");
        // Afterwards the round is just past the roulette, the tick on which arenaAndDraw shows the
        // players being moved.
        tick(SPIN);
    }

    /**
     * Puts p at (x, 64, z) in world() with the given yaw and pitch 0; the yaw decides which way
     * the hunter's shots go.
     */
    private void place(class_3222 p, double x, double z, float yaw) { p.method_14251(world(), x, 64, z, yaw, 0); }

    /**
     * Writes the slot index straight into the inventory field, so the next useItem or dropSelected
     * acts on that slot.
     */
    private static void select(class_3222 p, int slot) { p.method_31548().field_7545 = slot; }

    /** A hit by an arrow the hunter shot. */
    private static void shoot(class_3222 hunter, class_3222 target) {
        // The arrow is created with the hunter as owner, and the damage source names the hunter
        // both for the arrow and as its shooter; 3 is the amount applied to target.
        class_1667 arrow = new class_1667(target.method_51469(), hunter, new class_1799(class_1802.field_8107), null);
        target.method_5643(hunter.method_48923().arrow(arrow, hunter), 3);
    }

    private static long stat(String stat, class_3222 p) {
        // Counter for this mode and stat name, keyed by UUID; a player with no entry reads as 0.
        return ChallengeManager.get().stats().byPlayer(ID, stat).getOrDefault(p.method_5667(), 0L);
    }

    /** The client's status line says that a round's hunter is being drawn. */
    private static boolean drawing() {
        // True while any client status entry's text begins with Drawing, which the result-screen
        // tests use to see whether the next draw has begun.
        return ClientModeStatus.entries().stream().anyMatch(e -> e.status().getString().startsWith("Drawing"));
    }

    @Test
    void arenaAndDraw() {
        start("Alice", "Bob", "Carol");
        // Bookshelves at y 64 and y 66 in the spawn column; after the roulette every player is
        // expected at block (0, 67, 0), above both.
        world().method_8652(new class_2338(0, 64, 0), SHELF, 3);
        world().method_8652(new class_2338(0, 66, 0), SHELF, 3);
        // An entity carrying the chaos_prop_hunt tag, spawned before the mode starts; turning the
        // mode on must remove it, as the next assertion checks.
        class_8113 stale = new class_8113.class_8115(class_1299.field_42460, world());
        stale.method_5780("chaos_prop_hunt");
        world().method_8649(stale);
        toggle("prop_hunt");
        assertTrue(stale.method_31481());
        // Exactly one of the three players is drawn as hunter.
        assertEquals(1, all().stream().filter(mode()::hunts).count());
        // All three players are put on the chaos_prop_hunt team, with the two team options checked
        // below.
        class_268 team = host.server.method_3845().method_1153("chaos_prop_hunt");
        assertEquals(Set.of("Alice", "Bob", "Carol"), Set.copyOf(team.method_1204()));
        assertEquals(class_270.class_271.field_1435, team.method_1203());
        assertEquals(class_270.class_272.field_1443, team.method_1201());
        assertTrue(frame().contains("The hunter is…"));
        // At SPIN - 1 ticks Carol is still at y 64; the move happens on tick SPIN exactly, so SPIN
        // has to match the roulette length.
        tick(SPIN - 1);
        assertEquals(64, player("Carol").method_23318());
        tick(1);
        for (class_3222 p : all()) {
            assertEquals(new class_2338(0, 67, 0), p.method_26280());
            assertEquals(new class_2338(0, 67, 0), p.method_24515());
        }
    }

    @Test
    void hidersHideWhileTheHunterWaitsBlind() {
        // play(20) sets a prepare of 20, long enough that the asserts below run while the hunter
        // is still waiting.
        play(20);
        class_3222 h = hunter();
        assertTrue(h.method_6059(class_1294.field_5919));
        assertTrue(h.method_31548().method_5438(0).method_7960());
        // client() follows Alice, so which of these two client checks holds depends on whether she
        // was drawn as the hunter.
        assertEquals(h == player("Alice"), ClientControlLock.blocked().contains("key.forward"));
        assertEquals(h != player("Alice"), client().field_1690.method_31044() == class_5498.field_26665);
        assertFalse(ClientPhantoms.isHidden(h.method_5667()));
        // Alice's diamond from play is not in slot 5 during the round.
        assertTrue(player("Alice").method_31548().method_5438(5).method_7960());
        for (class_3222 p : hiders()) {
            assertEquals(2, p.method_6063());
            assertTrue(p.method_5701());
            assertTrue(p.method_31548().method_5438(0).method_31574(class_1802.field_42716));
            assertTrue(ClientPhantoms.isHidden(p.method_5667()));
            // After one tick the hider's prop has followed it to within 0.5 of the new x.
            place(p, 5.5, 0.5, 0);
            tick(1);
            assertEquals(p.method_23317(), mode().propOf(p).method_23317(), 0.5);
        }
    }

    @Test
    void brushCopiesPlantsUnplantsAndGunpowderSmokes() {
        play(20);
        class_3222 p = hiders().get(0);
        world().method_8652(new class_2338(4, 64, 3), SHELF, 3);
        place(p, 3.5, 3.5, 0);
        // useBlock returns false here, yet the prop now holds the shelf's block state.
        assertFalse(p.useBlock(new class_2338(4, 64, 3)));
        assertEquals("minecraft:bookshelf",
                ((class_8113.class_8115) mode().propOf(p)).blockStateNbt().method_10558("Name"));
        // Slot 1 places the prop as a real block at the hider's block position, (3, 64, 3).
        select(p, 1);
        p.useItem();
        assertEquals(SHELF, world().method_8320(new class_2338(3, 64, 3)));
        // Moving away and ticking once removes the placed block again.
        place(p, 6.5, 3.5, 0);
        tick(1);
        assertTrue(world().method_8320(new class_2338(3, 64, 3)).method_26215());
        // method_5660(true) and a tick place the prop again at the new spot, (6, 64, 3).
        p.method_5660(true);
        tick(1);
        assertEquals(SHELF, world().method_8320(new class_2338(6, 64, 3)));
        // One use of slot 7 empties it and leaves 12 large_smoke particles at y 65, one above the
        // hider's feet.
        select(p, 7);
        p.useItem();
        tick(1);
        assertTrue(p.method_31548().method_5438(7).method_7960());
        assertTrue(world().effects.contains("particles minecraft:large_smoke x12 at 6.5 65.0 3.5"));
    }

    @Test
    void onlyTheHuntersShotHurtsAndAMissCostsTheShooter() {
        // The 100 ticks below outlast the prepare set by play(5), as the effect assertion then
        // shows.
        play(5);
        class_3222 h = hunter();
        class_3222 a = hiders().get(0);
        class_3222 b = hiders().get(1);
        // The hunter faces yaw 0 with a five blocks ahead along z, while b stands off to the side.
        place(h, 0.5, 0.5, 0);
        place(a, 0.5, 5.5, 0);
        place(b, -5.5, 0.5, -90);
        tick(100);
        assertFalse(h.method_6059(class_1294.field_5919));
        h.useItem();
        tick(3);
        // One hit from the hunter's shot leaves a at 1 health.
        assertEquals(1, a.method_6032());
        // Melee in either direction between hunter and hider is refused, and so is the
        // method_48831 source on the hunter.
        assertFalse(a.method_5643(h.method_48923().playerAttack(h), 5));
        assertFalse(h.method_5643(a.method_48923().playerAttack(a), 5));
        assertFalse(h.method_5643(h.method_48923().method_48831(), 5));
        // The refused melee tells the hunter in chat that hunters can only shoot.
        assertTrue(received(h.method_7334().getName()).contains("Hunters can only shoot!"));
        // After b uses slot 8 and 10 ticks pass, the hunter has the effect at amplifier 1 while
        // health is unchanged: hunter 20, a still 1.
        select(b, 8);
        b.useItem();
        tick(10);
        assertEquals(1, h.method_6112(class_1294.field_5909).method_5578());
        assertEquals(List.of(20f, 1f), List.of(h.method_6032(), a.method_6032()));
        // Turned to yaw 180 with a shelf in the line of fire, the hunter's next shot misses.
        place(h, 0.5, 0.5, 180);
        world().method_8652(new class_2338(0, 65, -3), SHELF, 3);
        h.useItem();
        tick(5);
        // Even a tick after healing 5, the hunter is at 19, below the 20 held before the miss.
        h.method_6025(5);
        tick(1);
        assertEquals(19, h.method_6032());
    }

    @Test
    void theRingHaulsBackThenRevealsAndBleedsOut() {
        // Interval 180 and radius 16; the 100 ticks after play end the prepare.
        play(5, 180, 16);
        tick(100);
        class_3222 h = hunter();
        class_3222 a = hiders().get(0);
        // The hunter at x 40.5 is outside the 16-block radius, while a at x 20.5 is outside it by
        // less.
        place(h, 40.5, 0.5, 0);
        place(a, 20.5, 0.5, 0);
        tick(20);
        // Within 20 ticks the hunter is pulled back to the arena centre at x 0.5.
        assertEquals(0.5, h.method_23317());
        tick(80);
        // After 100 ticks outside the ring, a has lost its prop and is visible again, down to 1
        // health.
        assertNull(mode().propOf(a));
        assertFalse(ClientPhantoms.isHidden(a.method_5667()));
        assertEquals(1, a.method_6032());
        // 25 more ticks outside and a counts as caught: its item is gone and the status shows one
        // hider left.
        tick(25);
        assertTrue(a.method_31548().method_5438(0).method_7960());
        assertTrue(frame().contains("1 hiders left"));
    }

    @Test
    void aRevealedMobHiderIsAMobAgainBackInsideTheRing() {
        play(5, 180, 16);
        tick(100);
        class_3222 a = hiders().get(0);
        class_1308 pig = (class_1308) class_1299.field_6093.method_5883(world());
        world().method_8649(pig);
        // Interacting with the pig makes a's prop a mob, which matters once a comes back into the
        // ring.
        a.interact(pig);
        place(a, 20.5, 0.5, 0);
        tick(100);
        assertNull(mode().propOf(a));
        // Back at the centre, a has a mob prop again within 20 ticks.
        place(a, 0.5, 0.5, 0);
        tick(20);
        assertInstanceOf(class_1308.class, mode().propOf(a));
    }

    @Test
    void playersElsewhereAreGatheredAndHauledIntoTheArenaWorld() {
        start("Alice", "Bob", "Carol");
        ClientNetworking.setModeSetting(ID, "prepare", 5);
        ClientNetworking.setModeSetting(ID, "radius", 16);
        class_3222 carol = player("Carol");
        class_3218 nether = host.server.method_3847(class_1937.field_25180);
        // Carol begins in the nether, outside the arena world, before the mode starts.
        carol.method_14251(nether, 0.5, 64, 0.5, 0, 0);
        toggle("prop_hunt");
        tick(SPIN);
        // The roulette gathers her into world() together with the others.
        assertSame(world(), carol.method_51469());
        tick(100);
        // Sent back to the nether beyond the 16-block radius, she is pulled into world() again
        // within 20 ticks.
        carol.method_14251(nether, 40.5, 64, 0.5, 0, 0);
        tick(20);
        assertSame(world(), carol.method_51469());
    }

    @Test
    void aMissThatEndsTheRoundWithAnotherShotInFlight() {
        play(5);
        tick(100);
        class_3222 h = hunter();
        place(h, 10.5, 10.5, 0);
        // At 1 health, the hunter first sends off a real shot, then a second miss is reported
        // through missForTest while that arrow is still in flight.
        h.method_6033(1);
        h.useItem();
        mode().missForTest(ChallengeManager.get().context(), h,
                new class_1667(world(), h, new class_1799(class_1802.field_8107), null));
        // That miss ends the round, and the phase is expected to be IDLE.
        assertEquals(PropHuntMode.Phase.IDLE, mode().phase());
    }

    @Test
    void caughtHidersTurnGhostsOrHuntersAndTheHuntersWin() {
        play(5);
        tick(100);
        class_3222 h = hunter();
        class_3222 a = hiders().get(0);
        class_3222 b = hiders().get(1);
        // The first shot leaves a at 1 health; the second catches a, emptying slot 0, after which
        // a takes no more damage.
        shoot(h, a);
        assertEquals(1, a.method_6032());
        shoot(h, a);
        assertTrue(a.method_31548().method_5438(0).method_7960());
        assertFalse(a.method_5643(a.method_48923().method_48831(), 5));
        tick(60);
        // 60 ticks after being caught, a has the effect checked here.
        assertTrue(a.method_6059(class_1294.field_5905));
        // With converts set to 1, b is shot twice and is caught as well, taking the hunter's
        // caught count to 2.
        ClientNetworking.setModeSetting(ID, "converts", 1);
        shoot(h, b);
        shoot(h, b);
        assertEquals(2, stat("caught", h));
        client().tick();
        assertInstanceOf(RoundResultScreen.class, client().field_1755);
        // The winners are every player but a, joined with the frame's line break and two-space
        // indent so the lines can be matched as one string.
        String winners = all().stream().filter(p -> p != a).map(p -> p.method_7334().getName()).reduce((x, y) -> x + "\n  " + y).orElseThrow();
        assertTrue(frame().contains("The hunters win!\n  Every hider was caught\n  " + winners + "\n"));
        // At the round's end a loses the effect and Alice gets her diamond back in slot 5.
        assertFalse(a.method_6059(class_1294.field_5905));
        assertTrue(player("Alice").method_31548().method_5438(5).method_31574(class_1802.field_8477));
    }

    @Test
    void theResultScreenWaitsForEveryReaderAtMostEightSeconds() throws InterruptedException {
        // Interval 10 makes the round end within the 200 ticks below with both hiders still free.
        play(5, 10);
        // Taken before the round ends, so the hiders asserted on are the ones from this round.
        List<class_3222> hiders = hiders();
        tick(200);
        for (class_3222 p : hiders) assertEquals(1, stat("survived", p));
        class_437 screen = client().field_1755;
        assertTrue(frame().contains("The hiders win!\n  2 hiders survived"));
        // A space press right after the screen opens is ignored; the same press after a real
        // second closes it, so that delay runs on the wall clock, not on ticks.
        screen.method_25404(GLFW.GLFW_KEY_SPACE, 0, 0);
        assertSame(screen, client().field_1755);
        Thread.sleep(1000);
        screen.method_25404(GLFW.GLFW_KEY_SPACE, 0, 0);
        assertNull(client().field_1755);
        // Bob's and Carol's screens are closed through screenClosed; 40 ticks after Bob's no draw
        // has begun, while 25 ticks after Carol's the draw is shown.
        mode().screenClosed(ChallengeManager.get().context(), player("Bob"));
        tick(40);
        assertFalse(drawing());
        mode().screenClosed(ChallengeManager.get().context(), player("Carol"));
        tick(25);
        assertTrue(drawing());
        // This ends the next round with the result screen up again, and this time nobody closes
        // it.
        tick(SPIN + 195);
        assertInstanceOf(RoundResultScreen.class, client().field_1755);
        // No draw after 159 more ticks but one by 165, so the draw starts even though no reader
        // closed the screen.
        tick(159);
        assertFalse(drawing());
        tick(6);
        assertTrue(drawing());
    }

    @Test
    void onlySurvivalPlayersAreDrawnAndARoundNeedsTwo() {
        start("Alice", "Bob", "Carol");
        class_3222 carol = player("Carol");
        // Carol is put in game mode field_9216 and moved off the spawn before the mode starts.
        carol.method_7336(class_1934.field_9216);
        place(carol, 10.5, 10.5, 0);
        toggle("prop_hunt");
        tick(SPIN);
        // She is neither hunter nor hider, is not moved to the arena, and can still take damage.
        assertFalse(mode().hunts(carol) || mode().propOf(carol) != null);
        assertEquals(new class_2338(10, 64, 10), carol.method_24515());
        assertTrue(carol.method_5643(carol.method_48923().method_48831(), 4));
        // With Bob also switched to field_9220 and the mode turned off and on, only Alice is left,
        // and no draw has begun after 5 ticks.
        player("Bob").method_7336(class_1934.field_9220);
        run("/chaos toggle chaoschallengemod:prop_hunt false");
        toggle("prop_hunt");
        tick(5);
        assertFalse(drawing());
    }

    @Test
    void theWorldIsOffLimitsDuringARound() {
        play(5);
        tick(100);
        class_3222 a = hiders().get(0);
        select(a, 4);
        // During a round a hider can neither use nor break a block in the arena floor.
        assertFalse(a.useBlock(new class_2338(3, 63, 3)));
        assertFalse(a.breakBlock(new class_2338(3, 63, 3)));
        select(hunter(), 1);
        // The hunter cannot drop the item in slot 1.
        assertFalse(hunter().dropSelected());
    }
}
