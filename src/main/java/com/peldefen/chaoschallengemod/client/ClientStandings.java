/*
 * Keeps the latest standings rows sent by the server in one static list. accept replaces it
 * wholesale, rows returns it to readers, and clear resets it to empty.
 */
package com.peldefen.chaoschallengemod.client;

import com.peldefen.chaoschallengemod.network.payload.StandingsS2CPayload;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Tabla de posiciones recibida del server, guardada en el cliente. */
@Environment(EnvType.CLIENT)
public final class ClientStandings {

    private static List<StandingsS2CPayload.Row> rows = List.of();

    private ClientStandings() {
    }

    public static void accept(StandingsS2CPayload payload) {
        // List.copyOf takes an unmodifiable snapshot, so later changes to the payload's list never
        // reach readers of rows.
        rows = List.copyOf(payload.rows());
    }

    public static List<StandingsS2CPayload.Row> rows() {
        return rows;
    }

    public static void clear() {
        rows = List.of();
    }
}
