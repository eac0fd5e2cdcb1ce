package com.peldefen.chaoschallengemod.challenge.stats;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Todo lo que la partida recordó para mostrártelo al final.
 *
 * <p>Cada cifra va bajo el modo que la produjo; las que son de la partida misma
 * van bajo {@link #MATCH}. Aquí sólo hay números archivados por clave: lo que
 * significa cada uno lo dice el modo que lo cuenta.
 *
 * <p>El reloj sólo corre entre {@link #begin} o {@link #resume} y {@link #pause};
 * {@link #running} dice si está corriendo.
 *
 * <p>Se guarda y se carga con {@link #save} y {@link #load}.
 */
public final class MatchStats {

    /** Caja de las cifras que pertenecen a la partida y no a un modo. */
    public static final class_2960 MATCH = ChaosConstants.id("match");

    /**
     * Stat key filed under the MATCH box, not under a mode.
     */
    public static final String DEATHS = "deaths";

    /** Cifras de la caja {@link #MATCH}. */
    public static final List<MatchStat> MATCH_STATS = List.of(
        MatchStat.bad(DEATHS));

    /**
     * A null player marks a mode-wide figure that is never ranked. Being a record, equal fields
     * merge into one entry.
     */
    private record Key(class_2960 mode, String stat, @Nullable UUID player) {}

    private final Map<Key, Long> values = new HashMap<>();
    /** El último nombre visto de cada jugador. */
    private final Map<UUID, String> names = new LinkedHashMap<>();
    /**
     * accumulatedMillis holds finished run segments only. resumedAt == 0 is the stopped sentinel.
     */
    private long accumulatedMillis;
    /** 0 mientras la partida está en pausa o sin empezar. */
    private long resumedAt;
    /**
     * The default is a no-op so the callback never needs a null check. Only one callback is kept;
     * onChange replaces it.
     */
    private Runnable onChange = () -> {};

    private static final String KEY_ENTRIES = "Entries";
    private static final String KEY_NAMES = "Names";
    private static final String KEY_MILLIS = "Millis";

    public void onChange(Runnable callback) {
        onChange = callback;
    }

    /** Borrón y cuenta nueva: la partida empieza de cero. */
    public void begin() {
        values.clear();
        names.clear();
        accumulatedMillis = 0;
        // begin starts the clock immediately, unlike load, which leaves it stopped.
        resumedAt = System.currentTimeMillis();
        onChange.run();
    }

    /** Echa a andar el reloj sin borrar lo ya contado (seguir una partida a medias). */
    public void resume() {
        // The guard keeps a second resume from restarting the segment and losing the time already
        // run.
        if (resumedAt == 0) {
            resumedAt = System.currentTimeMillis();
        }
    }

    /** Para el reloj; lo ya cronometrado se conserva en {@link #elapsedMillis}. */
    public void pause() {
        if (resumedAt != 0) {
            // Example: resumed at 1000 ms and paused at 4000 ms adds 3000 ms.
            accumulatedMillis += System.currentTimeMillis() - resumedAt;
            resumedAt = 0;
            onChange.run();
        }
    }

    public boolean running() {
        return resumedAt != 0;
    }

    public long elapsedMillis() {
        // Includes the segment still running, so the value grows between calls while the clock
        // runs.
        return accumulatedMillis + (resumedAt == 0 ? 0 : System.currentTimeMillis() - resumedAt);
    }

    /** Anota una cifra del modo para sí mismo (sin nombre, no hace ranking). */
    public void add(class_2960 mode, String stat, long amount) {
        // Zero amounts create no entry and fire no callback. A negative amount can bring a sum
        // back to 0, and save then drops that entry.
        if (amount == 0) return;
        values.merge(new Key(mode, stat, null), amount, Long::sum);
        onChange.run();
    }

    /** Anota una cifra del modo para un jugador; su nombre hace el ranking. */
    public void add(class_2960 mode, String stat, class_3222 player, long amount) {
        add(mode, stat, player.method_5667(), player.method_7334().getName(), amount);
    }

    /**
     * Anota una cifra con el UUID y el nombre dados, sin necesitar al jugador.
     */
    public void add(class_2960 mode, String stat, UUID player, String name, long amount) {
        if (amount == 0) return;
        // The name is overwritten on every add, so the last name seen wins.
        names.put(player, name);
        values.merge(new Key(mode, stat, player), amount, Long::sum);
        onChange.run();
    }

    /** Como {@link #add}, pero guarda cuál fue el valor más alto visto. Para niveles. */
    public void peak(class_2960 mode, String stat, class_3222 player, long value) {
        // Unlike add, zero is not skipped: the first value is stored even if it is 0 or negative.
        // The callback fires only when the stored value changes.
        remember(player);
        Key key = new Key(mode, stat, player.method_5667());
        Long current = values.get(key);
        if (current == null || value > current) {
            values.put(key, value);
            onChange.run();
        }
    }

    private void remember(class_3222 player) {
        names.put(player.method_5667(), player.method_7334().getName());
    }

    public long total(class_2960 mode, String stat) {
        long total = 0;
        // Linear scan. The total sums the mode-wide entry and every per-player entry for this mode
        // and stat.
        for (var entry : values.entrySet()) {
            if (entry.getKey().mode().equals(mode) && entry.getKey().stat().equals(stat)) {
                total += entry.getValue();
            }
        }
        return total;
    }

    /** Quién llevó cuánto de una cifra. */
    public Map<UUID, Long> byPlayer(class_2960 mode, String stat) {
        // Insertion follows HashMap iteration, so the order is arbitrary. MatchSummary sorts it.
        Map<UUID, Long> result = new LinkedHashMap<>();
        for (var entry : values.entrySet()) {
            Key key = entry.getKey();
            if (key.player() != null && key.mode().equals(mode) && key.stat().equals(stat)) {
                result.put(key.player(), entry.getValue());
            }
        }
        return result;
    }

    /** El nombre con el que se archivó su cifra; un prefijo del UUID si no se conoce. */
    public String nameOf(UUID player) {
        // Falls back to the first 8 characters of the UUID string.
        return names.getOrDefault(player, player.toString().substring(0, 8));
    }

    public int knownPlayers() {
        return names.size();
    }

    /** Si no quedó ninguna cifra distinta de cero; los nombres no cuentan. */
    public boolean isEmpty() {
        for (long value : values.values()) {
            if (value != 0) return false;
        }
        return true;
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        // Saves elapsed time including the running segment, so a save taken mid-run keeps the time
        // up to now.
        tag.method_10544(KEY_MILLIS, elapsedMillis());
        class_2499 entries = new class_2499();
        values.forEach((key, value) -> {
            // Zero-valued entries are not written. Names are saved even when they have no entries
            // left.
            if (value == 0) return;
            class_2487 entry = new class_2487();
            entry.method_10582("Mode", key.mode().toString());
            entry.method_10582("Stat", key.stat());
            if (key.player() != null) {
                entry.method_25927("Player", key.player());
            }
            entry.method_10544("Value", value);
            entries.add(entry);
        });
        tag.method_10566(KEY_ENTRIES, entries);
        class_2487 saved = new class_2487();
        names.forEach((uuid, name) -> saved.method_10582(uuid.toString(), name));
        tag.method_10566(KEY_NAMES, saved);
        return tag;
    }

    public void load(class_2487 tag) {
        // Load replaces all state instead of merging into it.
        values.clear();
        names.clear();
        accumulatedMillis = tag.method_10537(KEY_MILLIS);
        // Una partida que volvió de disco nace con el reloj parado: sigue
        // corriendo cuando alguien la reanuda, nunca por su cuenta.
        resumedAt = 0;
        // Type 10 is the NBT compound tag. Elements of any other type are not read.
        class_2499 entries = tag.method_10554(KEY_ENTRIES, 10);
        for (int i = 0; i < entries.size(); i++) {
            class_2487 entry = entries.method_10602(i);
            class_2960 mode = class_2960.method_12829(entry.method_10558("Mode"));
            // An unparsable mode id skips just that entry.
            if (mode == null) {
                ChaosConstants.LOG.warn("Cifra guardada con modo invalido: '{}'", entry.method_10558("Mode"));
                continue;
            }
            // An entry with no Player field loads back as a mode-wide figure.
            UUID player = entry.method_25928("Player") ? entry.method_25926("Player") : null;
            values.put(new Key(mode, entry.method_10558("Stat"), player), entry.method_10537("Value"));
        }
        class_2487 saved = tag.method_10562(KEY_NAMES);
        for (String key : saved.method_10541()) {
            try {
                names.put(UUID.fromString(key), saved.method_10558(key));
            } catch (IllegalArgumentException e) {
                ChaosConstants.LOG.warn("Nombre guardado con UUID invalido: '{}'", key);
            }
        }
    }
}
