/*
 * Checks the dilemma consequences held by Consequences and dealt by ConsequenceBag. The first test
 * gives both players a known spread of vitals, items, effects and surroundings with stock and
 * fingerprints them with state. It then applies each consequence to Alice and requires the joined
 * fingerprint to change. The other tests check that far teleports land at y 64, that the anvil
 * leaves bedrock alone, and that the bag deals same-tier pairs without repeats. stock also clears
 * KeyLocks and BannedRecipes, so it runs before each fingerprint.
 */
package com.peldefen.chaoschallengemod.modes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldefen.chaoschallengemod.ModTestBase;
import com.peldefen.chaoschallengemod.challenge.ChallengeManager;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.dilemma.Consequence;
import com.peldefen.chaoschallengemod.challenge.dilemma.ConsequenceBag;
import com.peldefen.chaoschallengemod.challenge.dilemma.Consequences;
import com.peldefen.chaoschallengemod.challenge.dilemma.Tier;
import com.peldefen.chaoschallengemod.challenge.recipe.BannedRecipes;
import com.peldefen.chaoschallengemod.challenge.util.KeyLocks;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** The dilemma consequences that would_you_rather and punishment_vote hand out. */
class DilemmaTest extends ModTestBase {

    /**
     * Thirteen items for slots 0 to 12; the first two get a count of 1 and the rest their index
     * plus one, so dirt gets 3 and string 13.
     */
    private static final String[] KIT = {"iron_pickaxe", "diamond_sword", "dirt", "bread", "torch", "stick", "coal",
            "apple", "cobblestone", "oak_log", "sand", "feather", "string"};

    /** A player with something to lose in every respect, away from spawn, standing on stone. */
    private void stock(class_3222 p, double x, double z) {
        class_3218 world = host.server.method_30002();
        // Stone under the target spot makes the block below the feet, which state records, a known
        // value.
        world.method_8652(class_2338.method_49637(x, 63, z), class_2246.field_10340.method_9564(), 3);
        world.method_27910(6000, 0, false, false);
        p.method_14251(world, x, 64, z, 0.0F, 0.0F);
        p.method_6033(10.0F);
        p.method_7344().method_7580(10);
        p.method_7344().method_7581(2.0F);
        p.field_7520 = 20;
        p.method_5646();
        p.method_6012();
        p.method_6092(new class_1293(class_1294.field_5904, 100, 0));
        p.method_6092(new class_1293(class_1294.field_5899, 100, 0));
        class_1661 inv = p.method_31548();
        inv.method_5448();
        for (int i = 0; i < KIT.length; i++) {
            inv.method_5447(i, stack(KIT[i], i < 2 ? 1 : i + 1));
        }
        // The pickaxe in slot 0 gets method_7974(10), so the per-slot damage value that state
        // records starts above zero.
        inv.method_5438(0).method_7974(10);
        inv.method_5447(36, stack("iron_boots", 1));
        inv.method_5447(39, stack("iron_helmet", 1));
        inv.method_5447(40, stack("shield", 1));
        // Both stores are global, so clearing them keeps one consequence's leftovers from hiding
        // the next one's change.
        KeyLocks.clear();
        BannedRecipes.clear();
    }

    /** Everything a consequence can change: vitals, levels, place, fire, inventory, effects, locks, bans, world. */
    private static String state(class_3222 p) {
        List<Object> parts = new ArrayList<>(List.of(p.method_6032(), p.method_6067(), p.method_7344().method_7586(),
                p.method_7344().method_7589(), p.field_7520, p.method_24515(), p.method_20802() > 0));
        // Slots 0 to 40 are read as count, item and damage, so armor and slot 40 changes count
        // too.
        for (int i = 0; i < 41; i++) {
            class_1799 s = p.method_31548().method_5438(i);
            parts.add(s.method_7947() + " " + s.method_7909() + "/" + s.method_7919());
        }
        Set<String> effects = new TreeSet<>();
        // The effects go into a TreeSet of id, level and duration, so the string does not depend
        // on the order in which effects are listed.
        p.method_6026().forEach(e -> effects.add(e.method_5586() + e.method_5578() + "/" + e.method_5584()));
        class_3218 world = p.method_51469();
        // Locks, bans, the live entity count, the block under the feet and method_8546 capture
        // changes made to the surroundings.
        parts.addAll(List.of(effects, KeyLocks.effective(p), BannedRecipes.count(p), world.activeEntities().size(),
                world.method_8320(p.method_24515().method_10074()), world.method_8546()));
        return parts.toString();
    }

    @Test
    void everyConsequenceIsNamedAndChangesThePlayerOrTheirWorld() {
        start("Alice", "Bob");
        ModeContext ctx = ChallengeManager.get().context();
        class_3222 alice = player("Alice");
        class_3222 bob = player("Bob");
        for (Consequence c : Consequences.all()) {
            // A label that reads the same as its raw translation key would mean no text exists for
            // it.
            assertNotEquals("dilemma.chaoschallengemod." + c.key(), c.label().getString());
            stock(alice, 40.5, 40.5);
            stock(bob, -40.5, -40.5);
            // Bob is stocked, then emptied, so a consequence that gives him items still shows up.
            bob.method_31548().method_5448();
            String before = state(alice) + state(bob);
            c.apply(ctx, alice);
            // Both players' fingerprints are joined, so a change to Bob or the world alone also
            // counts; the key names the failing consequence.
            assertNotEquals(before, state(alice) + state(bob), c.key());
        }
    }

    @Test
    void farTeleportsLandOnTheSurfaceAndTheAnvilSparesBedrock() {
        start("Alice");
        ModeContext ctx = ChallengeManager.get().context();
        class_3222 alice = player("Alice");
        // very_far is applied twice, so a jump from an already distant spot must also land at y
        // 64.
        for (String key : List.of("far_away", "very_far", "very_far")) {
            Consequences.byKey(key).apply(ctx, alice);
            assertEquals(64.0, alice.method_23318(), key);
        }
        // Bedrock 4 blocks above the feet must still be there after anvil_drop.
        class_2338 ceiling = alice.method_24515().method_10086(4);
        alice.method_51469().method_8652(ceiling, class_2246.field_9987.method_9564(), 3);
        Consequences.byKey("anvil_drop").apply(ctx, alice);
        assertEquals(class_2246.field_9987.method_9564(), alice.method_51469().method_8320(ceiling));
    }

    @Test
    void theBagDealsTwoOfOneTierAndNoRepeatUntilItEmpties() {
        start("Alice");
        ModeContext ctx = ChallengeManager.get().context();
        ConsequenceBag bag = new ConsequenceBag();
        Map<Tier, Set<String>> dealt = new EnumMap<>(Tier.class);
        for (int i = 0; i < 300; i++) {
            var two = bag.pickTwo(ctx);
            Tier tier = two.get(0).tier();
            assertEquals(tier, two.get(1).tier());
            Set<String> cycle = dealt.computeIfAbsent(tier, t -> new HashSet<>());
            // The test's model of a cycle per tier: once fewer than two unseen keys remain the
            // cycle restarts, and until then no key may be dealt twice.
            if (cycle.size() + 2 > Consequences.byTier(tier).size()) {
                cycle.clear();
            }
            String keys = two.get(0).key() + " " + two.get(1).key();
            assertTrue(cycle.add(two.get(0).key()) && cycle.add(two.get(1).key()), keys);
        }
        // 300 draws reach exactly three tiers.
        assertEquals(3, dealt.size());
    }
}
