/*
 * Keeps the player's favourite mode ids in an insertion-ordered set, backed by a pretty-printed
 * JSON array of id strings in the config folder. The file is read lazily on the first query or
 * toggle. Each toggle rewrites the whole file. Read and write errors are only logged, so the
 * in-memory set keeps working even when disk access fails.
 */
package com.peldefen.chaoschallengemod.client;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

/**
 * Modos favoritos del jugador, persistidos en un JSON de la carpeta de config de su propia máquina.
 */
@Environment(EnvType.CLIENT)
public final class ClientFavourites {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Set<class_2960> FAVOURITES = new LinkedHashSet<>();
    /**
     * Set before the read is attempted, so a missing, empty or malformed file is tried only once
     * per session.
     */
    private static boolean loaded;

    private ClientFavourites() {}

    private static Path path() {
        return Platform.getConfigFolder().resolve("chaoschallengemod-favourites.json");
    }

    private static void ensureLoaded() {
        if (loaded) return;
        loaded = true;
        Path file = path();
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // Gson yields null for an empty file, which leaves the set empty.
            String[] ids = GSON.fromJson(reader, String[].class);
            if (ids == null) return;
            for (String id : ids) {
                // Entries that do not parse as ids are skipped rather than failing the whole load.
                class_2960 parsed = class_2960.method_12829(id);
                if (parsed != null) FAVOURITES.add(parsed);
            }
        } catch (IOException | JsonSyntaxException exception) {
            ChaosConstants.LOG.error("No se pudieron leer los favoritos de {}", file, exception);
        }
    }

    private static void save() {
        // Ids are stored via `toString`, the same text form that `method_12829` reads back on
        // load.
        List<String> ids = new ArrayList<>(FAVOURITES.size());
        for (class_2960 id : FAVOURITES) ids.add(id.toString());
        // Opening the writer truncates the old file; if the config folder cannot be written, the
        // error is logged and the change lives only in memory.
        try (Writer writer = Files.newBufferedWriter(path(), StandardCharsets.UTF_8)) {
            GSON.toJson(ids, writer);
        } catch (IOException exception) {
            ChaosConstants.LOG.error("No se pudieron guardar los favoritos", exception);
        }
    }

    public static boolean isFavourite(class_2960 id) {
        ensureLoaded();
        return FAVOURITES.contains(id);
    }

    /** Marca/desmarca al vuelo y persiste. */
    public static void toggle(class_2960 id) {
        ensureLoaded();
        // `remove` returns false when the id was absent, so one call flips the state: absent
        // becomes added, present becomes removed.
        if (!FAVOURITES.remove(id)) FAVOURITES.add(id);
        save();
    }

    public static int count() {
        ensureLoaded();
        return FAVOURITES.size();
    }
}
