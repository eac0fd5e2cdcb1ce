package com.peldefen.chaoschallengemod.challenge.util;

import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.network.ModNetworking;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * The server-authoritative set of players the camera must not see or be
 * pointed at.
 *
 * <p>Each mode contributes its own sets; every change sends the union to the
 * match players through {@link ModNetworking}.</p>
 */
public final class Phantoms {

    /** Players hidden from every viewer, per mode. */
    private static final Map<class_2960, Set<UUID>> HIDDEN = new HashMap<>();

    /** Players the camera must not target, per mode. */
    private static final Map<class_2960, Set<UUID>> UNTARGETABLE = new HashMap<>();

    /**
     * Hides that apply to ONE viewer rather than the whole server, per mode
     * and then per viewer. While {@link #PRIVATE} is empty, {@link #push}
     * sends a single shared set; otherwise it fans out per player.
     */
    private static final Map<class_2960, Map<UUID, Set<UUID>>> PRIVATE = new HashMap<>();

    /**
     * Never instantiated. All state lives in static maps shared by every caller and kept until
     * removed or cleared.
     */
    private Phantoms() {}

    // --- write ---------------------------------------------------------------

    public static void hide(ModeContext ctx, class_2960 mode, Collection<UUID> players) {
        // replace copies the players, so the caller may reuse its collection. An empty collection
        // removes the mode's entry.
        replace(HIDDEN, mode, players);
        push(ctx);
    }

    public static void untarget(ModeContext ctx, class_2960 mode, Collection<UUID> players) {
        replace(UNTARGETABLE, mode, players);
        push(ctx);
    }

    /** A phantom is both hidden and untargetable; this is the common case. */
    public static void hideAndUntarget(ModeContext ctx, class_2960 mode, Collection<UUID> players) {
        // Both sets are replaced before the single push, so no client receives one updated without
        // the other.
        replace(HIDDEN, mode, players);
        replace(UNTARGETABLE, mode, players);
        push(ctx);
    }

    /**
     * Replace both sets at once, with a single push.
     */
    public static void set(ModeContext ctx, class_2960 mode,
            Collection<UUID> hidden, Collection<UUID> untargetable) {
        replace(HIDDEN, mode, hidden);
        replace(UNTARGETABLE, mode, untargetable);
        push(ctx);
    }

    /**
     * Release everything a mode contributed — shared hides, untargets and
     * per-viewer hides — in one call.
     *
     * @param mode the mode that lent its masks
     */
    public static void releaseAll(ModeContext ctx, class_2960 mode) {
        // Entries are removed before the push, so clients get sets that no longer include anything
        // from this mode.
        HIDDEN.remove(mode);
        UNTARGETABLE.remove(mode);
        PRIVATE.remove(mode);
        push(ctx);
    }

    /**
     * Re-deliver the current sets for the match's CURRENT membership.
     */
    public static void resend(ModeContext ctx) {
        push(ctx);
    }

    /** Drop every mask regardless of which mode lent it. Sends nothing. */
    public static void clear() {
        // Clients keep the last sets they were sent until the next push or resend.
        HIDDEN.clear();
        UNTARGETABLE.clear();
        PRIVATE.clear();
    }

    /**
     * Mask players for specific viewers, replacing anything previously
     * lent by {@code mode} for them.
     *
     * <p>Passing an empty map ends the mode's contribution.</p>
     */
    public static void hideFrom(ModeContext ctx, class_2960 mode, Map<UUID, Set<UUID>> perViewer) {
        // Removing the entry rather than storing an empty map lets PRIVATE become empty again,
        // which returns push to the single-broadcast path.
        if (perViewer.isEmpty()) {
            PRIVATE.remove(mode);
        } else {
            // Only the outer map is copied; the inner per-viewer sets are kept as passed, so later
            // changes to them show up at the next push.
            PRIVATE.put(mode, new HashMap<>(perViewer));
        }
        push(ctx);
    }

    // --- read ---------------------------------------------------------------

    public static Set<UUID> hidden() {
        return union(HIDDEN);
    }

    /**
     * Everyone masked for this particular viewer: the shared set plus any
     * private hides aimed at them.
     */
    public static Set<UUID> hiddenFor(UUID viewer) {
        // A fresh set each call; changing it leaves the registry untouched.
        Set<UUID> mine = new LinkedHashSet<>(hidden());
        for (Map<UUID, Set<UUID>> byViewer : PRIVATE.values()) {
            Set<UUID> theirs = byViewer.get(viewer);
            if (theirs != null) {
                mine.addAll(theirs);
            }
        }
        return mine;
    }

    public static Set<UUID> untargetable() {
        return union(UNTARGETABLE);
    }

    // --- internals ----------------------------------------------------------

    private static void replace(Map<class_2960, Set<UUID>> registry,
            class_2960 mode, Collection<UUID> players) {
        if (players.isEmpty()) {
            registry.remove(mode);
        } else {
            registry.put(mode, new LinkedHashSet<>(players));
        }
    }

    /** Broadcast the current union to every match player. */
    private static void push(ModeContext ctx) {
        // The unions are computed once per push. Untargetable players are the same for every
        // viewer; only the hidden list varies.
        List<UUID> shared = List.copyOf(hidden());
        List<UUID> targets = List.copyOf(untargetable());

        if (PRIVATE.isEmpty()) {
            // No per-viewer hide is active, so one broadcast.
            ModNetworking.broadcastPhantoms(ctx.players(), shared, targets);
            return;
        }

        // Some mode hides players from specific viewers: one packet per viewer.
        for (class_3222 viewer : ctx.players()) {
            // Starts from the shared set, so a viewer's list is the shared hides first, then their
            // private ones.
            Set<UUID> mine = new LinkedHashSet<>(shared);
            for (Map<UUID, Set<UUID>> byViewer : PRIVATE.values()) {
                Set<UUID> theirs = byViewer.get(viewer.method_5667());
                if (theirs != null) {
                    mine.addAll(theirs);
                }
            }
            ModNetworking.broadcastPhantoms(List.of(viewer), List.copyOf(mine), targets);
        }
    }

    /**
     * A player hidden by two modes stays hidden until both release them; the set removes
     * duplicates.
     */
    private static Set<UUID> union(Map<class_2960, Set<UUID>> registry) {
        Set<UUID> all = new LinkedHashSet<>();
        registry.values().forEach(all::addAll);
        return all;
    }
}
