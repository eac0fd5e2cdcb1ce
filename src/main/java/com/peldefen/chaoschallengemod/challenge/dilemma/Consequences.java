/*
 * Builds three fixed, unmodifiable lists of consequences (boons, harsh and extreme), where each
 * entry pairs a string key, its tier and an icon item with a lambda or helper method that acts on
 * one player. Callers pick a tier with rollTier, which weights the tiers 3:6:2, then draw from
 * byTier, or find an entry again by its key with byKey over the combined list. Most inventory
 * helpers scan slots, change, drop or clear stacks, then call method_7623 on the player's
 * field_7512. World edits go through WorldPaint, and key and recipe locks go through KeyLocks and
 * BannedRecipes. Every random choice draws from ctx.random(), including the shuffles, which seed a
 * java.util.Random from it.
 */
package com.peldefen.chaoschallengemod.challenge.dilemma;

import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.recipe.BannedRecipes;
import com.peldefen.chaoschallengemod.challenge.util.ChaosPools;
import com.peldefen.chaoschallengemod.challenge.util.KeyLocks;
import com.peldefen.chaoschallengemod.challenge.util.WorldPaint;
import com.peldefen.chaoschallengemod.network.ModNetworking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1540;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_8786;

/**
 * The consequence pool. Every entry is grouped by {@link Tier}, carries an item icon for the reveal,
 * and applies its effect to a single player.
 */
public final class Consequences {

    /** Key bindings that lose_key locks, one at a time, in this order. */
    private static final List<String> LOSABLE_KEYS = List.of(
            "key.jump", "key.sprint", "key.attack", "key.use", "key.inventory", "key.drop");

    /** Tier weights out of 11 for a roll: boon / harsh / extreme. */
    private static final int WEIGHT_BOON = 3, WEIGHT_HARSH = 6, WEIGHT_EXTREME = 2;

    /**
     * No instances are ever made; everything is reached through the static members.
     */
    private Consequences() {}

    /* ------------------------------- registries ------------------------------- */

    /** The lucky pulls (3 of 11). */
    private static final List<Consequence> BOONS = List.of(
            of("gift_diamonds", Tier.BOON, class_1802.field_8477,
                    (ctx, p) -> give(p, new class_1799(class_1802.field_8477, 8))),
            of("gift_heal", Tier.BOON, class_1802.field_8463,
                    (ctx, p) -> { p.method_6033(p.method_6063()); p.method_7344().method_7580(20); p.method_7344().method_7581(20.0F); }),
            of("gift_levels", Tier.BOON, class_1802.field_8287,
                    (ctx, p) -> p.method_7316(30)),
            of("gift_totem", Tier.BOON, class_1802.field_8288,
                    (ctx, p) -> give(p, new class_1799(class_1802.field_8288))),
            of("gift_speed", Tier.BOON, class_1802.field_8479,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5904, 3600, 1, false, false, true))),
            of("gift_night_vision", Tier.BOON, class_1802.field_27070,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5925, 6000, 0, false, false, true))),
            of("gift_resistance", Tier.BOON, class_1802.field_8523,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5907, 2400, 1, false, false, true))),
            of("gift_haste", Tier.BOON, class_1802.field_8377,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5917, 3600, 1, false, false, true))),
            of("gift_food", Tier.BOON, class_1802.field_8176,
                    (ctx, p) -> give(p, new class_1799(class_1802.field_8176, 32))),
            of("gift_gear", Tier.BOON, class_1802.field_8802,
                    (ctx, p) -> give(p, new class_1799(class_1802.field_8802))),
            of("gift_blocks", Tier.BOON, class_1802.field_8281,
                    (ctx, p) -> give(p, new class_1799(class_1802.field_8281, 16))),
            of("gift_home", Tier.BOON, class_1802.field_8251, Consequences::home),
            of("gift_iron", Tier.BOON, class_1802.field_8620,
                    (ctx, p) -> give(p, new class_1799(class_1802.field_8620, 32))),
            of("gift_pickaxe", Tier.BOON, class_1802.field_8377,
                    (ctx, p) -> give(p, new class_1799(class_1802.field_8377))),
            of("gift_armor", Tier.BOON, class_1802.field_8523,
                    (ctx, p) -> {
                        // Each armour piece goes through give separately, so each one falls back
                        // to method_7328 on its own when method_7394 refuses it.
                        give(p, new class_1799(class_1802.field_8743));
                        give(p, new class_1799(class_1802.field_8523));
                        give(p, new class_1799(class_1802.field_8396));
                        give(p, new class_1799(class_1802.field_8660));
                    }),
            of("gift_pearls", Tier.BOON, class_1802.field_8634,
                    (ctx, p) -> give(p, new class_1799(class_1802.field_8634, 16))),
            of("gift_golden_apples", Tier.BOON, class_1802.field_8463,
                    (ctx, p) -> give(p, new class_1799(class_1802.field_8463, 4))),
            of("gift_torches", Tier.BOON, class_1802.field_8810,
                    (ctx, p) -> give(p, new class_1799(class_1802.field_8810, 64))),
            of("gift_buckets", Tier.BOON, class_1802.field_8705,
                    (ctx, p) -> { give(p, new class_1799(class_1802.field_8705)); give(p, new class_1799(class_1802.field_8187)); }),
            of("gift_xp_bottles", Tier.BOON, class_1802.field_8287,
                    (ctx, p) -> give(p, new class_1799(class_1802.field_8287, 32))),
            of("gift_regeneration", Tier.BOON, class_1802.field_8070,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5924, 1200, 1, false, false, true))),
            of("gift_fire_resistance", Tier.BOON, class_1802.field_8135,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5918, 3600, 0, false, false, true))),
            of("gift_jump", Tier.BOON, class_1802.field_8073,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5913, 2400, 1, false, false, true))),
            of("gift_absorption", Tier.BOON, class_1802.field_8071,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5898, 3600, 1, false, false, true))),
            of("gift_repair", Tier.BOON, class_1802.field_8782, Consequences::repairGear),
            of("gift_cure", Tier.BOON, class_1802.field_8103, Consequences::cure));

    /** Routine harshness (6 of 11). */
    private static final List<Consequence> HARSH = List.of(
            of("hunger", Tier.HARSH, class_1802.field_8511,
                    (ctx, p) -> p.method_7344().method_7580(Math.max(0, p.method_7344().method_7586() - 10))),
            of("hurt", Tier.HARSH, class_1802.field_8371,
                    (ctx, p) -> p.method_5643(p.method_48923().method_48831(), 6.0F)),
            of("blind", Tier.HARSH, class_1802.field_8794,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5919, 600, 0, false, false, true))),
            of("slow", Tier.HARSH, class_1802.field_8067,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5909, 1200, 2, false, false, true))),
            of("nausea", Tier.HARSH, class_1802.field_8323,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5916, 900, 0, false, false, true))),
            of("weakness", Tier.HARSH, class_1802.field_8091,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5911, 1800, 1, false, false, true))),
            of("mining_fatigue", Tier.HARSH, class_1802.field_8647,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5901, 1800, 1, false, false, true))),
            of("lose_key", Tier.HARSH, class_1802.field_8366, Consequences::loseKey),
            of("lose_recipe", Tier.HARSH, class_1802.field_8361, Consequences::loseRecipe),
            of("shuffle", Tier.HARSH, class_1802.field_8815, Consequences::shuffle),
            of("drop_stack", Tier.HARSH, class_1802.field_8878, Consequences::dropStack),
            of("blink", Tier.HARSH, class_1802.field_8634, (ctx, p) -> teleport(ctx, p, 20)),
            of("mobs", Tier.HARSH, class_1802.field_8470, (ctx, p) -> horde(ctx, p, 3)),
            of("junk", Tier.HARSH, class_1802.field_8786, Consequences::junk),
            of("burn", Tier.HARSH, class_1802.field_8884, (ctx, p) -> p.method_20803(160)),
            of("lose_levels", Tier.HARSH, class_1802.field_8469,
                    (ctx, p) -> p.method_7316(-Math.min(10, p.field_7520))),
            of("poison", Tier.HARSH, class_1802.field_8680,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5899, 400, 0, false, false, true))),
            of("darkness", Tier.HARSH, class_1802.field_28101,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_38092, 600, 0, false, false, true))),
            of("glowing", Tier.HARSH, class_1802.field_8601,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5912, 1200, 0, false, false, true))),
            of("hunger_effect", Tier.HARSH, class_1802.field_8726,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5903, 1200, 1, false, false, true))),
            of("bad_omen", Tier.HARSH, class_1802.field_50140,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_16595, 6000, 0, false, false, true))),
            of("drop_armor", Tier.HARSH, class_1802.field_8873, Consequences::dropArmor),
            of("drop_offhand", Tier.HARSH, class_1802.field_8255, Consequences::dropOffhand),
            of("dull_tools", Tier.HARSH, class_1802.field_16311, Consequences::dullTools),
            of("scatter_hotbar", Tier.HARSH, class_1802.field_8239, Consequences::scatterHotbar),
            of("strip_buffs", Tier.HARSH, class_1802.field_8103, Consequences::stripBuffs),
            of("floor_gone", Tier.HARSH, class_1802.field_8858, Consequences::floorGone),
            of("anvil_drop", Tier.HARSH, class_1802.field_8782, Consequences::anvilDrop),
            of("storm", Tier.HARSH, class_1802.field_8547, Consequences::storm),
            of("creeper", Tier.HARSH, class_1802.field_8054,
                    (ctx, p) -> summon(ctx, p, class_1299.field_6046, 1)),
            of("phantom", Tier.HARSH, class_1802.field_8614,
                    (ctx, p) -> summon(ctx, p, class_1299.field_6078, 1)),
            of("lose_half_levels", Tier.HARSH, class_1802.field_8287,
                    (ctx, p) -> p.method_7316(-(p.field_7520 / 2))));

    /** Real tragedy (2 of 11). */
    private static final List<Consequence> EXTREME = List.of(
            of("drop_everything", Tier.EXTREME, class_1802.field_8106,
                    (ctx, p) -> dropEverything(ctx, p)),
            of("half_heart", Tier.EXTREME, class_1802.field_8398,
                    (ctx, p) -> p.method_6033(1.0F)),
            of("wipe_levels", Tier.EXTREME, class_1802.field_8287,
                    (ctx, p) -> { p.field_7520 = 0; p.field_7510 = 0; p.field_7495 = 0; }),
            of("wither", Tier.EXTREME, class_1802.field_8791,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5920, 300, 1, false, false, true))),
            of("far_away", Tier.EXTREME, class_1802.field_8449, (ctx, p) -> teleport(ctx, p, 400)),
            of("big_horde", Tier.EXTREME, class_1802.field_8681, (ctx, p) -> horde(ctx, p, 12)),
            of("break_tool", Tier.EXTREME, class_1802.field_8782, Consequences::breakTool),
            of("lose_hotbar", Tier.EXTREME, class_1802.field_8239, Consequences::loseHotbar),
            of("all_the_bad", Tier.EXTREME, class_1802.field_8711, (ctx, p) -> {
                // All three effects last 1200, and the last one has amplifier 2, so this is the
                // long, stronger form of three separate harsh entries.
                p.method_6092(new class_1293(class_1294.field_5919, 1200, 0, false, false, true));
                p.method_6092(new class_1293(class_1294.field_5916, 1200, 0, false, false, true));
                p.method_6092(new class_1293(class_1294.field_5909, 1200, 2, false, false, true));
            }),
            of("swap_inventory", Tier.EXTREME, class_1802.field_8466, Consequences::swapInventory),
            of("delete_stacks", Tier.EXTREME, class_1802.field_8187, Consequences::deleteStacks),
            of("destroy_armor", Tier.EXTREME, class_1802.field_22021, Consequences::destroyArmor),
            of("ruin_tools", Tier.EXTREME, class_1802.field_16311, Consequences::ruinTools),
            of("swap_positions", Tier.EXTREME, class_1802.field_8449, Consequences::swapPositions),
            of("very_far", Tier.EXTREME, class_1802.field_8833, (ctx, p) -> teleport(ctx, p, 1000)),
            of("burn_long", Tier.EXTREME, class_1802.field_8183, (ctx, p) -> p.method_20803(600)),
            of("blind_long", Tier.EXTREME, class_1802.field_8226,
                    (ctx, p) -> p.method_6092(new class_1293(class_1294.field_5919, 3600, 0, false, false, true))),
            of("levitate", Tier.EXTREME, class_1802.field_8815, (ctx, p) -> {
                // The second effect runs 500, which is 380 longer than the first's 120, so it is
                // still active after the first one ends.
                p.method_6092(new class_1293(class_1294.field_5902, 120, 0, false, false, true));
                p.method_6092(new class_1293(class_1294.field_5906, 500, 0, false, false, true));
            }),
            of("plague", Tier.EXTREME, class_1802.field_8711, (ctx, p) -> {
                // The three effects have durations 400, 1200 and 1200 with amplifiers 1, 1 and 2,
                // so each is stronger than its single harsh version.
                p.method_6092(new class_1293(class_1294.field_5899, 400, 1, false, false, true));
                p.method_6092(new class_1293(class_1294.field_5911, 1200, 1, false, false, true));
                p.method_6092(new class_1293(class_1294.field_5901, 1200, 2, false, false, true));
            }),
            of("ravager", Tier.EXTREME, class_1802.field_8175,
                    (ctx, p) -> summon(ctx, p, class_1299.field_6134, 1)),
            of("evoker", Tier.EXTREME, class_1802.field_8288,
                    (ctx, p) -> summon(ctx, p, class_1299.field_6090, 1)),
            of("warden", Tier.EXTREME, class_1802.field_38746,
                    (ctx, p) -> summon(ctx, p, class_1299.field_38095, 1)));

    /** The full pool, in tier order; lookup by key scans this. */
    private static final List<Consequence> ALL = concat(BOONS, HARSH, EXTREME);

    /**
     * ALL is built in the static initializer after BOONS, HARSH and EXTREME, and its declaration
     * must stay below them, or concat would read null lists. Every call returns the same
     * unmodifiable list.
     */
    public static List<Consequence> all() {
        return ALL;
    }

    /**
     * Linear scan of ALL in tier order that returns the first entry whose key equals the argument.
     * An unknown key, or null (equals(null) is false), gives null, so callers must check the
     * result.
     */
    public static Consequence byKey(String key) {
        for (Consequence c : ALL) {
            if (c.key().equals(key)) {
                return c;
            }
        }
        return null;
    }

    /**
     * The switch expression has no default, so adding a Tier constant stops it compiling until a
     * case is added. It returns the shared List.of lists themselves, which callers cannot modify.
     */
    public static List<Consequence> byTier(Tier t) {
        return switch (t) {
            case BOON -> BOONS;
            case HARSH -> HARSH;
            case EXTREME -> EXTREME;
        };
    }

    /** Random tier weighted by the 3/6/2 mix. */
    static Tier rollTier(ModeContext ctx) {
        // method_43048(11) yields 0 to 10. Values 0 to 2 give BOON, 3 to 8 give HARSH and 9 to 10
        // give EXTREME; for example, r = 5 is HARSH and r = 9 is EXTREME. Changing a weight
        // constant moves both the bounds and the total.
        int r = ctx.random().method_43048(WEIGHT_BOON + WEIGHT_HARSH + WEIGHT_EXTREME);
        if (r < WEIGHT_BOON) {
            return Tier.BOON;
        }
        return r < WEIGHT_BOON + WEIGHT_HARSH ? Tier.HARSH : Tier.EXTREME;
    }

    /* ----------------------------- behaviours ----------------------------- */

    private static void give(class_3222 p, class_1799 stack) {
        // When method_7394 returns false, the same stack is passed to method_7328 instead.
        if (!p.method_31548().method_7394(stack)) {
            p.method_7328(stack, false);
        }
    }

    private static void home(ModeContext ctx, class_3222 p) {
        class_3218 over = ctx.overworld();
        // Uses the overworld from ctx, so the move works from any dimension. Adding 0.5 to x and z
        // centres the player on the spawn block, and the player's yaw and pitch are kept.
        class_2338 spawn = over.method_43126();
        p.method_14251(over, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, p.method_36454(), p.method_36455());
        // field_6017 is zeroed after the move, the same as in teleport.
        p.field_6017 = 0.0F;
    }

    private static void loseKey(ModeContext ctx, class_3222 p) {
        // The effective locks are copied into a new list, so adding to it never changes what
        // KeyLocks returned. LOSABLE_KEYS is walked in order, so with nothing locked yet, the
        // first call adds key.jump, and the next call adds key.sprint. Each call adds at most one
        // key, and it writes the whole list, including keys locked earlier, under
        // ChaosDilemmaId.ID.
        List<String> current = new ArrayList<>(KeyLocks.effective(p));
        for (String k : LOSABLE_KEYS) {
            if (!current.contains(k)) {
                current.add(k);
                KeyLocks.set(p, ChaosDilemmaId.ID, current);
                return;
            }
        }
        // every losable key is already locked — nothing left to lose.
    }

    private static void loseRecipe(ModeContext ctx, class_3222 p) {
        // The candidates come from method_8126 of the server's method_3772. An empty list ends the
        // method before method_43048(0) could be called.
        List<class_8786<?>> candidates = new ArrayList<>(ctx.server().method_3772().method_8126());
        if (candidates.isEmpty()) {
            return;
        }
        // Up to eight random draws, and repeats are possible. The first recipe that
        // BannedRecipes.ban accepts ends the method, and if all eight draws are refused, nothing
        // changes.
        for (int i = 0; i < 8; i++) {
            class_8786<?> pick = candidates.get(ctx.random().method_43048(candidates.size()));
            if (BannedRecipes.ban(p, pick.comp_1932())) {
                // The result stack from comp_1933 is computed with the server's method_30611. The
                // client notice is sent only for a non-empty result and carries the player's ban
                // count after this ban.
                class_1799 out = pick.comp_1933().method_8110(ctx.server().method_30611());
                if (!out.method_7960()) {
                    ModNetworking.sendRecipeLost(p, out, BannedRecipes.count(p));
                }
                return;
            }
        }
    }

    private static void shuffle(ModeContext ctx, class_3222 p) {
        var inv = p.method_31548();
        // Only slots 0 to 35 are gathered and rewritten, so slots from 36 upward, if the inventory
        // reports any, stay in place.
        List<class_1799> stacks = new ArrayList<>(36);
        for (int i = 0; i < 36; i++) {
            stacks.add(inv.method_5438(i));
        }
        // Seeding a java.util.Random from method_43055 makes the shuffle order come from the
        // mode's own random stream.
        Collections.shuffle(stacks, new Random(ctx.random().method_43055()));
        for (int i = 0; i < 36; i++) {
            inv.method_5447(i, stacks.get(i));
        }
        p.field_7512.method_7623();
    }

    private static void dropStack(ModeContext ctx, class_3222 p) {
        var inv = p.method_31548();
        // Only non-empty slot indexes from 0 to 35 are collected. For example, with filled = [2,
        // 7, 30] and a draw of 1, slot 7 is dropped.
        List<Integer> filled = new ArrayList<>();
        for (int i = 0; i < 36; i++) {
            if (!inv.method_5438(i).method_7960()) {
                filled.add(i);
            }
        }
        if (filled.isEmpty()) {
            return;
        }
        int idx = filled.get(ctx.random().method_43048(filled.size()));
        // method_5441 is used on the chosen slot, and the stack it returns is passed to
        // method_7328 with true.
        p.method_7328(inv.method_5441(idx), true);
    }

    /** Tragic: the whole inventory spills at once. */
    private static void dropEverything(ModeContext ctx, class_3222 p) {
        var inv = p.method_31548();
        // The bound is method_5439 rather than 36, so every slot the inventory reports is emptied.
        // Each slot is set to field_8037 right after its drop, so the stack is not kept in the
        // inventory as well.
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960()) {
                p.method_7328(s, true);
                inv.method_5447(i, class_1799.field_8037);
            }
        }
        p.field_7512.method_7623();
    }

    /** Tragic: the whole hotbar spills at once. */
    private static void loseHotbar(ModeContext ctx, class_3222 p) {
        var inv = p.method_31548();
        // Only hotbar indexes 0 to 8 are affected, with the same drop-then-clear order as
        // dropEverything.
        for (int i = 0; i < 9; i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960()) {
                p.method_7328(s, true);
                inv.method_5447(i, class_1799.field_8037);
            }
        }
        p.field_7512.method_7623();
    }

    /** Tragic: one random damageable item is left with a single use. */
    private static void breakTool(ModeContext ctx, class_3222 p) {
        var inv = p.method_31548();
        // Candidates are every slot where method_7963 holds, across the whole inventory. With
        // none, the method returns before method_43048(0).
        List<Integer> damageable = new ArrayList<>();
        for (int i = 0; i < inv.method_5439(); i++) {
            if (inv.method_5438(i).method_7963()) {
                damageable.add(i);
            }
        }
        if (damageable.isEmpty()) {
            return;
        }
        class_1799 s = inv.method_5438(damageable.get(ctx.random().method_43048(damageable.size())));
        // Setting the damage to method_7936 minus one leaves one use; for example, a maximum of
        // 250 gives a damage of 249.
        s.method_7974(s.method_7936() - 1);
    }

    /** Tragic: swap the player's entire inventory with another player's, item for item. */
    private static void swapInventory(ModeContext ctx, class_3222 p) {
        List<class_3222> others = ctx.participants();
        // p is removed from the participants list, so the partner is always another player, and
        // with no one else the method does nothing.
        others.remove(p);
        if (others.isEmpty()) {
            return;
        }
        class_3222 other = others.get(ctx.random().method_43048(others.size()));
        var a = p.method_31548();
        var b = other.method_31548();
        // Both sides are copied with method_7972, and tmp is taken before slot i of a is
        // overwritten, because otherwise p's original stack would be lost. The loop uses a's size
        // for both inventories.
        for (int i = 0; i < a.method_5439(); i++) {
            class_1799 tmp = a.method_5438(i).method_7972();
            a.method_5447(i, b.method_5438(i).method_7972());
            b.method_5447(i, tmp);
        }
        p.field_7512.method_7623();
        other.field_7512.method_7623();
    }

    private static void teleport(ModeContext ctx, class_3222 p, int radius) {
        class_3218 lvl = p.method_51469();
        // The offsets fall in [-radius, radius]; for example, with radius 20, method_43048(41)
        // gives 0 to 40, which becomes -20 to 20, the same for z.
        int x = p.method_24515().method_10263() + ctx.random().method_43048(radius * 2 + 1) - radius;
        int z = p.method_24515().method_10260() + ctx.random().method_43048(radius * 2 + 1) - radius;
        // The arithmetic shift right by 4 turns block coordinates into chunk indexes and rounds
        // down for negatives, so x = -1 gives -1, not 0. The chunk is requested before the height
        // lookup at (x, z).
        lvl.method_8497(x >> 4, z >> 4);
        int y = lvl.method_8624(class_2902.class_2903.field_13203, x, z);
        // The player lands at the height given by heightmap type field_13203, centred on the
        // block, with yaw and pitch kept. The field_6017 reset and the 100-long effect follow each
        // jump of any radius.
        p.method_14251(lvl, x + 0.5, y, z + 0.5, p.method_36454(), p.method_36455());
        p.field_6017 = 0.0F;
        p.method_6092(new class_1293(class_1294.field_5906, 100, 0, false, false, true));
    }

    private static void horde(ModeContext ctx, class_3222 p, int count) {
        class_3218 lvl = p.method_51469();
        for (int i = 0; i < count; i++) {
            // Each spawn point is offset by -4 to 4 on x and z at the player's own y, and is
            // chosen again for every creature.
            class_2338 at = p.method_24515().method_10069(ctx.random().method_43048(9) - 4, 0, ctx.random().method_43048(9) - 4);
            // Each creature has a one-in-three chance to be field_6137 and is otherwise
            // field_6051, chosen independently. big_horde with count 12 therefore mixes the two
            // types at random.
            class_1299<?> type = ctx.random().method_43048(3) == 0 ? class_1299.field_6137 : class_1299.field_6051;
            type.method_47821(lvl, at, class_3730.field_16467);
        }
    }

    private static void junk(ModeContext ctx, class_3222 p) {
        // Four independent stacks from ChaosPools, each through give, so the ones that do not fit
        // fall back to method_7328.
        for (int i = 0; i < 4; i++) {
            give(p, ChaosPools.randomStack(ctx.random()));
        }
    }

    private static void repairGear(ModeContext ctx, class_3222 p) {
        var inv = p.method_31548();
        // Every damageable stack in every reported slot has its damage set to 0.
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_7963()) {
                s.method_7974(0);
            }
        }
    }

    /** Strip every harmful effect. */
    private static void cure(ModeContext ctx, class_3222 p) {
        // List.copyOf takes a snapshot because method_6016 removes effects from the collection
        // being read, and iterating it live could throw ConcurrentModificationException. Effects
        // for which method_5573 is false are removed.
        for (class_1293 eff : List.copyOf(p.method_6026())) {
            if (!eff.method_5579().comp_349().method_5573()) {
                p.method_6016(eff.method_5579());
            }
        }
    }

    /** Harsh: strip every positive effect — the opposite of {@link #cure}. */
    private static void stripBuffs(ModeContext ctx, class_3222 p) {
        // The same snapshot is used with the opposite test, so only effects for which method_5573
        // is true are removed.
        for (class_1293 eff : List.copyOf(p.method_6026())) {
            if (eff.method_5579().comp_349().method_5573()) {
                p.method_6016(eff.method_5579());
            }
        }
    }

    /** Harsh: spill the worn armour at your feet. */
    private static void dropArmor(ModeContext ctx, class_3222 p) {
        var inv = p.method_31548();
        // field_7548 is walked directly, and each non-empty stack is dropped with true and its
        // slot set to field_8037 afterwards.
        for (int i = 0; i < inv.field_7548.size(); i++) {
            class_1799 s = inv.field_7548.get(i);
            if (!s.method_7960()) {
                p.method_7328(s, true);
                inv.field_7548.set(i, class_1799.field_8037);
            }
        }
        p.field_7512.method_7623();
    }

    /** Extreme: the worn armour is gone for good — shattered, not spilled. */
    private static void destroyArmor(ModeContext ctx, class_3222 p) {
        var inv = p.method_31548();
        // Every field_7548 slot is cleared without a drop, so the stacks leave the world entirely.
        for (int i = 0; i < inv.field_7548.size(); i++) {
            inv.field_7548.set(i, class_1799.field_8037);
        }
        p.field_7512.method_7623();
    }

    /** Harsh: spill the off-hand item. */
    private static void dropOffhand(ModeContext ctx, class_3222 p) {
        var inv = p.method_31548();
        // Same drop-then-clear pattern as dropArmor, applied to the field_7544 list.
        for (int i = 0; i < inv.field_7544.size(); i++) {
            class_1799 s = inv.field_7544.get(i);
            if (!s.method_7960()) {
                p.method_7328(s, true);
                inv.field_7544.set(i, class_1799.field_8037);
            }
        }
        p.field_7512.method_7623();
    }

    /** Harsh: every carried damageable item is worn down to half its durability. */
    private static void dullTools(ModeContext ctx, class_3222 p) {
        // With a fraction of 0.5, an item with a maximum of 250 is raised to a damage of 125,
        // unless it is already more worn.
        damageEverything(p, 0.5F);
    }

    /** Extreme: everything damageable you carry is left with a single use — a ruined kit. */
    private static void ruinTools(ModeContext ctx, class_3222 p) {
        // With a fraction of 1.0, the target becomes method_7936 minus one, which matches
        // breakTool but for every damageable item.
        damageEverything(p, 1.0F);
    }

    private static void damageEverything(class_3222 p, float fraction) {
        var inv = p.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_7963()) {
                int max = s.method_7936();
                // The target is capped at max - 1 so no item is fully used up. Math.max with the
                // current damage only ever raises it; for example, with a maximum of 250, a
                // fraction of 0.5 and a current damage of 200, the damage stays 200.
                int target = Math.min(max - 1, Math.round(max * fraction));
                s.method_7974(Math.max(s.method_7919(), target));
            }
        }
    }

    /** Harsh: scatter the hotbar across the rest of the main inventory. */
    private static void scatterHotbar(ModeContext ctx, class_3222 p) {
        var inv = p.method_31548();
        // Each non-empty hotbar stack moves to the first empty slot from 9 to 35, and earlier
        // moves fill slots, so later stacks land further along. A stack stays in the hotbar when
        // no slot is free.
        for (int hot = 0; hot < 9; hot++) {
            class_1799 s = inv.method_5438(hot);
            if (s.method_7960()) {
                continue;
            }
            for (int slot = 9; slot < 36; slot++) {
                if (inv.method_5438(slot).method_7960()) {
                    inv.method_5447(slot, s);
                    inv.method_5447(hot, class_1799.field_8037);
                    break;
                }
            }
        }
        p.field_7512.method_7623();
    }

    /** Extreme: a handful of random stacks are permanently deleted. */
    private static void deleteStacks(ModeContext ctx, class_3222 p) {
        var inv = p.method_31548();
        List<Integer> filled = new ArrayList<>();
        for (int i = 0; i < 36; i++) {
            if (!inv.method_5438(i).method_7960()) {
                filled.add(i);
            }
        }
        // Shuffling the filled indexes and taking the first n picks distinct slots. With 3 filled
        // slots, n = min(5, 3) = 3 and all three are cleared; with none, only the refresh runs.
        Collections.shuffle(filled, new Random(ctx.random().method_43055()));
        int n = Math.min(5, filled.size());
        for (int i = 0; i < n; i++) {
            inv.method_5447(filled.get(i), class_1799.field_8037);
        }
        p.field_7512.method_7623();
    }

    /** Harsh: the block underfoot turns to air — drop carefully. */
    private static void floorGone(ModeContext ctx, class_3222 p) {
        class_3218 lvl = p.method_51469();
        // Targets the position one step below the player's block position. The block is replaced
        // with field_10124's default state only when WorldPaint.isProtected rejects neither the
        // position nor its current state.
        class_2338 under = p.method_24515().method_10074();
        if (!WorldPaint.isProtected(lvl, under, lvl.method_8320(under))) {
            WorldPaint.set(lvl, under, class_2246.field_10124.method_9564());
        }
    }

    /** Harsh: an anvil falls on you. */
    private static void anvilDrop(ModeContext ctx, class_3222 p) {
        class_3218 lvl = p.method_51469();
        // Targets four blocks above the player's block position. method_40005 is called with
        // field_10535's default state only when WorldPaint.isProtected allows that spot.
        class_2338 above = p.method_24515().method_10086(4);
        if (!WorldPaint.isProtected(lvl, above, lvl.method_8320(above))) {
            class_1540.method_40005(lvl, above, class_2246.field_10535.method_9564());
        }
    }

    /** Harsh: a thunderstorm rolls in over the overworld. */
    private static void storm(ModeContext ctx, class_3222 p) {
        // Always acts on ctx.overworld(), whatever level the player is in.
        ctx.overworld().method_27910(0, 6000, true, true);
    }

    /** Extreme: trade places with another player. */
    private static void swapPositions(ModeContext ctx, class_3222 p) {
        List<class_3222> others = ctx.participants();
        // Same pattern as swapInventory: p is removed from the participants list, and with no one
        // else the method does nothing.
        others.remove(p);
        if (others.isEmpty()) {
            return;
        }
        class_3222 o = others.get(ctx.random().method_43048(others.size()));
        class_3218 myLevel = p.method_51469();
        // p's level and coordinates are saved before p moves, because afterwards p's getters would
        // report o's position and o would end up where it already was. The two levels may differ,
        // and each player keeps their own yaw and pitch.
        double mx = p.method_23317(), my = p.method_23318(), mz = p.method_23321();
        p.method_14251(o.method_51469(), o.method_23317(), o.method_23318(), o.method_23321(), p.method_36454(), p.method_36455());
        o.method_14251(myLevel, mx, my, mz, o.method_36454(), o.method_36455());
    }

    private static void summon(ModeContext ctx, class_3222 p, class_1299<?> type, int count) {
        class_3218 lvl = p.method_51469();
        for (int i = 0; i < count; i++) {
            // Spawn points are offset by -3 to 3 on x and z at the player's y, one per iteration.
            // Every caller here passes a count of 1.
            class_2338 at = p.method_24515().method_10069(ctx.random().method_43048(7) - 3, 0, ctx.random().method_43048(7) - 3);
            type.method_47821(lvl, at, class_3730.field_16467);
        }
    }

    private static List<Consequence> concat(List<Consequence> a, List<Consequence> b, List<Consequence> c) {
        // The list is sized for all three inputs, and List.copyOf returns an unmodifiable list in
        // boon, harsh, extreme order.
        List<Consequence> out = new ArrayList<>(a.size() + b.size() + c.size());
        out.addAll(a);
        out.addAll(b);
        out.addAll(c);
        return List.copyOf(out);
    }

    /**
     * The anonymous Consequence captures its arguments. icon() builds a new stack from the item on
     * each call, so a caller can change the returned stack without affecting later reveals.
     */
    private static Consequence of(String key, Tier tier, class_1792 icon, Action action) {
        return new Consequence() {
            @Override
            public String key() {
                return key;
            }

            @Override
            public Tier tier() {
                return tier;
            }

            @Override
            public class_1799 icon() {
                return new class_1799(icon);
            }

            @Override
            public void apply(ModeContext ctx, class_3222 player) {
                action.run(ctx, player);
            }
        };
    }

    /**
     * Shape of the lambdas and method references in the tier lists; apply passes its context and
     * player straight through.
     */
    @FunctionalInterface
    private interface Action {
        void run(ModeContext ctx, class_3222 player);
    }
}
