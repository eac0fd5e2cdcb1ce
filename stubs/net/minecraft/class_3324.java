// Stand-in for Minecraft 1.21.1's PlayerManager (class_3324): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The connected players, in joining order. */
public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();
    /**
     * Starts at 10 here; the game sets it from the server's settings.
     */
    private int viewDistance = 10;

    /** getPlayerList: the live list of connected players. */
    public List<class_3222> method_14571() {
        return players;
    }

    /** getCurrentPlayerCount. */
    public int method_14574() {
        return players.size();
    }

    /** getPlayer: the connected player with that UUID, or null. */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** getPlayer by name (case-insensitive), or null. */
    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            if (player.method_7334().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** getViewDistance: in chunks. */
    public int method_14568() {
        return viewDistance;
    }

    /** setViewDistance. */
    public void method_14608(int viewDistance) {
        this.viewDistance = viewDistance;
    }

    /** Adds a player who joined (driver, used by MinecraftServer.joinPlayer). */
    public void addPlayer(class_3222 player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    /** Removes a player who left (driver, used by MinecraftServer.quitPlayer). */
    public void removePlayer(class_3222 player) {
        players.remove(player);
    }
}
