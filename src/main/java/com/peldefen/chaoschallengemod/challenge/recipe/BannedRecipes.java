package com.peldefen.chaoschallengemod.challenge.recipe;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * Recetas vetadas por jugador. {@link #asking} fija por quién se filtra mientras
 * se consultan las recetas, y {@link #isBanned} responde para ese jugador.
 */
public final class BannedRecipes {

    // Recetas vetadas, por jugador.
    private static final Map<UUID, Set<class_2960>> BANNED = new HashMap<>();

    // Jugador para quien se consultan las recetas ahora; null si no hay ninguno.
    private static @Nullable UUID asking;

    private BannedRecipes() {}

    /** Veta una receta para un jugador. Devuelve si no estaba vetada ya. */
    public static boolean ban(class_1657 player, class_2960 id) {
        // LinkedHashSet keeps bans in the order they were added, and of() exposes that order.
        return BANNED.computeIfAbsent(player.method_5667(), uuid -> new LinkedHashSet<>()).add(id);
    }

    /** Deshace un veto. Devuelve si el jugador lo tenía. */
    public static boolean unban(class_1657 player, class_2960 id) {
        Set<class_2960> mine = BANNED.get(player.method_5667());
        return mine != null && mine.remove(id);
    }

    /** De quién es el conjunto que el juego está por resolver, o null si de nadie. */
    public static void asking(@Nullable class_1657 player) {
        // asking is a single static slot shared by every caller. It must be set before recipes are
        // queried and cleared after, or a later query is filtered for the wrong player.
        asking = player == null ? null : player.method_5667();
    }

    public static boolean isBanned(class_2960 id) {
        // With no bans at all, or no asking player, nothing is banned.
        if (BANNED.isEmpty() || asking == null) return false;
        Set<class_2960> mine = BANNED.get(asking);
        return mine != null && mine.contains(id);
    }

    public static Set<class_2960> of(class_1657 player) {
        // The result is a read-only view of the live set, so later bans and unbans show through
        // it.
        return Collections.unmodifiableSet(BANNED.getOrDefault(player.method_5667(), Set.of()));
    }

    public static int count(class_1657 player) {
        return BANNED.getOrDefault(player.method_5667(), Set.of()).size();
    }

    /** Borra todos los vetos. */
    public static void clear() {
        // Also drops the asking player, so no filtering survives a clear.
        BANNED.clear();
        asking = null;
    }
}
