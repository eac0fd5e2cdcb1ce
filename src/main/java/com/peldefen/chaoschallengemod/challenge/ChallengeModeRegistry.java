package com.peldefen.chaoschallengemod.challenge;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;

/**
 * Registro de Modos.
 *
 * Los modos se registran al iniciar el mod con {@link #register} y despues
 * se cierra el registro con {@link #freeze()}.
 *
 * <pre>
 * public void onInitialize() {
 *     ChallengeModeRegistry.register(new ChaosNoBreakMode());
 *     ChallengeModeRegistry.freeze();
 * }
 * </pre>
 */
public final class ChallengeModeRegistry {

    /**
     * Insertion order is kept, so all() and the startup restore walk modes in registration order.
     */
    private static final Map<class_2960, ChallengeMode> BY_ID = new LinkedHashMap<>();
    /**
     * Categories without modes have no entry, so the freeze log counts only non-empty categories.
     */
    private static final Map<ModeCategory, List<ChallengeMode>> BY_CATEGORY = new EnumMap<>(ModeCategory.class);

    /**
     * Nothing resets this flag. After freeze() every register() throws.
     */
    private static boolean frozen = false;

    private ChallengeModeRegistry() {}

    /**
     * Registra un modo. No se puede registrar dos veces el mismo identificador.
     *
     * @throws IllegalStateException si ya se llamo a {@link #freeze()}.
     * @throws IllegalArgumentException si el identificador ya existe.
     */
    public static <T extends ChallengeMode> T register(T mode) {
        if (frozen) {
            throw new IllegalStateException("El registro de modos ya esta cerrado: " + mode.id());
        }
        // On a duplicate, the first mode stays and the new one is not added to its category.
        ChallengeMode previous = BY_ID.putIfAbsent(mode.id(), mode);
        if (previous != null) {
            throw new IllegalArgumentException("Modo duplicado: " + mode.id());
        }
        BY_CATEGORY.computeIfAbsent(mode.category(), c -> new ArrayList<>()).add(mode);
        return mode;
    }

    /** Cierra el registro. Se llama al terminar de cargar los modos. */
    public static void freeze() {
        frozen = true;
        ChaosConstants.LOG.info(
                "Registrados {} modos de juego en {} categorias.",
                BY_ID.size(), BY_CATEGORY.size()
        );
    }

    public static Optional<ChallengeMode> get(class_2960 id) {
        return Optional.ofNullable(BY_ID.get(id));
    }

    public static Collection<ChallengeMode> all() {
        // Read-only view of the registry itself.
        return Collections.unmodifiableCollection(BY_ID.values());
    }

    public static List<ChallengeMode> byCategory(ModeCategory category) {
        // An unknown category yields an empty list.
        return Collections.unmodifiableList(BY_CATEGORY.getOrDefault(category, List.of()));
    }

    /** Cantidad de modos registrados. */
    public static int count() {
        return BY_ID.size();
    }

    /** Cantidad de modos en una categoria. */
    public static int countIn(ModeCategory category) {
        return BY_CATEGORY.getOrDefault(category, List.of()).size();
    }
}
