package com.peldefen.chaoschallengemod.challenge.util;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

/**
 * The mod-wide pools of items and blocks that the chaos modes pick from at random, with a fixed set of
 * excluded items and blocks.
 */
public final class ChaosPools {
    /** Blocks never picked by the chaos pools. */
    private static final Set<class_2248> BLOCKED_BLOCKS = Set.of(
        class_2246.field_10124,
        class_2246.field_10543,
        class_2246.field_10243,
        class_2246.field_9987,
        class_2246.field_10499,
        class_2246.field_31037,
        class_2246.field_10525,
        class_2246.field_10395,
        class_2246.field_10263,
        class_2246.field_10465,
        class_2246.field_10369,
        class_2246.field_16540,
        class_2246.field_10027,
        class_2246.field_10398,
        class_2246.field_10613,
        class_2246.field_10316,
        class_2246.field_10260,
        class_2246.field_27160,
        class_2246.field_38420
    );

    /** Items the chaos modes must not hand out. */
    private static final Set<class_1792> BLOCKED_ITEMS = Set.of(
        class_1802.field_8162,
        class_1802.field_8866,
        class_1802.field_8799,
        class_1802.field_8468,
        class_1802.field_8220,
        class_1802.field_8238,
        class_1802.field_8615,
        class_1802.field_16538,
        class_1802.field_8077,
        class_1802.field_30904,
        class_1802.field_8688,
        class_1802.field_8361,
        class_1802.field_8542,
        class_1802.field_8827,
        class_1802.field_8849,
        class_1802.field_27065,
        class_1802.field_38418
    );

    /**
     * Volatile so a list published by one thread is seen whole by others. Concurrent first callers
     * may each build a list; the last write wins.
     */
    private static volatile List<class_1792> items;
    private static volatile List<class_2248> solidBlocks;

    private ChaosPools() {
    }

    public static boolean isBlocked(class_1792 item) {
        return BLOCKED_ITEMS.contains(item);
    }

    public static boolean isBlocked(class_2248 block) {
        return BLOCKED_BLOCKS.contains(block);
    }

    /** Every item a chaos mode may put in a stack. Built once and cached. */
    public static List<class_1792> items() {
        // The field is read once into a local, so a concurrent invalidate() cannot make this
        // return null between the check and the return.
        List<class_1792> cached = items;
        if (cached == null) {
            // Stream.toList() gives an unmodifiable list, so callers cannot alter the shared pool.
            cached = class_7923.field_41178.method_10220().filter(item -> !isBlocked(item)).toList();
            items = cached;
        }

        return cached;
    }

    /**
     * Every non-blocked block whose default state is solid, has no block entity and holds no fluid.
     * Built once and cached.
     */
    public static List<class_2248> solidBlocks() {
        List<class_2248> cached = solidBlocks;
        if (cached == null) {
            cached = class_7923.field_41175.method_10220()
                .filter(block -> !isBlocked(block))
                .filter(block -> {
                    class_2680 state = block.method_9564();
                    // Three filters apply: the default state must be solid, must carry no block
                    // entity, and must have an empty fluid state.
                    return state.method_26225() && !state.method_31709() && state.method_26227().method_15769();
                })
                .toList();
            solidBlocks = cached;
        }

        return cached;
    }

    public static class_1792 randomItem(class_5819 random) {
        List<class_1792> pool = items();
        // Assumes the pool is non-empty, because the index is drawn from 0 to size - 1.
        return pool.get(random.method_43048(pool.size()));
    }

    public static class_2248 randomSolidBlock(class_5819 random) {
        List<class_2248> pool = solidBlocks();
        return pool.get(random.method_43048(pool.size()));
    }

    /** A stack of a random item with a random count from 1 up to its max stack size. */
    public static class_1799 randomStack(class_5819 random) {
        class_1799 stack = new class_1799(randomItem(random));
        int max = stack.method_7914();
        // Unstackable items keep the stack's starting count. Otherwise the count is drawn
        // uniformly from 1 to max: 1 to 64 when max is 64.
        if (max > 1) {
            stack.method_7939(1 + random.method_43048(max));
        }

        return stack;
    }

    /** Drops the cached pools so they are rebuilt from the registries on next use. */
    public static void invalidate() {
        // Both caches must be dropped together, or a stale list could outlive the registry state
        // it was built from.
        items = null;
        solidBlocks = null;
    }
}
