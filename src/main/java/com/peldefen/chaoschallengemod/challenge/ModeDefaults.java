package com.peldefen.chaoschallengemod.challenge;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

/**
 * Foto de los ajustes de fabrica de cada modo, para poder volver a ellos modo por modo.
 */
public final class ModeDefaults {
    private static final Map<class_2960, Map<String, Integer>> DEFAULTS = new HashMap<>();

    private ModeDefaults() {
    }

    /**
     * This records whatever values the settings hold at call time. It must run before saved or
     * preset values are applied, or those become the factory values. Clearing first makes a second
     * call replace the earlier snapshot.
     */
    public static void capture() {
        DEFAULTS.clear();
        for (ChallengeMode mode : ChallengeModeRegistry.all()) {
            // Modes without settings get no entry, so of() returns an empty map for them.
            if (mode.settings().isEmpty()) continue;
            Map<String, Integer> byKey = new LinkedHashMap<>();
            for (ModeSetting setting : mode.settings()) byKey.put(setting.key(), setting.value());
            DEFAULTS.put(mode.id(), byKey);
        }
        ChaosConstants.LOG.debug("Guardados los ajustes de fabrica de {} modo(s).", DEFAULTS.size());
    }

    /** Los ajustes con los que arranca el modo. Vacio si nunca se capturo su fabrica. */
    public static Map<String, Integer> of(class_2960 mode) {
        return DEFAULTS.getOrDefault(mode, Map.of());
    }

    /**
     * Devuelve un modo a sus valores de fabrica. Aplica clamp como cualquier
     * ajuste. Devuelve {@code true} si algo cambio de verdad.
     */
    public static boolean reset(ChallengeMode mode) {
        Map<String, Integer> defaults = of(mode.id());
        boolean changed = false;
        for (ModeSetting setting : mode.settings()) {
            Integer value = defaults.get(setting.key());
            // Keys missing from the snapshot are left as they are.
            if (value == null) continue;
            if (setting.value() != value) {
                setting.apply(value);
                changed = true;
            }
        }
        return changed;
    }
}
