/*
 * Runs the first set of environment modes, one behaviour per test, through start, toggle, set,
 * tick and player actions such as breakBlock, placeBlock and useBlock. The assertions assume a
 * flat world of stone up to y 63 over bedrock at y -64, with Alice standing at (0.5, 64, 0.5).
 * Most modes get a working case and a second case in which settings are clamped, protected blocks
 * are spared or a creative Bob is ignored. Loot modes are driven by handing a stack to
 * LootHooks.rewrite with a context built here instead of breaking real blocks.
 */
package com.peldefen.chaoschallengemod.modes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.ModTestBase;
import com.peldefen.chaoschallengemod.challenge.loot.LootHooks;
import com.peldefen.chaoschallengemod.challenge.modes.BreakSpawnsMobMode;
import com.peldefen.chaoschallengemod.challenge.modes.ChainMiningMode;
import com.peldefen.chaoschallengemod.challenge.modes.DisastersMode;
import com.peldefen.chaoschallengemod.challenge.modes.GravityBurstsMode;
import com.peldefen.chaoschallengemod.challenge.modes.LoseControlsMode;
import com.peldefen.chaoschallengemod.challenge.modes.MobTowerMode;
import com.peldefen.chaoschallengemod.client.input.ClientControlLock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1322;
import net.minecraft.class_1538;
import net.minecraft.class_1540;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_47;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The first half of the ENVIRONMENT modes, each switched on and triggered through the stand-in game. */
class EnvModesPart1Test extends ModTestBase {
    /**
     * Compared by equality in the assertions: the floor at y 63 reads STONE and y -64 reads
     * BEDROCK unless a test changes them.
     */
    private static final class_2680 STONE = class_2246.field_10340.method_9564();
    private static final class_2680 BEDROCK = class_2246.field_9987.method_9564();

    /**
     * Uses the same chaos toggle command a player would, rather than a direct call, so switching
     * off goes through the command path.
     */
    private void off(String mode) {
        run("/chaos toggle chaoschallengemod:" + mode + " false");
    }

    private class_2680 at(int x, int y, int z) {
        return world().method_8320(new class_2338(x, y, z));
    }

    private void put(int x, int y, int z, class_2680 state) {
        world().method_8652(new class_2338(x, y, z), state, 3);
    }

    /**
     * Looks the path up in the registry under the default namespace and takes its default state;
     * items are looked up the same way below.
     */
    private static class_2680 block(String path) {
        return class_7923.field_41175.method_10223(class_2960.method_60656(path)).method_9564();
    }

    private static class_1792 item(String path) {
        return class_7923.field_41178.method_10223(class_2960.method_60656(path));
    }

    private void creative(String name) {
        player(name).method_7336(class_1934.field_9220);
    }

    private void moveTo(String name, double x, double y, double z) {
        player(name).method_14251(world(), x, y, z, 0.0F, 0.0F);
    }

    /**
     * A cube of half-width r around the point, matching every entity of the given type.
     */
    private <T extends class_1297> List<T> near(Class<T> type, double x, double y, double z, double r) {
        return world().method_8390(type, new class_238(x - r, y - r, z - r, x + r, y + r, z + r), e -> true);
    }

    /**
     * Sums counts across stacks, so one stack of 2 and two stacks of 1 both give 2.
     */
    private static int total(List<class_1799> stacks) {
        return stacks.stream().mapToInt(class_1799::method_7947).sum();
    }

    private List<class_1799> blockLoot(class_1799 stack) {
        List<class_1799> drops = new ArrayList<>(List.of(stack));
        // The stack is rewritten in place as loot of a stone block at (0, 63, 0) broken by Alice
        // with an empty tool stack, and the changed list is returned.
        LootHooks.rewrite(drops, class_47.ofBlock(world(), STONE, new class_243(0, 63, 0), class_1799.field_8037, player("Alice")));
        return drops;
    }

    // ---- absurd_enchants ----

    @Test
    void absurdEnchantsEnchantsCraftedItemsAndLoot() {
        start("Alice");
        toggle("absurd_enchants");
        // A crafted stick must carry between 1 and 5 enchantments, each at a level from 1 to 50,
        // and cobblestone from block loot must come out enchanted too.
        Map<?, Integer> enchantments = player("Alice").craft(class_2960.method_60656("stick")).getEnchantments();
        assertTrue(enchantments.size() >= 1 && enchantments.size() <= 5, enchantments::toString);
        assertTrue(enchantments.values().stream().allMatch(level -> level >= 1 && level <= 50));
        assertFalse(blockLoot(new class_1799(item("cobblestone"))).get(0).getEnchantments().isEmpty());
    }

    @Test
    void absurdEnchantsSettingsClampAndDisableStopsLoot() {
        start("Alice");
        set("absurd_enchants", "count", 0);
        set("absurd_enchants", "max_level", 0);
        toggle("absurd_enchants");
        Map<?, Integer> enchantments = player("Alice").craft(class_2960.method_60656("stick")).getEnchantments();
        // count and max_level of 0 are raised to 1, giving exactly one enchantment at level 1;
        // once the mode is off, loot comes out plain.
        assertEquals(List.of(1), List.copyOf(enchantments.values()));
        off("absurd_enchants");
        assertTrue(blockLoot(new class_1799(item("cobblestone"))).get(0).getEnchantments().isEmpty());
    }

    // ---- break_spawns_mob ----

    @Test
    void breakSpawnsMobSpawnsAHostileWhereTheBlockWasUntilTheModeEnds() {
        start("Alice");
        toggle("break_spawns_mob");
        assertTrue(player("Alice").breakBlock(new class_2338(3, 63, 3)));
        // The mob appears on the very block position that was broken, and summonedCount tracks it.
        List<class_1308> mobs = world().method_8390(class_1308.class, new class_238(new class_2338(3, 63, 3)), e -> true);
        assertEquals(1, mobs.size());
        assertEquals(new class_2338(3, 63, 3), mobs.get(0).method_24515());
        assertEquals(1, ((BreakSpawnsMobMode) mode("break_spawns_mob")).summonedCount());
        assertTrue(received("Alice").contains("came out of the block!"));
        off("break_spawns_mob");
        // Switching the mode off removes the summoned mob.
        assertFalse(mobs.get(0).method_5805());
    }

    @Test
    void breakSpawnsMobIgnoresNonParticipants() {
        start("Alice", "Bob");
        creative("Bob");
        toggle("break_spawns_mob");
        assertTrue(player("Bob").breakBlock(new class_2338(3, 63, 3)));
        // Bob's break as a creative player leaves no mob within 2 blocks.
        assertTrue(near(class_1308.class, 3.5, 63, 3.5, 2).isEmpty());
    }

    // ---- chain_mining ----

    @Test
    void chainMiningCracksThenBreaksANeighbourAndDoublesTheMultiplier() {
        start("Alice");
        toggle("chain_mining");
        player("Alice").breakBlock(new class_2338(5, -63, 5));
        tick(1);
        // One tick after breaking (5, -63, 5), the block above has crack stage 0 in breakingInfo,
        // and five ticks later it is air. Bedrock below and the stone above it are untouched, and
        // the multiplier goes from 1 to 2.
        assertEquals(Map.of(new class_2338(5, -62, 5), 0), world().breakingInfo);
        tick(5);
        assertTrue(at(5, -62, 5).method_26215());
        assertEquals(BEDROCK, at(5, -64, 5));
        assertEquals(STONE, at(5, -61, 5));
        assertEquals(2, ((ChainMiningMode) mode("chain_mining")).multiplierOf(player("Alice").method_5667()));
    }

    @Test
    void chainMiningKneeAndStepSettingsAndParticipantsOnly() {
        start("Alice", "Bob");
        creative("Bob");
        set("chain_mining", "knee", 0);
        set("chain_mining", "step", 3);
        toggle("chain_mining");
        ChainMiningMode mode = mode("chain_mining");
        player("Alice").breakBlock(new class_2338(5, 60, 5));
        player("Bob").breakBlock(new class_2338(9, 60, 9));
        // With step 3 (and knee 0), one break lifts Alice's multiplier to 4, while creative Bob
        // stays at 1 and only Alice's chain is pending.
        assertEquals(4, mode.multiplierOf(player("Alice").method_5667()));
        assertEquals(1, mode.multiplierOf(player("Bob").method_5667()));
        assertEquals(1, mode.pendingChains());
    }

    // ---- chunk_random_blocks ----

    @Test
    void chunkRandomBlocksTurnsANewChunkIntoOneBlock() {
        start("Alice", "Bob");
        creative("Bob");
        toggle("chunk_random_blocks");
        // Alice goes into chunk x 1 and creative Bob into chunk x -1, so only Alice's chunk should
        // change.
        moveTo("Alice", 16.5, 64, 0.5);
        moveTo("Bob", -15.5, 64, 0.5);
        tick(40);
        class_2680 chosen = at(16, 63, 0);
        // Points from near the bottom, the middle and the top of chunk x 1 all hold the chosen
        // block, while bedrock at y -64 and air at y 64 are kept.
        for (int[] p : new int[][] {{31, -63, 15}, {20, 0, 7}, {16, 63, 15}}) {
            assertEquals(chosen, at(p[0], p[1], p[2]));
        }
        assertEquals(BEDROCK, at(16, -64, 0));
        assertTrue(at(16, 64, 0).method_26215());
        assertTrue(received("Alice").contains("This chunk turned into " + chosen.method_26204().method_9518().getString()));
        // Bob's chunk still has its stone floor.
        assertEquals(STONE, at(-16, 63, 0));
    }

    @Test
    void chunkRandomBlocksTransformsEachChunkOnce() {
        start("Alice");
        toggle("chunk_random_blocks");
        moveTo("Alice", 16.5, 64, 0.5);
        tick(1);
        moveTo("Alice", 0.5, 64, 0.5);
        tick(1);
        moveTo("Alice", 16.5, 64, 0.5);
        tick(1);
        // Three moves over two chunks give two messages, so a chunk is transformed once and a
        // second visit does nothing.
        assertEquals(2, player("Alice").received.stream().filter(m -> m.contains("This chunk turned into")).count());
    }

    // ---- chunk_random_inventory ----

    @Test
    void chunkRandomInventoryRefillsTheMainInventoryOfParticipants() {
        start("Alice", "Bob");
        creative("Bob");
        toggle("chunk_random_inventory");
        // The item in the field_5810 hand must still be the shield after the refill, so only the
        // main list field_7547 is replaced.
        player("Alice").method_6122(class_1268.field_5810, new class_1799(item("shield")));
        moveTo("Alice", 16.5, 64, 0.5);
        moveTo("Bob", 16.5, 64, 0.5);
        tick(1);
        assertTrue(player("Alice").method_31548().field_7547.stream().noneMatch(class_1799::method_7960));
        assertEquals(item("shield"), player("Alice").method_6079().method_7909());
        assertTrue(received("Alice").contains("New chunk, new inventory!"));
        // Bob stood in the same new chunk but, as a creative player, keeps an empty main list.
        assertTrue(player("Bob").method_31548().field_7547.stream().allMatch(class_1799::method_7960));
    }

    // ---- copy_to_chunks ----

    @Test
    void copyToChunksCopiesBreaksAndPlacementsIntoTheChunksAround() {
        start("Alice");
        toggle("copy_to_chunks");
        class_3222 alice = player("Alice");
        alice.breakBlock(new class_2338(3, 63, 3));
        alice.useBlock(new class_2338(5, 63, 5));
        alice.placeBlock(new class_2338(5, 64, 5), block("oak_planks"));
        tick(1);
        // The break at (3, 63, 3) reappears at (19, 63, 3) and (-13, 63, -29), and the placement
        // at (5, 64, 5) at (21, 64, 5) and (-11, 64, 37). Every offset is a multiple of 16, so the
        // position within the chunk is kept.
        assertTrue(at(19, 63, 3).method_26215());
        assertTrue(at(-13, 63, -29).method_26215());
        assertEquals(block("oak_planks"), at(21, 64, 5));
        assertEquals(block("oak_planks"), at(-11, 64, 37));
    }

    @Test
    void copyToChunksReachesEveryOtherChunkSparesProtectedBlocksAndIgnoresNonParticipants() {
        start("Alice", "Bob");
        creative("Bob");
        toggle("copy_to_chunks");
        put(19, 60, 3, BEDROCK);
        player("Alice").breakBlock(new class_2338(3, 60, 3));
        player("Alice").breakBlock(new class_2338(35, 50, 3));
        player("Bob").breakBlock(new class_2338(7, 50, 7));
        tick(1);
        // The copy target (19, 60, 3) is bedrock and survives. The break at (3, 60, 3) also
        // reaches (35, 60, 3), two chunks away, and Bob's creative break at (7, 50, 7) is not
        // copied to (23, 50, 7).
        assertEquals(BEDROCK, at(19, 60, 3));
        assertTrue(at(35, 60, 3).method_26215());
        assertEquals(STONE, at(23, 50, 7));
    }

    // ---- disasters ----

    private boolean struck(class_3222 player) {
        // Struck means either effect is present or a non-player entity is within 8 blocks of the
        // player's box.
        return player.method_6059(class_1294.field_5919) || player.method_6059(class_1294.field_5906)
                || !world().method_8333(player, player.method_5829().method_1014(8), e -> !(e instanceof class_1657)).isEmpty();
    }

    @Test
    void disastersStrikeEachParticipantAfterTheWheel() {
        start("Alice", "Bob");
        creative("Bob");
        moveTo("Bob", 100.5, 64, 100.5);
        set("disasters", "interval", 5);
        toggle("disasters");
        tick(100);
        // With interval 5, one disaster is pending after 100 ticks; it hits Alice 129 ticks later,
        // not at 128, and creative Bob far away is not touched.
        assertEquals(1, ((DisastersMode) mode("disasters")).pendingCount());
        tick(128);
        assertFalse(struck(player("Alice")));
        tick(1);
        assertTrue(struck(player("Alice")));
        assertFalse(struck(player("Bob")));
    }

    @Test
    void disastersLightningHurtsItsVictim() {
        start("Alice");
        set("disasters", "interval", 5);
        toggle("disasters");
        class_3222 alice = player("Alice");
        // Alice is set back to 20 every tick until a bolt lands within 4 blocks, so damage from
        // earlier disasters does not count; the 20,000 tick bound keeps the loop finite.
        for (int t = 0; t < 20_000 && near(class_1538.class, alice.method_23317(), alice.method_23318(), alice.method_23321(), 4).isEmpty(); t++) {
            alice.method_6033(20.0F);
            tick(1);
        }
        tick(1);
        // One tick after the bolt appears, the value is below 20.
        assertTrue(alice.method_6032() < 20.0F);
    }

    // ---- double_drops ----

    @Test
    void doubleDropsDoublesEachBlockDropAfterTheFirstAndCountsMobsApart() {
        start("Alice");
        toggle("double_drops");
        // Successive block drops are multiplied by 1, 2 and then 4: the third 64-stack becomes
        // four stacks of 64.
        assertEquals(1, total(blockLoot(new class_1799(item("cobblestone")))));
        assertEquals(2, total(blockLoot(new class_1799(item("cobblestone")))));
        List<class_1799> third = blockLoot(new class_1799(item("cobblestone"), 64));
        assertEquals(List.of(64, 64, 64, 64), third.stream().map(class_1799::method_7947).toList());
        // A zombie's drop gets a separate count, so the first mob drop still stays at 1 after
        // three block drops.
        class_1308 zombie = class_1299.field_6051.method_47821(world(), new class_2338(3, 64, 3), class_3730.field_16467);
        List<class_1799> mobDrops = new ArrayList<>(List.of(new class_1799(item("rotten_flesh"))));
        LootHooks.rewrite(mobDrops, class_47.ofEntity(world(), zombie, null));
        assertEquals(1, total(mobDrops));
    }

    @Test
    void doubleDropsCapClampsToTwo() {
        start("Alice");
        set("double_drops", "cap", 0);
        toggle("double_drops");
        blockLoot(new class_1799(item("cobblestone")));
        assertEquals(2, total(blockLoot(new class_1799(item("cobblestone")))));
        // A cap of 0 is raised to 2: after a first drop of 1, later drops stay at 2 instead of
        // doubling further.
        assertEquals(2, total(blockLoot(new class_1799(item("cobblestone")))));
    }

    // ---- drilling_items ----

    @Test
    void drillingItemsBoreThroughTheGround() {
        start("Alice");
        toggle("drilling_items");
        class_2248.method_9577(world(), new class_2338(3, 64, 3), new class_1799(item("dirt")));
        tick(2);
        // Two ticks after dirt is dropped at (3, 64, 3), the block below is gone, while y 62 is
        // still stone.
        assertTrue(at(3, 63, 3).method_26215());
        assertEquals(STONE, at(3, 62, 3));
    }

    @Test
    void drillingItemsSpareContainersProtectedBlocksAndFarItems() {
        start("Alice");
        set("drilling_items", "bedrock", 0);
        set("drilling_items", "radius", 500);
        toggle("drilling_items");
        put(6, 63, 6, block("chest"));
        // Clearing (10, -63, 10) puts the second item right on the bedrock layer, which stays even
        // with the bedrock setting at 0.
        put(10, -63, 10, class_2246.field_10124.method_9564());
        class_2248.method_9577(world(), new class_2338(6, 64, 6), new class_1799(item("dirt")));
        class_2248.method_9577(world(), new class_2338(10, -63, 10), new class_1799(item("dirt")));
        class_2248.method_9577(world(), new class_2338(200, 64, 200), new class_1799(item("dirt")));
        tick(4);
        assertEquals(block("chest"), at(6, 63, 6));
        assertEquals(BEDROCK, at(10, -64, 10));
        // The chest is not drilled, and an item at (200, 64, 200), about 283 blocks out, leaves
        // the ground intact despite a radius of 500.
        assertEquals(STONE, at(200, 63, 200));
    }

    // ---- eternal_night ----

    @Test
    void eternalNightLocksMidnightAndStrengthensNearbyMonsters() {
        start("Alice");
        set("eternal_night", "interval", 5);
        toggle("eternal_night");
        // Toggling turns the field_19396 rule off and sets the time of day to 18000.
        assertFalse(world().method_8450().method_8355(class_1928.field_19396));
        assertEquals(18000, world().method_8532() % 24000);
        class_1308 zombie = class_1299.field_6051.method_47821(world(), new class_2338(3, 64, 3), class_3730.field_16467);
        tick(100);
        // With interval 5, 100 ticks lift the nearby zombie from 20 to 24 in both maximum and
        // current value; switching off restores the rule and a maximum of 20.
        assertEquals(24.0F, zombie.method_6063());
        assertEquals(24.0F, zombie.method_6032());
        off("eternal_night");
        assertTrue(world().method_8450().method_8355(class_1928.field_19396));
        assertEquals(20.0F, zombie.method_6063());
    }

    @Test
    void eternalNightSnapsBackToNightCapsTheBoostAndStaysNear() {
        start("Alice");
        set("eternal_night", "interval", 5);
        set("eternal_night", "boost", 100);
        toggle("eternal_night");
        class_1308 zombie = class_1299.field_6051.method_47821(world(), new class_2338(3, 64, 3), class_3730.field_16467);
        class_1308 far = class_1299.field_6051.method_47821(world(), new class_2338(60, 64, 0), class_3730.field_16467);
        // The time is set to 1000, and after one tick it is back at 18000 of the day.
        world().method_29199(1000);
        tick(1);
        assertEquals(18000, world().method_8532() % 24000);
        tick(399);
        // A boost of 100 takes the near zombie's maximum to 80 over 400 ticks, while the zombie 60
        // blocks away stays at 20.
        assertEquals(80.0F, zombie.method_6063());
        assertEquals(20.0F, far.method_6063());
    }

    // ---- extreme_luck ----

    @Test
    void extremeLuckDropsTwiceAndKeepsLuckOnParticipants() {
        start("Alice", "Bob");
        creative("Bob");
        set("extreme_luck", "extra", 100);
        toggle("extreme_luck");
        put(2, 63, 2, block("dirt"));
        player("Alice").breakBlock(new class_2338(2, 63, 2));
        // With extra at 100, one broken dirt block leaves two item entities.
        assertEquals(2, near(class_1542.class, 2.5, 63.5, 2.5, 1).size());
        tick(60);
        // After 60 ticks Alice's field_5926 effect reads 4 from method_5578; creative Bob has
        // none, and switching off removes it from Alice.
        assertEquals(4, player("Alice").method_6112(class_1294.field_5926).method_5578());
        assertFalse(player("Bob").method_6059(class_1294.field_5926));
        off("extreme_luck");
        assertFalse(player("Alice").method_6059(class_1294.field_5926));
    }

    @Test
    void extremeLuckAtZeroPercentDropsOnce() {
        start("Alice");
        set("extreme_luck", "extra", 0);
        toggle("extreme_luck");
        put(2, 63, 2, block("dirt"));
        player("Alice").breakBlock(new class_2338(2, 63, 2));
        // With extra at 0, the same break leaves a single item.
        assertEquals(1, near(class_1542.class, 2.5, 63.5, 2.5, 1).size());
    }

    // ---- falling_blocks ----

    @Test
    void fallingBlocksDropAPlacedBlockWithNothingUnderIt() {
        start("Alice");
        toggle("falling_blocks");
        player("Alice").placeBlock(new class_2338(2, 66, 2), STONE);
        // A block placed at y 66 has only air below it; it stays for one tick, then becomes a
        // falling entity on the second tick.
        tick(1);
        assertEquals(STONE, at(2, 66, 2));
        tick(1);
        assertTrue(at(2, 66, 2).method_26215());
        assertEquals(1, near(class_1540.class, 2.5, 66, 2.5, 1).size());
    }

    @Test
    void fallingBlocksLeaveSupportedBlocksAndNonParticipants() {
        start("Alice", "Bob");
        creative("Bob");
        toggle("falling_blocks");
        player("Alice").placeBlock(new class_2338(2, 64, 2), STONE);
        player("Bob").placeBlock(new class_2338(4, 66, 4), STONE);
        tick(2);
        // The block at y 64 rests on the stone floor and stays; Bob's unsupported block stays too
        // because he is creative.
        assertEquals(STONE, at(2, 64, 2));
        assertEquals(STONE, at(4, 66, 4));
    }

    // ---- floor_is_lava ----

    @Test
    void floorIsLavaHeatsTheBlockUnderfootToLava() {
        start("Alice");
        toggle("floor_is_lava");
        // The floor under Alice goes through four states, 8 ticks apart: first at tick 9, then at
        // 17, 25 and 33.
        tick(9);
        assertEquals(class_2246.field_10542.method_9564(), at(0, 63, 0));
        tick(8);
        assertEquals(class_2246.field_10210.method_9564(), at(0, 63, 0));
        tick(8);
        assertEquals(class_2246.field_10058.method_9564(), at(0, 63, 0));
        tick(8);
        assertEquals(class_2246.field_10164.method_9564(), at(0, 63, 0));
    }

    @Test
    void floorIsLavaSparesProtectedBlocksAndNonParticipants() {
        start("Alice", "Bob");
        creative("Bob");
        moveTo("Bob", 20.5, 64, 20.5);
        put(0, 63, 0, BEDROCK);
        toggle("floor_is_lava");
        tick(20);
        // Bedrock under Alice is not changed, and creative Bob's floor at (20, 63, 20) stays
        // stone.
        assertEquals(BEDROCK, at(0, 63, 0));
        assertEquals(STONE, at(20, 63, 20));
    }

    // ---- gravity_bursts ----

    @Test
    void gravityBurstsChangeTheGravityOfParticipants() {
        start("Alice", "Bob");
        creative("Bob");
        set("gravity_bursts", "interval", 5);
        toggle("gravity_bursts");
        // With interval 5 the first burst starts after 100 ticks. Each named burst has its own
        // pair of values for the two modifiers, and Bob, being creative, gets none.
        tick(100);
        GravityBurstsMode mode = mode("gravity_bursts");
        double[] expected = Map.of("low", new double[] {-0.6, 6}, "floaty", new double[] {-0.85, 12},
                "heavy", new double[] {1, -1}).get(mode.currentBurst());
        assertEquals(expected[0], gravity(player("Alice")).value());
        assertEquals(expected[1], player("Alice").method_5996(class_5134.field_49079)
                .method_6199(ChaosConstants.id("gravity_burst_fall")).value());
        assertNull(gravity(player("Bob")));
    }

    private static class_1322 gravity(class_3222 player) {
        // Returns null when the gravity_burst modifier is absent from field_49078.
        return player.method_5996(class_5134.field_49078).method_6199(ChaosConstants.id("gravity_burst"));
    }

    @Test
    void gravityBurstsNeverRepeatAndNormalClearsTheModifier() {
        start("Alice");
        set("gravity_bursts", "interval", 5);
        toggle("gravity_bursts");
        GravityBurstsMode mode = mode("gravity_bursts");
        String last = mode.currentBurst();
        // Each burst lasts 100 ticks and never follows itself. The modifier is absent exactly when
        // the burst is "normal", and switching off removes it.
        for (int i = 0; i < 12; i++) {
            tick(100);
            assertNotEquals(last, mode.currentBurst());
            last = mode.currentBurst();
            assertEquals(last.equals("normal"), gravity(player("Alice")) == null);
        }
        off("gravity_bursts");
        assertNull(gravity(player("Alice")));
    }

    // ---- look_duplicates ----

    @Test
    void lookDuplicatesCopiesTheCreatureLookedAt() {
        start("Alice");
        toggle("look_duplicates");
        // A pitch of 20 tilts Alice's view down toward the cow spawned 3 blocks ahead at (0, 64,
        // 3).
        player("Alice").method_36457(20.0F);
        class_1308 cow = class_1299.field_6085.method_47821(world(), new class_2338(0, 64, 3), class_3730.field_16467);
        cow.method_5665(class_2561.method_43470("Bessie"));
        tick(60);
        List<class_1308> cows = world().method_18023(class_1299.field_6085, cow.method_5829().method_1014(2), e -> true);
        assertEquals(2, cows.size());
        class_1308 copy = cows.get(1);
        // After 60 ticks there is a copy 0.6 further along x, with its own UUID and the same
        // custom name.
        assertEquals(cow.method_23317() + 0.6, copy.method_23317(), 1e-9);
        assertNotEquals(cow.method_5667(), copy.method_5667());
        assertEquals("Bessie", copy.method_5797().getString());
        off("look_duplicates");
        // Switching off removes the copy only; the cow it was made from stays alive.
        assertFalse(copy.method_5805());
        assertTrue(cow.method_5805());
    }

    @Test
    void lookDuplicatesIntervalClampsToOneSecondAndOnlyParticipantsCopy() {
        start("Alice");
        creative("Alice");
        set("look_duplicates", "interval", 0);
        toggle("look_duplicates");
        player("Alice").method_36457(20.0F);
        class_1299.field_6085.method_47821(world(), new class_2338(0, 64, 3), class_3730.field_16467);
        // An interval of 0 becomes 20 ticks. While Alice is in creative, nothing is copied; after
        // she switches to field_9215, a copy appears within the next 20 ticks.
        tick(20);
        assertEquals(1, near(class_1308.class, 0.5, 64, 3.5, 2).size());
        player("Alice").method_7336(class_1934.field_9215);
        tick(20);
        assertEquals(2, near(class_1308.class, 0.5, 64, 3.5, 2).size());
    }

    // ---- lose_controls ----

    @Test
    void loseControlsLocksOneMoreKeyEachIntervalWithinTheWindow() {
        start("Alice", "Bob");
        creative("Bob");
        set("lose_controls", "interval", 5);
        toggle("lose_controls");
        LoseControlsMode mode = mode("lose_controls");
        tick(100);
        // With interval 5, one key is locked after 100 ticks, ClientControlLock mirrors it, and
        // Alice gets the message, while creative Bob gets nothing.
        List<String> first = mode.blockedOf(player("Alice"));
        assertEquals(1, first.size());
        assertEquals(Set.copyOf(first), ClientControlLock.blocked());
        assertTrue(received("Alice").contains("You lost a control"));
        assertTrue(mode.blockedOf(player("Bob")).isEmpty());
        tick(300);
        List<String> keys = mode.blockedOf(player("Alice"));
        // After 300 more ticks three distinct keys are held and the first one is no longer among
        // them, so the oldest lock is dropped as new ones come in.
        assertEquals(3, Set.copyOf(keys).size());
        assertFalse(keys.contains(first.get(0)));
        off("lose_controls");
        assertTrue(ClientControlLock.blocked().isEmpty());
    }

    @Test
    void loseControlsWindowClampsToEightAndNeverLocksAKeyTwice() {
        start("Alice");
        set("lose_controls", "interval", 5);
        set("lose_controls", "window", 100);
        toggle("lose_controls");
        tick(1000);
        // A window of 100 is lowered to 8: after 1000 ticks eight distinct keys are held.
        assertEquals(8, Set.copyOf(((LoseControlsMode) mode("lose_controls")).blockedOf(player("Alice"))).size());
    }

    // ---- midas_touch ----

    @Test
    void midasTouchGildsTheGroundUnderParticipants() {
        start("Alice", "Bob");
        creative("Bob");
        moveTo("Bob", 20.5, 64, 20.5);
        toggle("midas_touch");
        tick(1);
        // Only the block right under Alice turns to gold, while the one beside it and creative
        // Bob's floor stay stone.
        assertEquals(class_2246.field_10205.method_9564(), at(0, 63, 0));
        assertEquals(STONE, at(1, 63, 0));
        assertEquals(STONE, at(20, 63, 20));
    }

    @Test
    void midasTouchRadiusClampsAndSparesFluidsContainersAndBedrock() {
        start("Alice");
        set("midas_touch", "radius", 9);
        put(1, 63, 0, class_2246.field_10382.method_9564());
        put(-1, 63, 0, block("chest"));
        put(0, 63, 1, BEDROCK);
        toggle("midas_touch");
        tick(1);
        class_2680 gold = class_2246.field_10205.method_9564();
        // A radius of 9 is lowered to 3: (3, 63, 3) turns gold but (4, 63, 0) does not. The fluid,
        // the chest and the bedrock set beside Alice stay as they are.
        assertEquals(gold, at(3, 63, 3));
        assertEquals(STONE, at(4, 63, 0));
        assertEquals(class_2246.field_10382.method_9564(), at(1, 63, 0));
        assertEquals(block("chest"), at(-1, 63, 0));
        assertEquals(BEDROCK, at(0, 63, 1));
    }

    // ---- mob_tower ----

    @Test
    void mobTowerStacksNearbyMobsUnderThePlayerAndSteersTheBottomOne() {
        start("Alice");
        toggle("mob_tower");
        class_3222 alice = player("Alice");
        class_1308 pig = class_1299.field_6093.method_47821(world(), new class_2338(1, 64, 0), class_3730.field_16467);
        class_1308 cow = class_1299.field_6085.method_47821(world(), new class_2338(-2, 64, 0), class_3730.field_16467);
        tick(1);
        // One tick after two mobs appear nearby, the pig is what alice.method_5854() returns and
        // reports method_5987; on the next tick the cow is placed under the pig.
        assertEquals(pig, alice.method_5854());
        assertTrue(pig.method_5987());
        tick(1);
        assertEquals(cow, pig.method_5854());
        alice.field_6250 = 1.0F;
        tick(1);
        // Alice's forward input of 1.0 moves the bottom mob, the cow, at 0.24 along z.
        assertEquals(0.24, cow.method_18798().field_1350, 1e-6);
        alice.method_5848();
        tick(1);
        // Once Alice gets off (method_5848), the pig is released and has nothing under it.
        assertFalse(pig.method_5987());
        assertNull(pig.method_5854());
    }

    @Test
    void mobTowerDropsADeadMobAndSteersTheOneAboveIt() {
        start("Alice");
        toggle("mob_tower");
        class_3222 alice = player("Alice");
        class_1308 pig = class_1299.field_6093.method_47821(world(), new class_2338(1, 64, 0), class_3730.field_16467);
        class_1308 cow = class_1299.field_6085.method_47821(world(), new class_2338(-2, 64, 0), class_3730.field_16467);
        tick(2);
        assertEquals(cow, pig.method_5854());
        cow.method_5768();
        alice.field_6250 = 1.0F;
        tick(1);
        // When the bottom cow is killed, the tower is one mob high, the pig above it takes over
        // the 0.24 movement, and the dead cow is released.
        assertEquals(1, ((MobTowerMode) mode("mob_tower")).towerHeightForTest(alice));
        assertEquals(0.24, pig.method_18798().field_1350, 1e-6);
        assertFalse(cow.method_5987());
    }

    @Test
    void mobTowerHeightLimitAndRegrabCooldown() {
        start("Alice");
        set("mob_tower", "height", 0);
        toggle("mob_tower");
        class_3222 alice = player("Alice");
        class_1308 pig = class_1299.field_6093.method_47821(world(), new class_2338(1, 64, 0), class_3730.field_16467);
        class_1299.field_6085.method_47821(world(), new class_2338(-2, 64, 0), class_3730.field_16467);
        tick(2);
        assertEquals(pig, alice.method_5854());
        // A height of 0 still allows one mob: the pig is taken but no second mob goes under it.
        assertNull(pig.method_5854());
        alice.method_5848();
        // After Alice gets off, nothing is taken for 41 ticks and a mob is taken again on the
        // 42nd.
        tick(41);
        assertNull(alice.method_5854());
        tick(1);
        assertTrue(alice.method_5854() != null);
    }
}
