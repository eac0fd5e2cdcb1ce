package com.peldefen.chaoschallengemod.challenge.loot;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_47;

/**
 * Gancho unico para que un modo reescriba el botin que va a salir por el
 * suelo.
 *
 * Se registra al activar el modo y se quita al apagarlo; sin rewriters los
 * drops salen intactos.
 *
 * Los rewriters se encadenan en vez de pisarse, y la lista se copia antes de
 * recorrerla para que un modo pueda desregistrarse durante la pasada.
 */
public final class LootHooks {

    private static final List<Rewriter> REWRITERS = new ArrayList<>();

    private LootHooks() {}

    public static void register(Rewriter rewriter) {
        // Registering twice is a no-op, so a mode never rewrites the same drops twice.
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
     * Reescribe el botin en la misma lista que recibe.
     */
    public static void rewrite(List<class_1799> drops, class_47 context) {
        // Nothing to do without rewriters or drops; rewriters never receive an empty list on
        // entry.
        if (REWRITERS.isEmpty() || drops.isEmpty()) {
            return;
        }

        // Solo botin de bloques o de mobs.
        boolean fromBlock = context.method_300(class_181.field_1224);
        // Counts as a mob drop only when the context entity is a class_1309; any other source
        // leaves the drops untouched.
        boolean fromMob = context.method_296(class_181.field_1226) instanceof class_1309;
        if (!fromBlock && !fromMob) {
            return;
        }

        // Rewriters run in registration order on the same list, each seeing the changes of the
        // ones before.
        for (Rewriter rewriter : List.copyOf(REWRITERS)) {
            try {
                rewriter.rewrite(drops, fromBlock, context);
            } catch (Exception e) {
                // Logged and skipped so one failing mode does not stop the others from running.
                ChaosConstants.LOG.error("Un modo fallo reescribiendo botin", e);
            }
        }
    }

    public interface Rewriter {
        /**
         * Manipula la lista de drops. Agregar o quitar entries es valido.
         */
        void rewrite(List<class_1799> drops, boolean fromBlock, class_47 context);
    }
}
