package com.peldefen.chaoschallengemod.challenge;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;

/**
 * Guarda el inventario de jugadores para devolvérselo más tarde, intacto.
 *
 * <p>Los inventarios se guardan serializados a NBT en el momento de reservarlos
 * y se restauran recien al devolverlos.
 */
public final class InventoryStash {
    private final Map<UUID, class_2499> stashed = new HashMap<>();
    /**
     * There is a single listener, and onChange replaces it rather than adding one. The no-op
     * default lets changes made before wiring run without a listener.
     */
    private Runnable onChange = () -> {};

    void onChange(Runnable listener) {
        onChange = listener;
    }

    /** Reserva el inventario del jugador y se lo deja vacio. No-op si ya lo tenia reservado. */
    public void take(class_3222 player) {
        // Without this check a second take would overwrite the stored items with the inventory the
        // first take already emptied.
        if (stashed.containsKey(player.method_5667())) return;
        // The inventory is serialized before it is cleared. In the other order the stash would
        // hold an empty list.
        stashed.put(player.method_5667(), player.method_31548().method_7384(new class_2499()));
        player.method_31548().method_5448();
        onChange.run();
    }

    /** Devuelve el inventario reservado. Si el jugador no tenia nada, no-op y devuelve {@code false}. */
    public boolean give(class_3222 player) {
        class_2499 saved = stashed.get(player.method_5667());
        if (saved == null) return false;
        if (saved.isEmpty()) {
            // Lista vacia: se descarta la entrada sin tocar el inventario.
            stashed.remove(player.method_5667());
            onChange.run();
            return false;
        }
        player.method_31548().method_7397(saved);
        // The entry is dropped only after the items are back, so each stash is returned at most
        // once.
        stashed.remove(player.method_5667());
        onChange.run();
        return true;
    }

    public boolean has(class_3222 player) {
        return stashed.containsKey(player.method_5667());
    }

    public int pending() {
        return stashed.size();
    }

    /** Los duenos de inventarios reservados que aun no recibieron los suyos. */
    public Set<UUID> owners() {
        // This is an immutable copy, so callers can give inventories back while iterating over it.
        return Set.copyOf(stashed.keySet());
    }

    class_2487 save() {
        class_2487 tag = new class_2487();
        stashed.forEach((id, items) -> tag.method_10566(id.toString(), items));
        return tag;
    }

    void load(class_2487 tag) {
        // Clearing first makes load replace the current contents instead of merging with them.
        stashed.clear();
        for (String key : tag.method_10541()) {
            try {
                stashed.put(UUID.fromString(key), tag.method_10554(key, 10));
            } catch (IllegalArgumentException e) {
                // Una entrada corrompida se descarta; el resto sigue valiendo.
                ChaosConstants.LOG.error("Inventario guardado con un UUID invalido: '{}'. Se descarta.", key);
            }
        }
    }
}
