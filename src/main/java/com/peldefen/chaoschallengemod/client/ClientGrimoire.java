package com.peldefen.chaoschallengemod.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

/**
 * Espejo cliente de la lista de resultados del grimorio (snapshot del servidor): qué ítems ofrece, el
 * id y el costo de cada uno, y cuántas entradas más quedaron fuera.
 */
@Environment(EnvType.CLIENT)
public final class ClientGrimoire {

    private static List<class_1799> results = List.of();
    private static List<class_2960> ids = List.of();
    private static List<Integer> costs = List.of();
    private static int more;

    private ClientGrimoire() {}

    public static void update(List<class_1799> newResults, List<class_2960> newIds,
                              List<Integer> newCosts, int newMore) {
        results = List.copyOf(newResults);
        ids = List.copyOf(newIds);
        costs = List.copyOf(newCosts);
        // more is taken as sent, not derived from the lists.
        more = newMore;
    }

    public static void clear() {
        results = List.of();
        ids = List.of();
        costs = List.of();
        more = 0;
    }

    /** Cantidad de entradas mostradas (el mínimo de las listas paralelas). */
    public static int size() {
        // The lists may differ in length; only indices below size() are valid for all three, and
        // each accessor throws past its own list.
        return Math.min(results.size(), Math.min(ids.size(), costs.size()));
    }

    public static class_1799 resultAt(int index) { return results.get(index); }

    public static class_2960 idAt(int index) { return ids.get(index); }

    public static int costAt(int index) { return costs.get(index); }

    /** Entradas que quedaron fuera de la lista. */
    public static int more() { return more; }
}
