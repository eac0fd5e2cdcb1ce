package com.peldefen.chaoschallengemod.client;

import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.ModeSettingsSnapshot;
import com.peldefen.chaoschallengemod.challenge.util.PlayerFit;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

/**
 * Copia cliente del estado de modos replicado por el servidor. Persiste solo en memoria del cliente
 * durante el juego.
 */
@Environment(EnvType.CLIENT)
public final class ClientModeState {

    private static final Set<class_2960> ACTIVE = new LinkedHashSet<>();
    private static boolean canManage = false;
    /**
     * Starts at 1, the same floor setPlayers enforces.
     */
    private static int players = 1;
    /** Settings por modo, espejadas del servidor. */
    private static final Map<class_2960, Map<String, Integer>> SETTINGS = new HashMap<>();

    private ClientModeState() {}

    public static void update(List<class_2960> active) {
        ACTIVE.clear();
        ACTIVE.addAll(active);
    }

    public static void setCanManage(boolean value) {
        canManage = value;
    }

    public static void setPlayers(int value) {
        // Counts below 1, including zero and negatives, become 1.
        players = Math.max(1, value);
    }

    public static void setSettings(Map<class_2960, Map<String, Integer>> values) {
        SETTINGS.clear();
        // Replaced whole: modes absent from the new snapshot lose their settings.
        SETTINGS.putAll(values);
    }

    /** Valor efectivo de un setting según lo replicado por el servidor. */
    public static int settingValue(ChallengeMode mode, ModeSetting setting) {
        // Modes or keys without a replicated value are resolved by ModeSettingsSnapshot, which
        // also receives setting.value().
        return ModeSettingsSnapshot.valueOf(SETTINGS, mode.id(), setting.key(), setting.value());
    }

    /** Jugadores conectados (al menos 1). */
    public static int players() {
        return players;
    }

    /** Encaje del modo con la cantidad actual de jugadores. */
    public static PlayerFit fitOf(ChallengeMode mode) {
        return PlayerFit.of(mode, players);
    }

    public static boolean canManage() {
        return canManage;
    }

    public static boolean isActive(class_2960 id) {
        return ACTIVE.contains(id);
    }

    public static int activeCount() {
        return ACTIVE.size();
    }

    public static Set<class_2960> active() {
        // Returns the live set, not a copy: later updates show through, and changes by a caller
        // alter the mirror.
        return ACTIVE;
    }

    /** Reset al salir de la partida. */
    public static void clear() {
        // Resets to the same values as the field initialisers.
        ACTIVE.clear();
        SETTINGS.clear();
        canManage = false;
        players = 1;
    }
}
