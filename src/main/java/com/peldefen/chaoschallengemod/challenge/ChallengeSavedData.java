/*
 * Keeps the challenge state in one saved object: the ordered set of active mode ids, integer
 * settings per mode, match stats and the inventory stash. get fetches it from the server's
 * overworld storage under FILE_ID through factory, whose constructor makes an empty instance and
 * whose load rebuilds one from a tag; method_75 writes the same four keys back. Unparseable mode
 * ids in the active list or settings keys are logged and skipped, so one bad entry doesn't stop
 * the rest from loading. replaceAll, putSetting, clearSettings and the listeners wired in the
 * constructor call method_80 after a change.
 */
package com.peldefen.chaoschallengemod.challenge;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStats;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * PersistentState a nivel del mundo overworld. Guarda modos activos, ajustes por
 * modo, estadisticas e inventarios reservados para sobrevivir reinicios. Un dato
 * invalido en disco simplemente se descarta.
 */
public final class ChallengeSavedData extends class_18 {

    private static final String FILE_ID = "chaoschallengemod_state";

    private static final String KEY_ACTIVE = "ActiveModes";
    private static final String KEY_SETTINGS = "ModeSettings";
    private static final String KEY_STATS = "MatchStats";
    private static final String KEY_STASH = "InventoryStash";

    /**
     * LinkedHashSet keeps insertion order, so active ids are written back in the order they were
     * added, and a duplicate id in the saved list collapses to one entry.
     */
    private final Set<class_2960> active = new LinkedHashSet<>();
    private final Map<class_2960, Map<String, Integer>> settings = new HashMap<>();
    private final MatchStats stats = new MatchStats();
    private final InventoryStash stash = new InventoryStash();

    private ChallengeSavedData() {
        // Registering here, in the one constructor, means both fresh and loaded instances forward
        // stats and stash changes to method_80.
        stats.onChange(this::method_80);
        stash.onChange(this::method_80);
    }

    /** Estado guardado en el overworld del servidor; se crea si no existe. */
    public static ChallengeSavedData get(MinecraftServer server) {
        return server.method_30002().method_17983()
                .method_17924(factory(), FILE_ID);
    }

    private static class_18.class_8645<ChallengeSavedData> factory() {
        return new class_18.class_8645<>(ChallengeSavedData::new, ChallengeSavedData::load, null);
    }

    private static ChallengeSavedData load(class_2487 tag, class_7225.class_7874 registries) {
        ChallengeSavedData data = new ChallengeSavedData();

        // 8 = lista de strings
        class_2499 list = tag.method_10554(KEY_ACTIVE, 8);
        for (int i = 0; i < list.size(); i++) {
            // A null parse result counts as an invalid id: it is logged and dropped while the loop
            // goes on with the next string.
            class_2960 id = class_2960.method_12829(list.method_10608(i));
            if (id == null) {
                ChaosConstants.LOG.warn("Id de modo invalido en el guardado: '{}'", list.method_10608(i));
            } else {
                data.active.add(id);
            }
        }

        class_2487 saved = tag.method_10562(KEY_SETTINGS);
        for (String key : saved.method_10541()) {
            class_2960 id = class_2960.method_12829(key);
            if (id == null) {
                ChaosConstants.LOG.warn("Id de modo invalido en los ajustes guardados: '{}'", key);
                continue;
            }
            // Each mode key holds a nested compound whose entries are read back as ints, one per
            // setting key.
            class_2487 values = saved.method_10562(key);
            Map<String, Integer> byKey = new HashMap<>();
            for (String setting : values.method_10541()) {
                byKey.put(setting, values.method_10550(setting));
            }
            data.settings.put(id, byKey);
        }

        // Estadisticas e inventarios reservados sobreviven al reinicio del server.
        data.stats.load(tag.method_10562(KEY_STATS));
        data.stash.load(tag.method_10562(KEY_STASH));
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (class_2960 id : active) {
            // Ids are stored via toString, the same string form that load parses back with
            // method_12829.
            list.add(class_2519.method_23256(id.toString()));
        }
        tag.method_10566(KEY_ACTIVE, list);

        class_2487 saved = new class_2487();
        settings.forEach((mode, values) -> {
            class_2487 entry = new class_2487();
            // Each setting becomes an int entry in a compound keyed by the mode id string,
            // mirroring what load reads.
            values.forEach(entry::method_10569);
            saved.method_10566(mode.toString(), entry);
        });
        tag.method_10566(KEY_SETTINGS, saved);
        tag.method_10566(KEY_STATS, stats.save());
        tag.method_10566(KEY_STASH, stash.save());
        return tag;
    }

    // --- Acceso desde el paquete ---

    Set<class_2960> active() {
        // Returns the live set itself, so edits made by callers change the saved state directly.
        return active;
    }

    MatchStats stats() {
        return stats;
    }

    InventoryStash stash() {
        return stash;
    }

    /** Reemplaza por completo el set de modos activos. */
    void replaceAll(Set<class_2960> ids) {
        // The new set fully replaces the old one and keeps the iteration order of ids.
        active.clear();
        active.addAll(ids);
        method_80();
    }

    Map<String, Integer> settingsOf(class_2960 mode) {
        // For an unknown mode this returns an immutable empty map; for a known mode it returns the
        // live inner map.
        return settings.getOrDefault(mode, Map.of());
    }

    void putSetting(class_2960 mode, String key, int value) {
        // computeIfAbsent creates the per-mode map on first use, e.g. putSetting(m, "radius", 24)
        // on empty data gives {m={radius=24}}.
        settings.computeIfAbsent(mode, id -> new HashMap<>()).put(key, value);
        method_80();
    }

    void clearSettings(class_2960 mode) {
        // method_80 runs only when a mode actually had settings; removing an absent mode changes
        // nothing.
        if (settings.remove(mode) != null) {
            method_80();
        }
    }
}
