package com.peldefen.chaoschallengemod.challenge.util;

import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.network.ModNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Which keys each mode currently locks for each player. Every change is pushed to the player's
 * client as the union of all modes' locks, together with the part of it that is not silenced.
 */
public final class KeyLocks {
    /** Per player, the keys each mode is locking. */
    private static final Map<UUID, Map<class_2960, List<String>>> LOCKS = new HashMap<>();
    /**
     * Silenced modes persist: clear() and forget() leave this set untouched.
     */
    private static final Set<class_2960> SILENT = new HashSet<>();

    /** Leaves {@code mode}'s locks out of the visible key list sent to clients; they are still enforced. */
    public static void silence(class_2960 mode) {
        SILENT.add(mode);
    }

    private KeyLocks() {
    }

    /** Replaces the whole set of keys {@code mode} is holding {@code player} to; empty releases them. */
    public static void set(class_3222 player, class_2960 mode, List<String> keys) {
        // Even a release creates the player's entry, so the player stays recorded, possibly with
        // no modes, until forget().
        Map<class_2960, List<String>> byMode = LOCKS.computeIfAbsent(player.method_5667(), id -> new HashMap<>());
        if (keys.isEmpty()) {
            byMode.remove(mode);
        } else {
            // Stores a copy so later changes to the caller's list do not alter the recorded locks.
            byMode.put(mode, List.copyOf(keys));
        }

        push(player);
    }

    public static void release(class_3222 player, class_2960 mode) {
        set(player, mode, List.of());
    }

    /** Drops a mode's locks on the context's players, then on everyone else still recorded. */
    public static void releaseAll(ModeContext ctx, class_2960 mode) {
        for (class_3222 player : ctx.players()) {
            release(player, mode);
        }

        // Players outside the context lose the lock with no push. Their client keeps the old list
        // until the next push or resend().
        for (Map<class_2960, List<String>> byMode : LOCKS.values()) {
            byMode.remove(mode);
        }
    }

    /** Drops everything recorded for the player, without notifying the client. */
    public static void forget(class_3222 player) {
        LOCKS.remove(player.method_5667());
    }

    /** Sends the player's current locks again. */
    public static void resend(class_3222 player) {
        push(player);
    }

    public static void clear() {
        LOCKS.clear();
    }

    /** Every key currently locked for the player, silenced modes included. */
    public static Set<String> effective(class_3222 player) {
        // Includes silenced modes, so enforcement covers keys that are hidden from the visible
        // list.
        return union(LOCKS.get(player.method_5667()), false);
    }

    private static void push(class_3222 player) {
        Map<class_2960, List<String>> byMode = LOCKS.get(player.method_5667());
        ModNetworking.sendBlockedKeys(player,
            new ArrayList<>(union(byMode, false)), new ArrayList<>(union(byMode, true)));
    }

    /** All keys across modes; {@code visibleOnly} leaves the silenced modes out. */
    private static Set<String> union(Map<class_2960, List<String>> byMode, boolean visibleOnly) {
        // Keys locked by several modes appear once. Order follows mode iteration in a HashMap, so
        // it is not fixed.
        Set<String> keys = new LinkedHashSet<>();
        // The map is null for a player never recorded or already forgotten. Both lists are then
        // sent empty.
        if (byMode != null) {
            byMode.forEach((mode, list) -> {
                if (visibleOnly && SILENT.contains(mode)) {
                    return;
                }
                keys.addAll(list);
            });
        }

        return keys;
    }
}
