/*
 * Exercises each mixin handler against live game objects by calling it the way the injection
 * would. Some handlers are private static methods invoked by reflection with a hand-built
 * CallbackInfo. Others are reproduced in small helpers, such as wasPressed and digSpeed, that
 * apply the same condition at the same point. The first test reads the mixin config, the refmap
 * and the compiled mixin classes with ASM to check that every injector target resolves to a method
 * its target class declares. After each test, every mode is stopped and every setting reset, so
 * values changed by one test don't reach the next.
 */
package com.peldefen.chaoschallengemod.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldefen.chaoschallengemod.ModTestBase;
import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.ChallengeManager;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.ModeDefaults;
import com.peldefen.chaoschallengemod.challenge.modes.ChaosModes;
import com.peldefen.chaoschallengemod.challenge.modes.PropHuntMode;
import com.peldefen.chaoschallengemod.challenge.modes.RandomCraftingMode;
import com.peldefen.chaoschallengemod.challenge.recipe.BannedRecipes;
import com.peldefen.chaoschallengemod.challenge.util.SplitCamera;
import com.peldefen.chaoschallengemod.client.ClientPhantoms;
import com.peldefen.chaoschallengemod.client.ClientPlanted;
import com.peldefen.chaoschallengemod.client.ClientSplitView;
import com.peldefen.chaoschallengemod.client.input.ClientControlLock;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;

import java.io.InputStreamReader;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1731;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3222;
import net.minecraft.class_4050;
import net.minecraft.class_4184;
import net.minecraft.class_47;
import net.minecraft.class_52;
import net.minecraft.class_746;
import net.minecraft.class_8566;
import net.minecraft.class_8786;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Mixins can't be applied here: each test calls its hook as the mixin's injection does, with the same arguments. */
class MixinHooksTest extends ModTestBase {

    @AfterEach
    void leaveNothingOn() {
        // host may be null when a test failed before start, and stop is only sent to a running
        // server.
        if (host != null && host.server.isRunning()) run("/chaos stop");
        // Resets every mode's settings, including values a test changed through the client, such
        // as split_controls' swap.
        ChallengeModeRegistry.all().forEach(ModeDefaults::reset);
    }

    private static JsonObject json(String resource) {
        return JsonParser.parseReader(new InputStreamReader(MixinHooksTest.class.getResourceAsStream(resource)))
                .getAsJsonObject();
    }

    /**
     * ASM keeps annotation values as a flat list of alternating names and values, hence the step
     * of 2. Returns null when the annotation has no values or lacks the key.
     */
    private static Object annotationValue(AnnotationNode node, String key) {
        for (int i = 0; node.values != null && i < node.values.size(); i += 2) {
            if (node.values.get(i).equals(key)) return node.values.get(i + 1);
        }
        return null;
    }

    @Test
    void everyMixinTargetIsMappedToAMethodTheStandInDeclares() throws Exception {
        JsonObject config = json("/chaoschallengemod.mixins.json");
        JsonObject refmap = json("/chaoschallengemod-refmap.json");
        JsonObject mappings = refmap.getAsJsonObject("mappings");
        // The refmap must carry the same table at top level and under data's named:intermediary
        // entry, so either lookup gives the same refs.
        assertEquals(mappings, refmap.getAsJsonObject("data").getAsJsonObject("named:intermediary"));
        List<String> mixins = new ArrayList<>();
        // Common and client mixins are checked alike.
        config.getAsJsonArray("mixins").forEach(e -> mixins.add(e.getAsString()));
        config.getAsJsonArray("client").forEach(e -> mixins.add(e.getAsString()));
        Map<String, List<String>> used = new HashMap<>();
        for (String name : mixins) {
            // The package and the simple name are joined, then every dot becomes a slash, giving
            // the class resource path that also keys the refmap.
            String path = (config.get("package").getAsString() + "." + name).replace('.', '/');
            ClassNode node = new ClassNode();
            new ClassReader(MixinHooksTest.class.getResourceAsStream("/" + path + ".class")).accept(node, 0);
            // The target is taken as the first Type in the value of the class's first invisible
            // (class-retention) annotation.
            Type target = ((List<Type>) annotationValue(node.invisibleAnnotations.get(0), "value")).get(0);
            for (MethodNode method : node.methods) {
                // Only visible annotations with a "method" value count as injectors. A method with
                // no annotations contributes nothing.
                for (AnnotationNode injector : method.visibleAnnotations == null ? List.<AnnotationNode>of() : method.visibleAnnotations) {
                    Object strings = annotationValue(injector, "method");
                    for (String string : strings == null ? List.<String>of() : (List<String>) strings) {
                        used.computeIfAbsent(path, k -> new ArrayList<>()).add(string);
                        // A ref has the form L, the owner's internal name, a semicolon, then the
                        // method name and descriptor. The owner is cut out between the first
                        // character and the first semicolon.
                        String ref = mappings.getAsJsonObject(path).get(string).getAsString();
                        String owner = ref.substring(1, ref.indexOf(';'));
                        assertEquals(target.getInternalName(), owner, path + " " + string);
                        String nameAndDesc = ref.substring(ref.indexOf(';') + 1);
                        // The target class must declare a method whose name plus JVM descriptor,
                        // built through MethodType, equals the rest of the ref.
                        assertTrue(Arrays.stream(Class.forName(owner.replace('/', '.')).getDeclaredMethods()).anyMatch(m ->
                                (m.getName() + MethodType.methodType(m.getReturnType(), m.getParameterTypes())
                                        .toMethodDescriptorString()).equals(nameAndDesc)), ref + " is declared");
                    }
                }
            }
        }
        // Every mixin in the refmap must have been used, and every used one must be in the refmap.
        // Per mixin, the count of distinct method strings must equal its refmap entries, so no
        // stale entry survives.
        assertEquals(used.keySet(), mappings.keySet());
        used.forEach((path, strings) -> assertEquals(strings.stream().distinct().count(), mappings.getAsJsonObject(path).size()));
    }

    @Test
    void lootDropsAreRewrittenForBlocksAndMobsByDoubleDrops() throws Exception {
        start("Alice");
        toggle("double_drops");
        class_3222 alice = player("Alice");
        class_52 table = injected(new class_1799(class_1802.field_20412));
        class_47 block = class_47.ofBlock(alice.method_51469(), class_2246.field_10340.method_9564(), alice.method_19538(),
                class_1799.field_8037, alice);
        class_47 mob = class_47.ofEntity(alice.method_51469(), class_1299.field_6051.method_5883(alice.method_51469()), null);
        List<List<Integer>> drops = new ArrayList<>();
        // Each loop rolls the same table twice and records the stack count of each delivered item,
        // one inner list per roll.
        for (int i = 0; i < 2; i++) {
            List<Integer> counts = new ArrayList<>();
            table.method_320(block, stack -> counts.add(stack.method_7947()));
            drops.add(counts);
        }
        for (int i = 0; i < 2; i++) {
            List<Integer> counts = new ArrayList<>();
            table.method_328(mob, class_52.method_332(alice.method_51469(), stack -> counts.add(stack.method_7947())));
            drops.add(counts);
        }
        // The second roll of each kind is doubled, once: the gathering roll passes through the injection untouched.
        assertEquals(List.of(List.of(1), List.of(1, 1), List.of(1), List.of(1, 1)), drops);
    }

    /** A loot table rolling {@code rolled}, with LootDropsMixin's injection at the head of generateUnprocessedLoot. */
    private static class_52 injected(class_1799 rolled) throws Exception {
        // The handler is found by its exact parameter types, so a changed signature makes
        // getDeclaredMethod throw and fails the tests using it.
        Method handler = LootDropsMixin.class.getDeclaredMethod("chaos$rewrite", class_52.class, class_47.class,
                Consumer.class, CallbackInfo.class);
        handler.setAccessible(true);
        return new class_52(context -> List.of(rolled.method_7972())) {
            @Override
            public void method_328(class_47 context, Consumer<class_1799> output) {
                // The handler is static, so it is invoked with a null receiver and a cancellable
                // CallbackInfo named after the target.
                CallbackInfo ci = new CallbackInfo("getRandomItemsRaw", true);
                try {
                    handler.invoke(null, this, context, output, ci);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                // The original generation runs only when the handler didn't cancel, as with a
                // cancellable head injection.
                if (!ci.isCancelled()) super.method_328(context, output);
            }
        };
    }

    /** The crafting result as CraftingResultMixin leaves it, after updateResult made {@code recipe}'s result. */
    private class_1799 craft(class_3222 player, String recipeId) throws Exception {
        class_8786<?> recipe = host.server.method_3772().method_8130(class_2960.method_60656(recipeId)).orElseThrow();
        class_1731 result = new class_1731();
        // The result slot is given the recipe and its output first, so the handler sees what
        // updateResult would have left.
        result.method_7662(recipe);
        result.method_5447(0, recipe.comp_1933().method_8110(host.server.method_30611()));
        Method handler = CraftingResultMixin.class.getDeclaredMethod("chaos$bannedOrRewritten", class_1703.class,
                class_1937.class, class_1657.class, class_8566.class, class_1731.class, class_8786.class, CallbackInfo.class);
        handler.setAccessible(true);
        // The crafting inventory and recipe arguments are null, and the CallbackInfo isn't
        // cancellable. Slot 0 is read after the handler may have replaced or emptied it.
        handler.invoke(null, player.field_7498, player.method_51469(), player, null, result, null,
                new CallbackInfo("slotChangedCraftingGrid", false));
        return result.method_5438(0);
    }

    @Test
    void craftingResultIsTheOneRandomCraftingMapsItTo() throws Exception {
        start("Alice");
        toggle("random_crafting");
        class_1799 result = craft(player("Alice"), "stick");
        // The slot must hold exactly the item that the mode's replacementFor gives for the stick
        // recipe's normal output.
        assertEquals(((RandomCraftingMode) ChaosModes.RANDOM_CRAFTING).replacementFor(class_1802.field_8600), result.method_7909());
    }

    @Test
    void aRecipeLostToDamageCannotBeCraftedByItsLoser() throws Exception {
        start("Alice", "Bob");
        toggle("damage_lose_recipe");
        class_3222 alice = player("Alice");
        // Two points of damage make the mode ban a recipe for Alice. The first banned id's path is
        // then crafted by both players.
        alice.method_5643(alice.method_48923().generic(), 2.0F);
        String lost = BannedRecipes.of(alice).iterator().next().method_12832();
        assertTrue(craft(alice, lost).method_7960());
        // The ban is per player: Bob still gets a result for the same recipe.
        assertFalse(craft(player("Bob"), lost).method_7960());
    }

    /** wasPressed with LockedKeysMixin at its return: the press is taken, and a locked key reads as not pressed. */
    private static boolean wasPressed(class_304 key) {
        return key.method_1436() && !ClientControlLock.isBlocked(key);
    }

    @Test
    void aKeyLockedBySplitControlsDoesNothing() {
        start("Alice", "Bob");
        toggle("split_controls");
        tick(1);
        // The drop key is found by its translation key among the client's key bindings.
        class_304 drop = Arrays.stream(client().field_1690.field_1839)
                .filter(k -> k.method_1431().equals("key.drop")).findFirst().orElseThrow();
        drop.press();
        assertFalse(wasPressed(drop));
        // Turning the mode off and ticking once releases the lock, but the press consumed while
        // locked must not fire later.
        run("/chaos toggle chaoschallengemod:split_controls false");
        tick(1);
        assertFalse(wasPressed(drop), "a press made while locked never fires");
        drop.press();
        assertTrue(wasPressed(drop));
    }

    @Test
    void splitControlsPlayersAreNeitherDrawnNorPickedOnTheClient() {
        start("Alice", "Bob");
        class_3222 bob = player("Bob");
        // Precondition: before the mode starts, Bob is neither hidden nor untargetable, so the
        // checks after the toggle show what the mode changed.
        assertFalse(ClientPhantoms.isHidden(bob.method_5667()) || ClientPhantoms.isUntargetable(bob.method_5667()));
        toggle("split_controls");
        tick(1);
        // PhantomsUnseenMixin (Entity.shouldRender) and PhantomsUntargetableMixin (LivingEntity.canHit), on Bob.
        assertTrue(ClientPhantoms.isHidden(bob.method_5667()));
        assertTrue(ClientPhantoms.isUntargetable(bob.method_5667()));
    }

    /** PlayerEntity.getBlockBreakingSpeed with SplitDigSpeedMixin at its return. */
    private static float digSpeed(class_1657 player) {
        float speed = player.method_7351(class_2246.field_10340.method_9564());
        // An airborne player in the split gets the speed multiplied by 5, which cancels the
        // airborne penalty. Here 0.2 in the air times 5 gives the ground speed, 1.0.
        return !player.method_24828() && SplitCamera.inSplit(player) ? speed * 5.0F : speed;
    }

    @Test
    void aSplitPlayerOffTheGroundMinesAtGroundSpeed() {
        start("Alice", "Bob", "Carol");
        toggle("split_controls");
        tick(1);
        // Alice is checked both as the server player and as her client player, with Carol, the odd
        // third player, for comparison.
        List<class_1657> players = List.of(player("Alice"), client().field_1724, player("Carol"));
        players.forEach(p -> p.method_24830(true));
        assertEquals(List.of(1.0F, 1.0F, 1.0F), players.stream().map(MixinHooksTest::digSpeed).toList());
        players.forEach(p -> p.method_24830(false));
        // Alice on the server and on her client is in the split; Carol, the odd one out, keeps the airborne penalty.
        assertEquals(List.of(1.0F, 1.0F, 0.2F), players.stream().map(MixinHooksTest::digSpeed).toList());
    }

    @Test
    void theSplitBodyLooksWhereItsCameraLooksEachFrame() {
        start("Alice", "Bob");
        toggle("split_controls");
        tick(1);
        // Bob, Alice's partner, is turned to 135 and 40. After the frame hook and a camera update,
        // Alice's client player must report those same two angles.
        player("Bob").method_5808(player("Bob").method_23317(), player("Bob").method_23318(), player("Bob").method_23321(), 135.0F, 40.0F);
        class_746 me = client().field_1724;
        // SplitViewFrameMixin, at the head of Camera.update(area, focused, thirdPerson, inverseView, tickDelta).
        ClientSplitView.applyPerFrame(1.0F);
        // The camera update runs after applyPerFrame, in the same order as a head injection, so it
        // uses the angles the hook just set.
        new class_4184().method_19321(client().field_1687, me, false, false, 1.0F);
        assertEquals(135.0F, me.method_36454());
        assertEquals(40.0F, me.method_36455());
    }

    @Test
    void theSplitCameraCrouchesWithItsBody() {
        start("Alice", "Bob");
        // The swap setting is sent from the client before the mode starts, so the mode runs with
        // 15.
        ClientNetworking.setModeSetting(ChaosConstants.id("split_controls"), "swap", 15);
        toggle("split_controls");
        // Runs 15 × 20 = 300 ticks, which is 15 seconds at the game's 20 ticks per second and
        // matches the swap value.
        tick(15 * 20);
        // This flag is set on Bob so that Alice's camera pose must follow his.
        player("Bob").method_5660(true);
        // SplitViewPoseMixin, at the head of Entity.getPose, for Alice: the camera after the first swap.
        assertEquals(class_4050.field_18081, ClientSplitView.cameraPose(client().field_1724));
    }

    @Test
    void aPlantedPropHunterDoesNotMoveOnTheClient() {
        start("Alice", "Bob");
        toggle("prop_hunt");
        ((PropHuntMode) ChaosModes.PROP_HUNT).plantForTest(ChallengeManager.get().context(), player("Alice"),
                class_2246.field_10340.method_9564());
        tick(1);
        class_746 me = client().field_1724;
        double x = me.method_23317();
        // PlantedStaysPutMixin, at the head of Entity.move, for the local player.
        if (!ClientPlanted.isPlanted()) {
            me.method_5784(class_1313.field_6308, new class_243(1.0, 0.0, 0.0));
        }
        assertEquals(x, me.method_23317());
    }
}
