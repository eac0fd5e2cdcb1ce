package com.peldefen.chaoschallengemod.client;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;

/**
 * Espejo cliente de la tarjeta de bingo compartida (snapshot del servidor): los ítems y, en paralelo,
 * el dueño de cada casilla, más los jugadores que participan.
 */
@Environment(EnvType.CLIENT)
public final class ClientBingoState {

    /** Paleta de colores para jugadores (ARGB). */
    private static final int[] PALETTE = {
            -2076612, -12808992, -12009382, -2051012,
            -4957472, -12793656, -2065860, -6642512,
    };

    /**
     * items and owners are parallel: owners.get(i) is the claimant of items.get(i), an empty
     * string when unclaimed.
     */
    private static List<class_1799> items = List.of();
    private static List<String> owners = List.of();
    private static List<String> players = List.of();

    private ClientBingoState() {}

    public static void update(List<class_1799> newItems, List<String> newOwners, List<String> newPlayers) {
        items = List.copyOf(newItems);
        owners = List.copyOf(newOwners);
        // Listed players keep their order first, then claimants not already listed, in cell order;
        // duplicates collapse. Colors come from this order.
        Set<String> merged = new LinkedHashSet<>(newPlayers);
        for (String owner : newOwners) if (!owner.isEmpty()) merged.add(owner);
        players = List.copyOf(merged);
    }

    public static void clear() {
        items = List.of();
        owners = List.of();
        players = List.of();
    }

    public static boolean hasCard() { return !items.isEmpty(); }

    public static List<class_1799> items() { return items; }

    public static List<String> owners() { return owners; }

    public static List<String> players() { return players; }

    public static String ownerOf(int cell) {
        // Out-of-range cells read as unclaimed.
        return cell >= 0 && cell < owners.size() ? owners.get(cell) : "";
    }

    /** Color estable del jugador (según su posición entre los participantes, o su hash si no figura). */
    public static int colorOf(String name) {
        int index = players.indexOf(name);
        // floorMod keeps negative hash codes within the palette range 0..7.
        if (index < 0) index = Math.floorMod(name.hashCode(), PALETTE.length);
        // With more than eight participants colors repeat: the ninth shares the first's color.
        return PALETTE[index % PALETTE.length];
    }

    /** Casillas cuyo dueño es {@code name}. */
    public static List<Integer> cellsOf(String name) {
        List<Integer> cells = new ArrayList<>();
        for (int cell = 0; cell < owners.size(); cell++) {
            if (name.equals(owners.get(cell))) cells.add(cell);
        }
        return cells;
    }

    /** Casillas ya reclamadas (con dueño). */
    public static int claimedCount() {
        int count = 0;
        for (String owner : owners) if (!owner.isEmpty()) count++;
        return count;
    }
}
