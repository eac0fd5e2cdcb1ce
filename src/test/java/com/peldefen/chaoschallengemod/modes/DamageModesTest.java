/*
 * Tests the damage-triggered modes and the death and health modes, one behaviour per test. Each
 * test starts a session with start, switches a mode on by key with toggle (sometimes after set
 * changes a setting) and provokes it with hurt, die or an attack. It then advances the game with
 * tick and checks positions, blocks, entities, inventories and the players' values. Several
 * assertions assume Alice starts at x 0.5, z 0.5, since the no-trigger test still reads 0.5 there.
 */
package com.peldefen.chaoschallengemod.modes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldefen.chaoschallengemod.ModTestBase;
import com.peldefen.chaoschallengemod.challenge.recipe.BannedRecipes;
import com.peldefen.chaoschallengemod.client.ClientDoomedChunk;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1542;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class DamageModesTest extends ModTestBase {

    /**
     * Fetched by name on every call rather than cached, so each step reads whatever the harness
     * currently holds for Alice, including after a respawn.
     */
    private class_3222 a() { return player("Alice"); }

    /**
     * Built from the entity's own damage-source factory (method_48923) through method_48831, with
     * no attacker passed in; used wherever only the hit itself matters.
     */
    private static class_1282 magic(class_1297 e) { return e.method_48923().method_48831(); }

    /**
     * The attacker is handed to mobAttack, so the source names the mob; damageClonesAttacker needs
     * this to know which mob to copy.
     */
    private static class_1282 by(class_1309 attacker) { return attacker.method_48923().mobAttack(attacker); }

    /**
     * Every spawned entity is placed at y 64, whatever x and z are given, and is added to the
     * world before being returned.
     */
    private <T extends class_1297> T spawn(class_1299<T> type, double x, double z) {
        T entity = type.method_5883(world());
        entity.method_5814(x, 64, z);
        world().method_8649(entity);
        return entity;
    }

    /**
     * The list follows the iteration order of world().activeEntities(), and tests that call get(1)
     * rely on a newly added entity coming after the original.
     */
    private <T extends class_1297> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : world().activeEntities()) if (type.isInstance(e)) found.add(type.cast(e));
        return found;
    }

    /**
     * Horizontal distance only, ignoring height: an entity at x 3.5, z 4.5 measured from (0.5,
     * 0.5) gives hypot(3, 4) = 5.
     */
    private static double flat(class_1297 e, double x, double z) {
        return Math.hypot(e.method_23317() - x, e.method_23321() - z);
    }

    private boolean air(int x, int y, int z) { return world().method_8320(new class_2338(x, y, z)).method_26215(); }

    /**
     * Used before tests that compare exact values after ticking, with method_7580 set to 10 so
     * that only the mode under test changes them.
     */
    private void starveRegen(class_3222 p) { p.method_7344().method_7580(10); }

    /**
     * 1000 is far above any maximum used here (20 at most), so the hit is lethal; respawn is then
     * called directly so the next step sees the respawned player.
     */
    private void die(class_3222 p, class_1282 source) {
        p.method_5643(source, 1000);
        p.respawn();
    }

    @Test
    void damageBlink() {
        start("Alice");
        toggle("damage_blink");
        hurt(a(), magic(a()), 1);
        // Distance is measured from the start point (0.5, 0.5), and the block at y 63 under the
        // new position must not be air, so the blink is checked to land on ground at the same
        // height.
        double d = flat(a(), 0.5, 0.5);
        assertTrue(d >= 4 && d <= 11, "blinked " + d);
        assertEquals(64, a().method_23318());
        assertFalse(air(a().method_24515().method_10263(), 63, a().method_24515().method_10260()));
        assertTrue(a().method_6059(class_1294.field_5906));
    }

    @Test
    void damageClonesAttacker() {
        start("Alice");
        toggle("damage_clones_attacker");
        class_1308 zombie = spawn(class_1299.field_6051, 3.5, 0.5);
        // A value of 13 rather than full shows that the clone copies the attacker's current value.
        zombie.method_6033(13);
        hurt(a(), by(zombie), 3);
        List<class_1308> zombies = all(class_1308.class);
        assertEquals(2, zombies.size());
        // The clone must come after the original in the list. It stands 0.75 further on both axes:
        // (3.5, 0.5) becomes (4.25, 1.25). It needs its own UUID.
        class_1308 clone = zombies.get(1);
        assertEquals(4.25, clone.method_23317());
        assertEquals(1.25, clone.method_23321());
        assertEquals(13, clone.method_6032());
        assertNotEquals(zombie.method_5667(), clone.method_5667());
    }

    @Test
    void damageDeletesChunk() {
        start("Alice");
        toggle("damage_deletes_chunk");
        hurt(a(), magic(a()), 1);
        // Twenty ticks after the hit, the client-side ClientDoomedChunk already names chunk x 0,
        // as a warning before anything is removed.
        tick(20);
        assertEquals(0, ClientDoomedChunk.get().chunkX());
        // After 123 ticks in all, the whole 16 by 16 column of chunk (0, 0) from y -64 to 63 is
        // air, the block at x 16 in the next chunk is untouched, and the client warning is
        // cleared.
        tick(103);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = -64; y < 64; y++) assertTrue(air(x, y, z), x + " " + y + " " + z);
            }
        }
        assertFalse(air(16, 63, 0));
        assertNull(ClientDoomedChunk.get());
    }

    @Test
    void damageEcho() {
        start("Alice");
        toggle("damage_echo");
        starveRegen(a());
        // The chestplate in slot 38 is worn, yet the echo on tick 200 still takes exactly 4, so
        // the echo repeats the raw amount rather than a reduced one.
        a().method_31548().method_5447(38, stack("iron_chestplate", 1));
        assertTrue(a().method_6096() > 0, "the chestplate is worn");
        hurt(a(), by(spawn(class_1299.field_6051, 2, 0)), 4);
        float afterHit = a().method_6032();
        tick(199);
        assertEquals(afterHit, a().method_6032());
        tick(1);
        assertEquals(afterHit - 4, a().method_6032());
        // 220 more ticks bring no second echo, so an echo does not set off another.
        tick(220);
        assertEquals(afterHit - 4, a().method_6032());
    }

    @Test
    void damageFloorDrops() {
        start("Alice");
        toggle("damage_floor_drops");
        // Six entries so holes can be indexed by hit number 1 to 5; entry 0 stays unused.
        int[] holes = new int[6];
        for (int hit = 1; hit <= 5; hit++) {
            // Each hit happens 20 blocks further along x, so the 7 by 7 boxes counted around each
            // hit never take in earlier holes.
            int x = hit * 20;
            a().method_14251(world(), x + 0.5, 64, 0.5, 0, 0);
            hurt(a(), magic(a()), 1);
            tick(1);
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    for (int y = 60; y < 64; y++) if (air(x + dx, y, dz)) holes[hit]++;
                }
            }
        }
        // Air is counted in a 7 by 7 by 4 box under the player (y 60 to 63); the hole grows with
        // the number of hits taken: 1, 1, 9, 9, then 50.
        assertEquals(List.of(1, 1, 9, 9, 50), List.of(holes[1], holes[2], holes[3], holes[4], holes[5]));
    }

    @Test
    void damageItemLoss() {
        start("Alice");
        toggle("damage_item_loss");
        for (int slot = 0; slot < 5; slot++) a().method_31548().method_5447(slot, stack("stick", slot + 1));
        hurt(a(), magic(a()), 4);
        // A hit of 4 against five filled slots leaves 3 and spawns 2 item entities; those stay for
        // 59 ticks, and on tick 60 every drop reports method_31481.
        assertEquals(3, filled(a(), 36));
        List<class_1542> drops = all(class_1542.class);
        assertEquals(2, drops.size());
        tick(59);
        assertEquals(3, filled(a(), 36));
        tick(1);
        assertTrue(drops.stream().allMatch(class_1297::method_31481));
    }

    /**
     * Only slots 0 up to slots-1 are counted; with 36, the armor slots and slot 40 are left out.
     */
    private static int filled(class_3222 p, int slots) {
        int n = 0;
        for (int i = 0; i < slots; i++) if (!p.method_31548().method_5438(i).method_7960()) n++;
        return n;
    }

    @Test
    void damageLightning() {
        start("Alice");
        toggle("damage_lightning");
        starveRegen(a());
        hurt(a(), magic(a()), 2);
        // The bolt is already present right after the hit, before any tick, at exactly the
        // player's position.
        class_1538 bolt = all(class_1538.class).get(0);
        assertEquals(a().method_19538(), bolt.method_19538());
        tick(5);
        assertTrue(bolt.method_31481());
        // After 5 ticks the bolt is gone and 20 - 2 = 18 remains, so the bolt adds no damage of
        // its own, and method_5809 stays false.
        assertEquals(18, a().method_6032());
        assertFalse(a().method_5809());
    }

    @Test
    void damageLoseRecipe() {
        start("Alice");
        toggle("damage_lose_recipe");
        hurt(a(), magic(a()), 1);
        // Each hit bans one more recipe for the player, and the frame shows "Recipe lost!".
        assertEquals(1, BannedRecipes.count(a()));
        assertTrue(frame().contains("Recipe lost!"), frame());
        hurt(a(), magic(a()), 1);
        assertEquals(2, BannedRecipes.count(a()));
    }

    @Test
    void damageMovesSpawn() {
        start("Alice");
        toggle("damage_moves_spawn");
        hurt(a(), magic(a()), 1);
        class_2338 spawn = a().method_26280();
        // The new spawn lies 150 blocks from the origin, give or take 1, at y 64; a death from
        // method_51847 followed by respawn puts Alice on exactly that block.
        assertEquals(150, Math.hypot(spawn.method_10263(), spawn.method_10260()), 1);
        assertEquals(64, spawn.method_10264());
        die(a(), a().method_48923().method_51847());
        assertEquals(spawn, a().method_24515());
    }

    @Test
    void damageRoulette() {
        start("Alice");
        toggle("damage_roulette");
        hurt(a(), magic(a()), 1);
        // Copied into a fixed list, which must hold a single effect whose method_5584 reads 160.
        List<class_1293> effects = List.copyOf(a().method_6026());
        assertEquals(1, effects.size());
        assertEquals(160, effects.get(0).method_5584());
    }

    @Test
    void damageShuffleInventory() {
        start("Alice");
        toggle("damage_shuffle_inventory");
        // Stacks of 1 to 36 give distinct counts that add up to 36 * 37 / 2 = 666. After the hit
        // the order must differ, while the sum and all 36 distinct counts stay the same, so no
        // stack merged, split or vanished.
        for (int slot = 0; slot < 36; slot++) a().method_31548().method_5447(slot, stack("stick", slot + 1));
        a().method_31548().method_5447(39, stack("iron_helmet", 1));
        hurt(a(), magic(a()), 1);
        List<Integer> counts = new ArrayList<>();
        for (int slot = 0; slot < 36; slot++) counts.add(a().method_31548().method_5438(slot).method_7947());
        assertNotEquals(counts, counts.stream().sorted().toList());
        assertEquals(666, counts.stream().mapToInt(Integer::intValue).sum());
        assertEquals(36, counts.stream().distinct().count());
        // The helmet in slot 39 is still there, so slots past 35 are not shuffled.
        assertFalse(a().method_31548().method_5438(39).method_7960());
    }

    @Test
    void damageSummonsEveryone() {
        start("Alice");
        toggle("damage_summons_everyone");
        // From (0.5, 0.5), the cow is about 42 blocks away, the zombie about 101 and far about
        // 200; the first two are pulled in and far is not, so the reach lies between 101 and 200.
        class_1308 cow = spawn(class_1299.field_6085, 30, 30);
        class_1308 zombie = spawn(class_1299.field_6051, -100, 10);
        class_1308 far = spawn(class_1299.field_6051, 200, 0);
        hurt(a(), magic(a()), 1);
        // For 99 ticks the cow stays put; on tick 100 both summoned mobs stand 3 blocks (within 1)
        // from Alice and target her.
        tick(99);
        assertEquals(30, cow.method_23317());
        tick(1);
        for (class_1308 mob : List.of(cow, zombie)) {
            assertEquals(3, flat(mob, a().method_23317(), a().method_23321()), 1);
            assertSame(a(), mob.method_5968());
        }
        assertEquals(200, far.method_23317());
        assertNull(far.method_5968());
    }

    @Test
    void damageSwapHealth() {
        start("Alice");
        toggle("damage_swap_health");
        class_1308 zombie = spawn(class_1299.field_6051, 1.5, 0.5);
        a().method_6033(10);
        zombie.method_6121(a());
        // Alice had 10 before the zombie's attack through method_6121; afterwards she holds 17 and
        // the zombie holds her old 10.
        assertEquals(17, a().method_6032());
        assertEquals(10, zombie.method_6032());
    }

    @Test
    void damageSwapPosition() {
        start("Alice", "Bob");
        toggle("damage_swap_position");
        class_3222 b = player("Bob");
        class_3218 nether = host.server.method_3847(class_1937.field_25180);
        // Bob is moved into the world returned for field_25180, at (5.5, 64, 7.5) with yaw 90, so
        // the swap has to cross worlds.
        b.method_14251(nether, 5.5, 64, 7.5, 90, 0);
        hurt(a(), magic(a()), 4);
        assertSame(nether, a().method_51469());
        // Alice takes Bob's world, position and yaw exactly; Bob lands in method_30002's world at
        // Alice's old x of 0.5, and both get field_5906.
        assertEquals(List.of(5.5, 64.0, 7.5, 90.0), List.of(a().method_23317(), a().method_23318(), a().method_23321(),
                (double) a().method_36454()));
        assertSame(host.server.method_30002(), b.method_51469());
        assertEquals(0.5, b.method_23317());
        assertTrue(a().method_6059(class_1294.field_5906) && b.method_6059(class_1294.field_5906));
    }

    @Test
    void damageTaunt() {
        start("Alice");
        toggle("damage_taunt");
        class_1308 near = spawn(class_1299.field_6051, 20, 0);
        class_1308 far = spawn(class_1299.field_6137, 30, 0);
        class_1308 cow = spawn(class_1299.field_6085, 5, 0);
        hurt(a(), magic(a()), 1);
        // Only the zombie 20 blocks away targets Alice; the field_6137 mob at 30 and the cow at 5
        // stay untargeted, so both distance and kind of mob count.
        assertSame(a(), near.method_5968());
        assertNull(far.method_5968());
        assertNull(cow.method_5968());
    }

    @Test
    void deathDeadline() {
        start("Alice");
        set("death_deadline", "deadline", 10);
        toggle("death_deadline");
        // With a deadline of 10, the first death at tick 100 keeps Alice in field_9215 for the
        // next 150 ticks; 51 ticks after a second death she is in field_9219. The off command puts
        // her back.
        tick(100);
        die(a(), a().method_48923().fall());
        tick(150);
        assertEquals(class_1934.field_9215, a().field_13974.method_14257());
        die(a(), a().method_48923().fall());
        tick(51);
        assertEquals(class_1934.field_9219, a().field_13974.method_14257());
        run("/chaos toggle chaoschallengemod:death_deadline false");
        assertEquals(class_1934.field_9215, a().field_13974.method_14257());
    }

    /** An eliminated player leaves with their gamemode back and is put out again on rejoining. */
    @Test
    void deathDeadlineQuitterKeepsGamemode() {
        start("Alice", "Bob");
        set("death_deadline", "deadline", 10);
        toggle("death_deadline");
        // 201 ticks with no death at all are enough to put Bob in field_9219 under a deadline of
        // 10.
        tick(201);
        class_3222 b = player("Bob");
        assertEquals(class_1934.field_9219, b.field_13974.method_14257());
        host.server.quitPlayer(b);
        assertEquals(class_1934.field_9215, b.field_13974.method_14257());
        assertEquals(class_1934.field_9219, host.server.joinPlayer("Bob", 0).field_13974.method_14257());
    }

    @Test
    void deferredPain() {
        start("Alice");
        toggle("deferred_pain");
        starveRegen(a());
        a().method_31548().method_5447(38, stack("iron_chestplate", 1));
        assertTrue(a().method_6096() > 0, "the chestplate is worn");
        // A hit of 6 from a zombie leaves 20 and an x velocity of 0, so neither damage nor
        // knockback lands at once; on tick 600 the full 6 comes off despite the chestplate.
        hurt(a(), by(spawn(class_1299.field_6051, 2, 0)), 6);
        assertEquals(20, a().method_6032());
        assertEquals(0, a().method_18798().field_1352);
        tick(599);
        assertEquals(20, a().method_6032());
        tick(1);
        assertEquals(14, a().method_6032());
    }

    @Test
    void extremeHealth() {
        start("Alice");
        toggle("extreme_health");
        // Both the maximum and the current value change as soon as the mode is toggled, with no
        // tick needed, and the off command restores both to 20.
        assertEquals(2, a().method_6063());
        assertEquals(2, a().method_6032());
        run("/chaos toggle chaoschallengemod:extreme_health false");
        assertEquals(20, a().method_6063());
        assertEquals(20, a().method_6032());
    }

    @Test
    void glassHeart() {
        start("Alice");
        toggle("glass_heart");
        die(a(), magic(a()));
        die(a(), magic(a()));
        // Two deaths take the maximum from 20 to 16, 2 per death; ten more would reach -4, but the
        // value stops at 2.
        assertEquals(16, a().method_6063());
        for (int i = 0; i < 10; i++) die(a(), magic(a()));
        assertEquals(2, a().method_6063());
    }

    @Test
    void healthIsTime() {
        start("Alice");
        toggle("health_is_time");
        starveRegen(a());
        a().method_6033(10);
        tick(200);
        // 200 ticks take 1 from 10. The 10-damage hit on the chicken then adds 2, and crafting one
        // stick adds 2 more.
        assertEquals(9, a().method_6032());
        class_1308 chicken = spawn(class_1299.field_6132, 2, 0);
        chicken.method_5643(a().method_48923().playerAttack(a()), 10);
        assertEquals(11, a().method_6032());
        a().craft(class_2960.method_60656("stick"));
        assertEquals(13, a().method_6032());
        a().method_6033(1.5F);
        tick(400);
        // From 1.5, 400 ticks leave exactly 1, so the drain does not take the last point.
        assertEquals(1, a().method_6032());
    }

    @Test
    void mobBond() {
        start("Alice");
        class_1308 cow = spawn(class_1299.field_6085, 5, 0);
        toggle("mob_bond");
        // The cow exists before the mode is switched on, so mobs already in the world are bonded
        // too, and its custom name carries Alice's name.
        assertTrue(cow.method_5851());
        assertTrue(cow.method_5797().getString().contains("Alice"), cow.method_5797().getString());
        cow.method_5643(cow.method_48923().generic(), 3);
        // 3 generic damage on the cow takes Alice from 20 to 17, the same amount passed on.
        assertEquals(17, a().method_6032());
    }

    /** Creative players, zero-damage hurts, and the cap and cooldowns that bound the damage modes. */
    @Test
    void onlyParticipantsAndRealHitsTrigger() {
        start("Alice", "Bob");
        toggle("damage_blink");
        toggle("damage_shuffle_inventory");
        toggle("damage_moves_spawn");
        toggle("damage_roulette");
        toggle("damage_floor_drops");
        class_3222 b = player("Bob");
        // Bob is switched to field_9220 before his hit, and Alice's hit has amount 0. None of the
        // five modes reacts: positions stay at x 0.5, the stick remains, there is no spawn point
        // or effect, and there is no hole after a tick.
        b.method_7336(class_1934.field_9220);
        b.method_31548().method_5447(0, stack("stick", 1));
        hurt(b, magic(b), 4);
        hurt(a(), magic(a()), 0);
        assertEquals(0.5, b.method_23317());
        assertEquals(0.5, a().method_23317());
        assertFalse(b.method_31548().method_5438(0).method_7960());
        for (class_3222 p : List.of(a(), b)) {
            assertNull(p.method_26280());
            assertTrue(p.method_6026().isEmpty());
        }
        tick(1);
        assertFalse(air(0, 63, 0));
    }

    @Test
    void cancelledHitStillReachesEveryMode() {
        start("Alice");
        toggle("deferred_pain");
        toggle("damage_blink");
        hurt(a(), magic(a()), 4);
        // deferred_pain keeps the value at 20, yet damage_blink still moves Alice at least 4
        // blocks, so a hit held back by one mode still reaches the others.
        assertEquals(20, a().method_6032());
        assertTrue(flat(a(), 0.5, 0.5) >= 4);
    }

    @Test
    void capsAndCooldownsBoundRepeatHits() {
        start("Alice");
        set("damage_clones_attacker", "cap", 5);
        toggle("damage_clones_attacker");
        toggle("damage_lightning");
        toggle("damage_item_loss");
        for (int slot = 0; slot < 4; slot++) a().method_31548().method_5447(slot, stack("stick", 1));
        class_1308 zombie = spawn(class_1299.field_6051, 3.5, 0.5);
        for (int i = 0; i < 7; i++) hurt(a(), by(zombie), 2);
        // Seven hits from one zombie under a cap of 5 leave six mobs, the original plus five
        // clones. They leave one bolt and one of the four sticks gone, so lightning and item loss
        // do not fire on every repeat hit.
        assertEquals(6, all(class_1308.class).size());
        assertEquals(1, all(class_1538.class).size());
        assertEquals(3, filled(a(), 36));
        run("/chaos toggle chaoschallengemod:damage_clones_attacker false");
        // With the clone mode off, exactly one mob is alive: the clones are removed and the
        // attacker stays.
        assertEquals(1, all(class_1308.class).stream().filter(class_1297::method_5805).count());
    }

    /**
     * Calls method_5643 directly and drops its result; tests judge the outcome by state instead.
     */
    private static void hurt(class_1297 entity, class_1282 source, float amount) {
        entity.method_5643(source, amount);
    }
}
