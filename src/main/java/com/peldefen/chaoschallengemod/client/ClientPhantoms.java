package com.peldefen.chaoschallengemod.client;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Conjuntos de entidades (por UUID) que el servidor replica a este cliente: las que se esconden y las
 * que no se pueden apuntar. Se reemplazan enteros por paquete (no hay delta) y se limpian al salir del
 * mundo.
 */
@Environment(EnvType.CLIENT)
public final class ClientPhantoms {

    private static final Set<UUID> HIDDEN = new HashSet<>();
    private static final Set<UUID> UNTARGETABLE = new HashSet<>();

    private ClientPhantoms() {}

    /** Reemplaza ambos conjuntos con la replicación nueva del servidor. */
    public static void replaceAll(Collection<UUID> hidden, Collection<UUID> untargetable) {
        // Cleared then filled, so an id absent from the new packet stops being hidden or
        // untargetable.
        HIDDEN.clear();
        HIDDEN.addAll(hidden);
        UNTARGETABLE.clear();
        UNTARGETABLE.addAll(untargetable);
    }

    /** Sal del mundo: sin esto el siguiente servidor arranca con la replicación anterior. */
    public static void clear() {
        HIDDEN.clear();
        UNTARGETABLE.clear();
    }

    /** ¿Esta entidad debe esconderse? */
    public static boolean isHidden(UUID id) {
        // The empty check skips the hash lookup when nothing is replicated.
        return !HIDDEN.isEmpty() && HIDDEN.contains(id);
    }

    /** ¿Esta entidad no se puede apuntar? */
    public static boolean isUntargetable(UUID id) {
        return !UNTARGETABLE.isEmpty() && UNTARGETABLE.contains(id);
    }
}
