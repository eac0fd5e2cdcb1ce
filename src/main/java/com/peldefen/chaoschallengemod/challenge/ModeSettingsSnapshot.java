package com.peldefen.chaoschallengemod.challenge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

/**
 * Captura del estado actual de todos los ajustes del catálogo, para poder
 * compararlos después.
 */
public final class ModeSettingsSnapshot {

    private ModeSettingsSnapshot() {
    }

    /** Foto actual de todos los modos que tienen ajustes registrados. */
    public static Map<class_2960, Map<String, Integer>> ofRegistry() {
        // Values are copied at call time, so later setting changes do not show up in the snapshot.
        // Modes without settings get no entry.
        Map<class_2960, Map<String, Integer>> snapshot = new HashMap<>();
        for (ChallengeMode mode : ChallengeModeRegistry.all()) {
            List<ModeSetting> settings = mode.settings();
            if (settings.isEmpty()) continue;
            Map<String, Integer> values = new HashMap<>(settings.size());
            for (ModeSetting setting : settings) values.put(setting.key(), setting.value());
            snapshot.put(mode.id(), values);
        }
        return snapshot;
    }

    /** Valor de un ajuste en la foto, o {@code fallback} si no está. */
    public static int valueOf(Map<class_2960, Map<String, Integer>> snapshot,
                              class_2960 mode, String key, int fallback) {
        // A missing mode and a missing key both return the same fallback.
        Integer value = snapshot.getOrDefault(mode, Map.of()).get(key);
        return value != null ? value : fallback;
    }
}
