/*
 * Runs a set of world-changing challenge modes end to end through the ModTestBase helpers. Each
 * test calls start with named players, tunes mode settings with set, enables the mode with toggle,
 * and advances the server with tick. It then checks blocks, entities, status effects, client
 * frames or received messages. Disabling goes through the "/chaos toggle ... false" command, and
 * several tests check that this undoes what the mode changed. The private helpers put, is and mobs
 * read and write the world() that start prepares.
 */
package com.peldefen.chaoschallengemod.modes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldefen.chaoschallengemod.ModTestBase;
import com.peldefen.chaoschallengemod.challenge.loot.CraftingRewrite;
import com.peldefen.chaoschallengemod.challenge.loot.LootHooks;
import com.peldefen.chaoschallengemod.challenge.recipe.BannedRecipes;
import com.peldefen.chaoschallengemod.client.ClientGrimoire;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;
import com.peldefen.chaoschallengemod.client.screen.GrimoireScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.class_1297;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_47;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class EnvModesPart2Test extends ModTestBase {
    /**
     * Nine colour names. removeColors uses each name's index as an x offset and appends "_wool" to
     * get the block id, so "red" becomes red_wool at x 0 and "black" becomes black_wool at x 8.
     */
    private static final List<String> COLOURS =
            List.of("red", "orange", "yellow", "green", "blue", "brown", "white", "gray", "black");

    /**
     * Looks up a block id through class_7923.field_41175 and returns that block's method_9564
     * state. Both put and is build on this lookup.
     */
    private static class_2680 block(String id) {
        return class_7923.field_41175.method_10223(class_2960.method_60656(id)).method_9564();
    }

    /**
     * Writes the state for the id at one position, passing flag value 3 to method_8652.
     */
    private void put(int x, int y, int z, String id) {
        world().method_8652(new class_2338(x, y, z), block(id), 3);
    }

    /**
     * Compares blocks rather than whole states, so any state of the named block counts as a match.
     */
    private boolean is(int x, int y, int z, String id) {
        return world().method_8320(new class_2338(x, y, z)).method_27852(block(id).method_26204());
    }

    /**
     * Collects every active entity that is not a class_1657 instance. The mob-count assertions
     * depend on this filter so the players in the world are not counted.
     */
    private List<class_1297> mobs() {
        return world().activeEntities().stream().filter(e -> !(e instanceof class_1657)).toList();
    }

    @Test
    void mobWaves() {
        // Bob is moved to field_9220 mode. Exactly three mobs still appear with wave_size 3, so
        // the count does not grow with the number of players in the session.
        start("Alice", "Bob");
        player("Bob").method_7336(class_1934.field_9220);
        set("mob_waves", "interval", 5);
        set("mob_waves", "wave_size", 3);
        toggle("mob_waves");
        tick(100);
        List<class_1297> wave = mobs();
        assertEquals(3, wave.size());
        for (class_1297 mob : wave) {
            // Each spawned mob must have a category other than class_1311.field_17715, must lie
            // within 13 blocks of the origin on x and z, and must stand exactly at the field_13203
            // heightmap value of its column.
            assertNotEquals(class_1311.field_17715, mob.method_5864().method_5891());
            assertTrue(Math.abs(mob.method_23317()) <= 13 && Math.abs(mob.method_23321()) <= 13);
            assertEquals(world().method_8624(class_2902.class_2903.field_13203, mob.method_24515().method_10263(),
                    mob.method_24515().method_10260()), (int) mob.method_23318());
        }
        // Disabling the mode must leave every mob from the wave not alive, not just stop new
        // waves.
        run("/chaos toggle chaoschallengemod:mob_waves false");
        assertTrue(wave.stream().noneMatch(class_1297::method_5805));
    }

    @Test
    void mobWavesStopAt120() {
        // Five players with wave_size 30, checked after 100 ticks. The exact total of 120 shows
        // that spawning stops at a ceiling instead of adding whole waves.
        start("Alice", "Bob", "Carol", "Dave", "Eve");
        set("mob_waves", "interval", 5);
        set("mob_waves", "wave_size", 30);
        toggle("mob_waves");
        tick(100);
        assertEquals(120, mobs().size());
    }

    @Test
    void phantomBlocks() {
        start("Alice");
        set("phantom_blocks", "stare_ticks", 10);
        set("phantom_blocks", "gone", 1);
        // The gold block sits at x 0, y 65, z 3. After 12 ticks, which is more than stare_ticks of
        // 10, it must be air. After 20 more ticks, with gone set to 1, it must be back.
        put(0, 65, 3, "gold_block");
        toggle("phantom_blocks");
        tick(12);
        assertTrue(is(0, 65, 3, "air"));
        tick(20);
        assertTrue(is(0, 65, 3, "gold_block"));
    }

    @Test
    void phantomBlocksSparesContainersAndRestoresOnDisable() {
        start("Alice");
        set("phantom_blocks", "stare_ticks", 10);
        // A chest at the same spot survives the stare. Replacing it with gold_block through put
        // then makes the same spot vanish after another 12 ticks. Disabling the mode then restores
        // the gold block right away, without another tick.
        put(0, 65, 3, "chest");
        toggle("phantom_blocks");
        tick(12);
        assertTrue(is(0, 65, 3, "chest"));
        put(0, 65, 3, "gold_block");
        tick(12);
        assertTrue(is(0, 65, 3, "air"));
        run("/chaos toggle chaoschallengemod:phantom_blocks false");
        assertTrue(is(0, 65, 3, "gold_block"));
    }

    @Test
    void randomCrafting() {
        start("Alice");
        class_3222 alice = player("Alice");
        toggle("random_crafting");
        List<class_1792> crafted = List.of(class_1802.field_8600, class_1802.field_8810, class_1802.field_8106);
        // Each crafted item is rewritten as a stack of 4. The resulting list of item kinds must
        // differ from the input list.
        List<class_1799> results = crafted.stream().map(i -> CraftingRewrite.rewrite(alice, new class_1799(i, 4))).toList();
        assertNotEquals(crafted, results.stream().map(class_1799::method_7909).toList());
        for (int i = 0; i < crafted.size(); i++) {
            // Rewriting the same input again must give the same item, so the mapping stays fixed
            // once chosen. The count is clamped to the new item's method_7914 limit: a result
            // whose limit is 1 keeps 1 of the 4, while one with a limit of at least 4 keeps all 4.
            class_1799 again = CraftingRewrite.rewrite(alice, new class_1799(crafted.get(i), 4));
            assertEquals(results.get(i).method_7909(), again.method_7909());
            assertEquals(Math.min(4, again.method_7914()), again.method_7947());
        }
        run("/chaos toggle chaoschallengemod:random_crafting false");
        // With the mode off, the rewrite returns the input item unchanged.
        assertEquals(class_1802.field_8600, CraftingRewrite.rewrite(alice, new class_1799(class_1802.field_8600, 4)).method_7909());
    }

    @Test
    void randomDrops() {
        start("Alice");
        toggle("random_drops");
        List<class_1792> kinds = List.of(class_1802.field_8713, class_1802.field_8600, class_1802.field_8810);
        List<class_1799> drops = new ArrayList<>(kinds.stream().map(class_1799::new).toList());
        // Block-loot context built from coal_ore, an origin position, an empty tool stack and
        // Alice. At least one of the three drops must change kind.
        LootHooks.rewrite(drops, class_47.ofBlock(world(), block("coal_ore"), class_243.field_1353, class_1799.field_8037,
                player("Alice")));
        assertNotEquals(kinds, drops.stream().map(class_1799::method_7909).toList());
        List<class_1799> mobDrops = new ArrayList<>(List.of(new class_1799(class_1802.field_8713)));
        // A class_1299.field_6051 entity context turns field_8713 into the same item the block
        // context produced. This shows block and entity drops share one mapping.
        LootHooks.rewrite(mobDrops, class_47.ofEntity(world(), class_1299.field_6051.method_5883(world()), null));
        assertEquals(drops.get(0).method_7909(), mobDrops.get(0).method_7909());
        List<class_1799> other = new ArrayList<>(List.of(new class_1799(class_1802.field_8713)));
        // An entity context built from a class_1542 leaves the drop untouched, so that entity type
        // is exempt from the rewrite.
        LootHooks.rewrite(other, class_47.ofEntity(world(), new class_1542(class_1299.field_6052, world()), null));
        assertEquals(class_1802.field_8713, other.get(0).method_7909());
        run("/chaos toggle chaoschallengemod:random_drops false");
        List<class_1799> after = new ArrayList<>(List.of(new class_1799(class_1802.field_8713)));
        LootHooks.rewrite(after, class_47.ofEntity(world(), class_1299.field_6051.method_5883(world()), null));
        assertEquals(class_1802.field_8713, after.get(0).method_7909());
    }

    @Test
    void randomTimeRate() throws InterruptedException {
        start("Alice", "Bob");
        player("Bob").method_7336(class_1934.field_9220);
        set("random_time_rate", "interval", 3);
        set("random_time_rate", "min_rate", 45);
        set("random_time_rate", "max_rate", 45);
        toggle("random_time_rate");
        // The test sleeps 3000 ms of real time before a single tick, so the mode with interval 3
        // has wall-clock time to pass rather than ticks.
        Thread.sleep(3000);
        tick(1);
        // min_rate and max_rate are both 45, so the chosen rate is fixed, and the server's
        // method_54748 must report 45.
        assertEquals(45f, host.server.method_54833().method_54748());
        // Alice gets class_1294.field_5904 at amplifier 2 for at least 3 × 45 = 135 ticks. Bob, in
        // field_9220 mode, gets no such effect.
        assertEquals(2, player("Alice").method_6112(class_1294.field_5904).method_5578());
        assertTrue(player("Alice").method_6112(class_1294.field_5904).method_5584() >= 3 * 45);
        assertNull(player("Bob").method_6112(class_1294.field_5904));
        assertTrue(received("Alice").contains("actionbar: Time now runs at 45 ticks per second"));
    }

    @Test
    void randomTimeRateSlowsAndRestores() throws InterruptedException {
        start("Alice");
        set("random_time_rate", "interval", 3);
        set("random_time_rate", "min_rate", 10);
        set("random_time_rate", "max_rate", 10);
        toggle("random_time_rate");
        Thread.sleep(3000);
        tick(1);
        // A rate of 10, below the normal 20, gives class_1294.field_5909 at amplifier 1 instead of
        // the effect used for a faster rate.
        assertEquals(1, player("Alice").method_6112(class_1294.field_5909).method_5578());
        // Turning the mode off must restore a rate of 20 and remove the slowing effect in the same
        // command.
        run("/chaos toggle chaoschallengemod:random_time_rate false");
        assertEquals(20f, host.server.method_54833().method_54748());
        assertNull(player("Alice").method_6112(class_1294.field_5909));
    }

    @Test
    void removeColors() {
        start("Alice");
        host.server.method_3760().method_14608(2);
        set("remove_colors", "interval", 5);
        set("remove_colors", "grace", 10);
        for (int i = 0; i < COLOURS.size(); i++) {
            // Lays the nine wool blocks at x 0 to 8, y 70, z 5, in COLOURS order.
            put(i, 70, 5, COLOURS.get(i) + "_wool");
        }
        toggle("remove_colors");
        // Waits 100 + 129 + 200 + 70 = 499 ticks in total. Exactly one colour's wool must have
        // turned to air by then.
        tick(100 + 129 + 200 + 70);
        List<String> gone = COLOURS.stream().filter(c -> is(COLOURS.indexOf(c), 70, 5, "air")).toList();
        assertEquals(1, gone.size());
        String colour = gone.get(0);
        // Builds the expected message from the vanished colour by capitalizing its first letter,
        // so "gray" must appear as "actionbar: Gray is gone". The full received text is passed as
        // the failure message.
        assertTrue(received("Alice").lines().anyMatch(l -> l.startsWith("actionbar: "
                + Character.toUpperCase(colour.charAt(0)) + colour.substring(1) + " is gone")), received("Alice"));
    }

    @Test
    void removeRecipes() {
        start("Alice");
        class_3222 alice = player("Alice");
        toggle("remove_recipes");
        tick(20);
        // The first break after 20 ticks must report "(1 lost)" in chat and show "Recipe lost!" in
        // the client frame.
        alice.breakBlock(new class_2338(3, 63, 3));
        assertTrue(received("Alice").contains("(1 lost)"));
        assertTrue(frame().contains("Recipe lost!"), frame());
        run("/chaos grimorio");
        // "/chaos grimorio" must leave the client showing a GrimoireScreen. ClientGrimoire row 0
        // then names the lost recipe and its level cost.
        GrimoireScreen screen = (GrimoireScreen) client().field_1755;
        class_2960 lost = ClientGrimoire.idAt(0);
        // BannedRecipes.asking(alice) is called right before each isBanned check in these tests.
        BannedRecipes.asking(alice);
        assertTrue(BannedRecipes.isBanned(lost));
        int cost = ClientGrimoire.costAt(0);
        // Alice is given cost + 1 levels. After the click buys the recipe back, exactly 1 level
        // must remain, so the purchase takes exactly the listed cost.
        alice.method_7316(cost + 1);
        tick(1);
        class_332.Entry item = client().renderFrame().entries().stream()
                .filter(e -> e.kind().equals("item")).findFirst().orElseThrow();
        // Clicks eight pixels right of and below the first rendered "item" entry, with button 0,
        // on the open screen.
        screen.method_25402(item.x() + 8, item.y() + 8, 0);
        assertFalse(BannedRecipes.isBanned(lost));
        assertEquals(1, alice.field_7520);
        // One client tick must bring the recovered-recipe list to zero entries and show the
        // empty-list text.
        client().tick();
        assertEquals(0, ClientGrimoire.size());
        assertTrue(frame().contains("You haven't lost any recipes"));
    }

    @Test
    void removeRecipesRules() {
        start("Alice", "Bob");
        class_3222 alice = player("Alice");
        player("Bob").method_7336(class_1934.field_9220);
        // Before the mode is enabled, the grimoire command only answers that the mode isn't
        // running.
        run("/chaos grimorio");
        assertTrue(received("Alice").contains("isn't running"));
        set("remove_recipes", "interval", 5);
        toggle("remove_recipes");
        player("Bob").breakBlock(new class_2338(3, 63, 3));
        // Bob is in field_9220 mode, and his break must not trigger the forgotten-recipe message.
        assertFalse(received("Bob").contains("Recipe forgotten"));
        alice.breakBlock(new class_2338(4, 63, 4));
        tick(100);
        // After Alice's break and 100 ticks, the grimoire screen must already be open on the
        // client without any command.
        assertTrue(client().field_1755 instanceof GrimoireScreen);
        class_2960 lost = ClientGrimoire.idAt(0);
        // With no levels bought, a recovery request is refused with an action-bar line that quotes
        // the cost of row 0, and the recipe stays banned.
        ClientNetworking.requestRecoverRecipe(lost);
        assertTrue(received("Alice").contains("actionbar: You need " + ClientGrimoire.costAt(0) + " levels to buy that back"));
        BannedRecipes.asking(alice);
        assertTrue(BannedRecipes.isBanned(lost));
        // Disabling the mode clears every ban and announces the restore.
        run("/chaos toggle chaoschallengemod:remove_recipes false");
        assertFalse(BannedRecipes.isBanned(lost));
        assertTrue(received("Alice").contains("Every recipe has been restored!"));
    }

    @Test
    void risingChunks() {
        start("Alice");
        class_3222 alice = player("Alice");
        toggle("rising_chunks");
        // Two blocks are broken at x 5 and 6 in the chunk column covering x 0 to 15.
        alice.breakBlock(new class_2338(5, 63, 5));
        alice.breakBlock(new class_2338(6, 63, 5));
        tick(12);
        // That chunk column now reads 68 at x 8, z 8, and one lower at the broken column x 5, z 5.
        // Column x 20 lies in the next chunk and keeps 64, and Alice has been lifted to y 68.
        assertEquals(68, world().method_8624(class_2902.class_2903.field_13197, 8, 8));
        assertEquals(67, world().method_8624(class_2902.class_2903.field_13197, 5, 5));
        assertEquals(64, world().method_8624(class_2902.class_2903.field_13197, 20, 8));
        assertEquals(68.0, alice.method_23318());
    }

    @Test
    void risingJump() {
        start("Alice");
        class_3222 alice = player("Alice");
        toggle("rising_jump");
        tick(1);
        for (int jump = 1; jump <= 3; jump++) {
            // Each of the three jumps is followed by 20 ticks. After three jumps, field_5913 has
            // amplifier 1 while the action bar reads "Jump Boost 3".
            alice.method_6043();
            tick(20);
        }
        assertEquals(1, alice.method_6112(class_1294.field_5913).method_5578());
        assertTrue(received("Alice").contains("actionbar: Jump Boost 3"));
    }

    @Test
    void risingJumpCancelsFallDamageAndCaps() {
        start("Alice");
        class_3222 alice = player("Alice");
        set("rising_jump", "max_level", 2);
        toggle("rising_jump");
        tick(1);
        for (int jump = 1; jump <= 3; jump++) {
            alice.method_6043();
            tick(20);
        }
        assertEquals(0, alice.method_6112(class_1294.field_5913).method_5578());
        float health = alice.method_6032();
        // Damage from the fall source is refused and leaves health unchanged, while a generic
        // source of the same amount of 4 still applies.
        assertFalse(alice.method_5643(alice.method_48923().fall(), 4));
        assertEquals(health, alice.method_6032());
        assertTrue(alice.method_5643(alice.method_48923().generic(), 4));
    }

    @Test
    void risingWater() {
        start("Alice", "Bob");
        class_3222 bob = player("Bob");
        bob.method_7336(class_1934.field_9220);
        // Bob is in field_9220 mode and placed at x 100.5, far outside radius 16. The air at x 100
        // shows no water is placed around him.
        bob.method_5808(100.5, 64, 0.5, 0, 0);
        set("rising_water", "interval", 5);
        set("rising_water", "radius", 16);
        put(3, 64, 3, "gold_block");
        toggle("rising_water");
        tick(101);
        // Water reaches (16, 64, -16) but not (17, 64, 0). The fill therefore covers a square of
        // half-width 16, corners included, and the gold block at (3, 64, 3) is not replaced.
        assertTrue(is(0, 64, 0, "water") && is(16, 64, -16, "water") && is(3, 64, 3, "gold_block"));
        assertTrue(is(17, 64, 0, "air") && is(100, 64, 0, "air") && is(0, 65, 0, "air"));
        // After another 100 ticks, the level reaches y 65, and the action bar announces the new Y.
        tick(100);
        assertTrue(is(0, 65, 0, "water"));
        assertTrue(received("Alice").contains("actionbar: The water rose to Y 65"));
    }

    @Test
    void shrinkingWorld() {
        start("Alice");
        set("shrinking_world", "interval", 5);
        set("shrinking_world", "radius", 3);
        toggle("shrinking_world");
        tick(100 + 80);
        // With radius 3, x 53 lies in chunk column 3 (48 to 63) and (-48, -48) in chunk column -3.
        // Both are cleared, the latter down to y -64. Column x 37, in chunk column 2, keeps stone.
        assertTrue(is(3 * 16 + 5, 10, 5, "air") && is(-3 * 16, -64, -3 * 16, "air"));
        assertTrue(is(2 * 16 + 5, 10, 5, "stone"));
        // After another 180 ticks, chunk column 2 is still stone.
        tick(180);
        assertTrue(is(2 * 16 + 5, 10, 5, "stone"));
    }

    @Test
    void stepOnColor() {
        start("Alice", "Bob");
        set("step_on_color", "interval", 5);
        toggle("step_on_color");
        tick(100 + 129 + 20);
        String line = received("Alice").lines().filter(l -> l.startsWith("actionbar: Stand on ")).findFirst().orElseThrow();
        // Cuts the colour name between the 20-character prefix "actionbar: Stand on " and the next
        // colon, searched from index 11. For a line "actionbar: Stand on Red: …" this yields
        // "red", so Alice's block becomes red_wool.
        String colour = line.substring("actionbar: Stand on ".length(), line.indexOf(':', 11)).toLowerCase();
        put(10, 63, 10, colour + "_wool");
        // Bob's block is another colour: black_wool when the target is white, white_wool
        // otherwise. This guarantees that his block does not match.
        put(-10, 63, -10, colour.equals("white") ? "black_wool" : "white_wool");
        player("Alice").method_5808(10.5, 64, 10.5, 0, 0);
        player("Bob").method_5808(-9.5, 64, -9.5, 0, 0);
        // After 300 ticks, only the player standing on the matching wool survives, and Alice gets
        // "Safe!".
        tick(300);
        assertTrue(player("Alice").method_5805());
        assertFalse(player("Bob").method_5805());
        assertTrue(received("Alice").contains("actionbar: Safe!"));
    }

    @Test
    void sunBurns() {
        start("Alice");
        toggle("sun_burns");
        tick(10);
        assertTrue(player("Alice").method_5809());
        assertTrue(received("Alice").contains("actionbar: The sun burns you!"));
    }

    @Test
    void sunBurnsSparesCoverRainAndNight() {
        start("Alice");
        class_3222 alice = player("Alice");
        toggle("sun_burns");
        // Three setups each leave Alice not burning after 10 ticks: stone placed above at y 70, a
        // method_27910 call, and a second method_27910 call together with method_29199(18000). The
        // stone is removed first, so only the later calls apply in those checks.
        put(0, 70, 0, "stone");
        tick(10);
        assertFalse(alice.method_5809());
        put(0, 70, 0, "air");
        world().method_27910(0, 6000, true, false);
        tick(10);
        assertFalse(alice.method_5809());
        world().method_27910(6000, 0, false, false);
        world().method_29199(18000);
        tick(10);
        assertFalse(alice.method_5809());
    }

    @Test
    void timedRandomInventory() {
        start("Alice", "Bob");
        player("Bob").method_7336(class_1934.field_9220);
        set("timed_random_inventory", "interval", 5);
        toggle("timed_random_inventory");
        tick(100);
        // After 100 ticks, every slot of Alice's field_7547 list must be filled.
        List<class_1799> main = player("Alice").method_31548().field_7547;
        assertTrue(main.stream().noneMatch(class_1799::method_7960));
        // Joins the names of the first three slots with ", " and ends the announcement with "…".
        // Names "Stone", "Dirt", "Sand" would give "New inventory in 3 s: Stone, Dirt, Sand…".
        String preview = IntStream.range(0, 3).mapToObj(i -> main.get(i).method_7964().getString())
                .reduce((a, b) -> a + ", " + b).orElseThrow();
        assertTrue(received("Alice").contains("actionbar: New inventory in 3 s: " + preview + "…"), received("Alice"));
        // Bob, in field_9220 mode, keeps a fully empty main inventory.
        assertTrue(player("Bob").method_31548().field_7547.stream().allMatch(class_1799::method_7960));
    }

    @Test
    void vanishingPath() {
        start("Alice");
        set("vanishing_path", "delay", 1);
        toggle("vanishing_path");
        tick(26);
        // With delay 1, after 26 ticks the column under Alice is air at both y 63 and y 59, while
        // y 58 is still stone.
        assertTrue(is(0, 63, 0, "air") && is(0, 59, 0, "air"));
        assertTrue(is(0, 58, 0, "stone"));
    }

    @Test
    void vanishingPathSparesBedrockAndCreative() {
        start("Alice", "Bob");
        class_3222 bob = player("Bob");
        bob.method_7336(class_1934.field_9220);
        bob.method_5808(20.5, 64, 20.5, 0, 0);
        set("vanishing_path", "delay", 1);
        set("vanishing_path", "depth", 384);
        toggle("vanishing_path");
        tick(26);
        assertTrue(is(0, -63, 0, "air") && is(0, -64, 0, "bedrock"));
        assertTrue(is(20, 63, 20, "stone"));
    }

    @Test
    void veinMining() {
        start("Alice");
        for (int x = 0; x < 5; x++) {
            // The ore alternates z 5 and z 6 as x goes from 5 to 9, so neighbouring ores touch
            // only diagonally. The vein search must follow diagonal neighbours to clear all five.
            put(5 + x, 70, 5 + x % 2, "coal_ore");
        }
        put(4, 70, 5, "stone");
        toggle("vein_mining");
        player("Alice").breakBlock(new class_2338(5, 70, 5));
        tick(8);
        assertTrue(IntStream.range(0, 5).allMatch(x -> is(5 + x, 70, 5 + x % 2, "air")));
        // The stone right next to the first ore stays, and exactly four class_1542 entities remain
        // afterwards.
        assertTrue(is(4, 70, 5, "stone"));
        assertEquals(4, world().activeEntities().stream().filter(e -> e instanceof class_1542).count());
    }

    @Test
    void veinMiningLimitFollowsTool() {
        start("Alice");
        class_3222 alice = player("Alice");
        set("vein_mining", "base", 1);
        for (int x = 0; x < 10; x++) {
            put(5 + x, 70, 5, "coal_ore");
        }
        toggle("vein_mining");
        alice.breakBlock(new class_2338(5, 70, 5));
        tick(8);
        // With base 1, breaking x 5 also clears x 6 but stops before x 7, which is one extra
        // block.
        assertTrue(is(6, 70, 5, "air") && is(7, 70, 5, "coal_ore"));
        // Puts class_1802.field_8647 into the selected slot, given by field_7545. Breaking x 7
        // then also clears x 8 and x 9 and stops at x 10, which is two extra blocks.
        alice.method_31548().method_5447(alice.method_31548().field_7545, new class_1799(class_1802.field_8647));
        alice.breakBlock(new class_2338(7, 70, 5));
        tick(8);
        assertTrue(is(9, 70, 5, "air") && is(10, 70, 5, "coal_ore"));
    }

    @Test
    void wanderingTeleport() {
        start("Alice", "Bob");
        class_3222 alice = player("Alice");
        player("Bob").method_7336(class_1934.field_9220);
        set("wandering_teleport", "interval", 5);
        set("wandering_teleport", "radius", 50);
        toggle("wandering_teleport");
        tick(100);
        // With radius 50, the bound of 51 allows for the half-block offset of the player's
        // position. Her y must equal the field_13203 heightmap value of her landing column.
        assertTrue(Math.abs(alice.method_23317()) <= 51 && Math.abs(alice.method_23321()) <= 51);
        assertEquals(world().method_8624(class_2902.class_2903.field_13203, alice.method_24515().method_10263(),
                alice.method_24515().method_10260()), alice.method_23318());
        // The method_5655 flag is set right after the teleport and cleared 60 ticks later. Bob, in
        // field_9220 mode, stays at x 0.5.
        assertTrue(alice.method_5655());
        assertEquals(0.5, player("Bob").method_23317());
        tick(60);
        assertFalse(alice.method_5655());
    }

    @Test
    void wanderingTeleportClearsTheProtectionOfAPlayerWhoLeaves() {
        start("Alice");
        set("wandering_teleport", "interval", 5);
        toggle("wandering_teleport");
        tick(100);
        class_3222 alice = player("Alice");
        assertTrue(alice.method_5655());
        // When a player quits, the method_5655 flag is cleared at once, before its usual timeout.
        host.server.quitPlayer(alice);
        assertFalse(alice.method_5655());
    }
}
