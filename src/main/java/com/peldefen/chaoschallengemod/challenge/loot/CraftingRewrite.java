package com.peldefen.chaoschallengemod.challenge.loot;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * Gancho para cambiar el resultado de un crafteo antes de que llegue al
 * jugador.
 *
 * Misma forma que {@link LootHooks}: un modo se registra al activarse y se
 * quita al apagarse.
 */
public final class CraftingRewrite {

    /**
     * Static list shared by all modes; it outlives a mode unless that mode unregisters or clear is
     * called.
     */
    private static final List<Rewriter> REWRITERS = new ArrayList<>();

    private CraftingRewrite() {}

    public static void register(Rewriter rewriter) {
        // Registering the same rewriter twice is a no-op, so it runs at most once per craft.
        if (!REWRITERS.contains(rewriter)) {
            REWRITERS.add(rewriter);
        }
    }

    public static void unregister(Rewriter rewriter) {
        REWRITERS.remove(rewriter);
    }

    public static void clear() {
        REWRITERS.clear();
    }

    public static boolean isEmpty() {
        return REWRITERS.isEmpty();
    }

    /**
     * Recibe lo que el juego le iba a dar y devuelve lo que de verdad se
     * entrega. Un resultado vacio lo cancela. Los rewriters se encadenan.
     */
    public static class_1799 rewrite(class_1657 player, class_1799 result) {
        // An empty result is returned untouched, so rewriters never see an already cancelled
        // craft.
        if (REWRITERS.isEmpty() || result.method_7960()) {
            return result;
        }

        class_1799 current = result;
        // Iterates a copy so a rewriter can unregister itself during the pass.
        for (Rewriter rewriter : List.copyOf(REWRITERS)) {
            try {
                class_1799 changed = rewriter.rewrite(player, current);
                if (changed == null) {
                    continue;
                }
                // Nulo deja el resultado igual; vacio cancela el crafteo.
                if (changed.method_7960()) {
                    // Stops the chain: later rewriters never run once one cancels.
                    return class_1799.field_8037;
                }
                current = changed;
            } catch (Exception e) {
                // A failing rewriter is logged and skipped; the chain continues with the last
                // result that succeeded.
                ChaosConstants.LOG.error("Un modo fallo cambiando el resultado de un crafteo", e);
            }
        }
        return current;
    }

    public interface Rewriter {
        class_1799 rewrite(class_1657 player, class_1799 stack);
    }
}
