// Stand-in for Minecraft 1.21.1's ServerWorld (class_3218): only the members this mod calls.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/** A world of the server, with its saved data (PersistentStateManager) under its data directory. */
public class class_3218 extends class_1937 {
    private static final double PARTICLE_RANGE = 32.0;

    private final class_26 persistentStateManager;
    private final class_3215 chunkManager = new class_3215();

    /** dataDirectory: where this world's saved data lives, e.g. {@code <worldDir>/data} for the overworld. */
    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey, Path dataDirectory) {
        super(server, registryKey);
        this.persistentStateManager = new class_26(dataDirectory, () -> server.method_30611());
    }

    /** getPersistentStateManager. */
    public class_26 method_17983() {
        return persistentStateManager;
    }

    /** getChunkManager. */
    public class_3215 method_14178() {
        return chunkManager;
    }

    /** getPlayers. */
    @Override
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : activeEntities()) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    /** getEntitiesByType: every entity of this world the filter accepts. */
    public <T extends class_1297> List<? extends T> method_18198(class_5575<class_1297, T> filter, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : activeEntities()) {
            T typed = filter.method_31796(entity);
            if (typed != null && predicate.test(typed)) {
                found.add(typed);
            }
        }
        return found;
    }

    /** setTimeOfDay. */
    public void method_29199(long timeOfDay) {
        setTimeOfDayValue(timeOfDay);
    }

    /** setWeather: clear for clearDuration ticks, or rain (and thunder) for rainDuration ticks. */
    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        setWeatherValues(clearDuration, rainDuration, raining, thundering);
    }

    /** spawnParticles: recorded; returns how many players (within 32 blocks) it was sent to. */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
            double deltaX, double deltaY, double deltaZ, double speed) {
        record(String.format(Locale.ROOT, "particles %s x%d at %.1f %.1f %.1f", particle, count, x, y, z));
        int sent = 0;
        for (class_3222 player : method_18456()) {
            if (near(player, x, y, z, PARTICLE_RANGE)) {
                sent++;
            }
        }
        return sent;
    }

    /** spawnParticles for one player: recorded; whether the player is in this world and in range (512 when forced). */
    public <T extends class_2394> boolean method_14166(class_3222 player, T particle, boolean force, double x, double y,
            double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        if (player.method_51469() != this || !near(player, x, y, z, force ? 512.0 : PARTICLE_RANGE)) {
            return false;
        }
        record(String.format(Locale.ROOT, "particles %s x%d at %.1f %.1f %.1f for %s", particle, count, x, y, z,
                player.method_7334().getName()));
        return true;
    }

    private static boolean near(class_1297 entity, double x, double y, double z, double range) {
        double dx = entity.method_23317() - x;
        double dy = entity.method_23318() - y;
        double dz = entity.method_23321() - z;
        return dx * dx + dy * dy + dz * dz < range * range;
    }
}
