package com.peldefen.chaoschallengemod.challenge;

import com.peldefen.chaoschallengemod.challenge.stats.MatchStats;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

/**
 * Fachada entregada a cada modo. Reúne todo lo que un modo necesita tocar —servidor,
 * estadísticas, inventarios reservados y aleatoriedad—.
 */
public final class ModeContext {
    private final MinecraftServer server;
    private final MatchStats stats;
    private final InventoryStash stash;
    /**
     * There is one random source per context, created with it, and every caller of random() shares
     * it.
     */
    private final class_5819 random = class_5819.method_43047();

    ModeContext(MinecraftServer server, MatchStats stats, InventoryStash stash) {
        this.server = server;
        this.stats = stats;
        this.stash = stash;
    }

    public MinecraftServer server() {
        return server;
    }

    public MatchStats stats() {
        return stats;
    }

    public InventoryStash stash() {
        return stash;
    }

    public class_5819 random() {
        return random;
    }

    /** Mundo de la superficie (overworld). */
    public class_3218 overworld() {
        return server.method_30002();
    }

    public List<class_3222> players() {
        return server.method_3760().method_14571();
    }

    /** Cantidad de jugadores conectados ahora mismo, sin materializar la lista entera. */
    public int playerCount() {
        return server.method_3760().method_14574();
    }

    /** Muestra el mensaje en la barra de acción de todos los jugadores. */
    public void broadcastActionBar(class_2561 message) {
        // The loop covers only players connected at call time, so players who join later get
        // nothing.
        for (class_3222 player : players()) {
            player.method_7353(message, true);
        }
    }

    public void broadcastChat(class_2561 message) {
        for (class_3222 player : players()) {
            player.method_43496(message);
        }
    }

    // --- Participantes ---

    /** Si el jugador participa de la partida actual: su modo de juego es Supervivencia. */
    public boolean isParticipating(class_3222 player) {
        // Only this game mode counts, so players in any other mode are left out of participants().
        return player.field_13974.method_14257() == class_1934.field_9215;
    }

    public List<class_3222> participants() {
        List<class_3222> list = new ArrayList<>();
        // A new list is built on each call and holds only the players participating at that
        // moment.
        for (class_3222 player : players()) if (isParticipating(player)) list.add(player);
        return list;
    }

    /** Un jugador conectado cualquiera al azar. {@code null} si no hay nadie. */
    public class_3222 randomPlayer() {
        List<class_3222> players = players();
        // The empty check comes first, so an empty server returns null instead of indexing into an
        // empty list.
        return players.isEmpty() ? null : players.get(random.method_43048(players.size()));
    }
}
