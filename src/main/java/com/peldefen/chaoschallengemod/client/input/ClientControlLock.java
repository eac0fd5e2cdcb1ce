/*
 * Holds two name sets in static state: blocked names, changed one at a time or replaced wholesale,
 * and names to show, which only replaceAll and clear touch. isBlocked tests a key mapping by the
 * string its method_1431 returns.
 */
package com.peldefen.chaoschallengemod.client.input;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;

/**
 * Client-side cache of the key mapping names that are currently blocked and
 * of those that are shown to the player.
 */
@Environment(EnvType.CLIENT)
public final class ClientControlLock {

    private static final Set<String> BLOCKED_KEYS = new HashSet<>();
    private static final Set<String> SHOWN_KEYS = new HashSet<>();

    private ClientControlLock() {
    }

    public static void block(String keyName) {
        BLOCKED_KEYS.add(keyName);
    }

    public static void unblock(String keyName) {
        BLOCKED_KEYS.remove(keyName);
    }

    /**
     * Both sets are emptied before copying, so names missing from the new collections are dropped;
     * duplicates collapse.
     */
    public static void replaceAll(Collection<String> keyNames, Collection<String> shownKeyNames) {
        BLOCKED_KEYS.clear();
        BLOCKED_KEYS.addAll(keyNames);
        SHOWN_KEYS.clear();
        SHOWN_KEYS.addAll(shownKeyNames);
    }

    public static void clear() {
        BLOCKED_KEYS.clear();
        SHOWN_KEYS.clear();
    }

    public static Set<String> blocked() {
        // The returned set is read-only but live, so later block, unblock or replaceAll calls show
        // through it.
        return Collections.unmodifiableSet(BLOCKED_KEYS);
    }

    public static Set<String> shown() {
        return Collections.unmodifiableSet(SHOWN_KEYS);
    }

    public static boolean isBlocked(class_304 mapping) {
        // The empty check only skips the lookup when nothing is blocked; the result is the same
        // either way.
        return !BLOCKED_KEYS.isEmpty() && BLOCKED_KEYS.contains(mapping.method_1431());
    }
}
