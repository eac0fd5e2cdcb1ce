package com.peldefen.chaoschallengemod.config;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Holds the {@link ChaosConfig}, kept as pretty-printed JSON in the config folder.
 */
public final class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ChaosConfig config;

    private ConfigManager() {
    }

    private static Path path() {
        return Platform.getConfigFolder().resolve("chaoschallengemod.json");
    }

    /**
     * Reads the file; defaults when it is missing or unreadable. A missing file is
     * written with the defaults so it can be edited.
     */
    public static void load() {
        Path file = path();
        if (!Files.exists(file)) {
            config = new ChaosConfig();
            save();
            return;
        }
        ChaosConfig read = null;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            read = GSON.fromJson(reader, ChaosConfig.class);
        } catch (IOException | JsonParseException exception) {
            ChaosConstants.LOG.warn("Could not read {}, using the defaults", file, exception);
        }
        config = read != null ? read : new ChaosConfig();
    }

    /** The current config; loaded on first use. Never null. */
    public static ChaosConfig get() {
        if (config == null) {
            load();
        }
        return config;
    }

    /** Writes the current config to disk. */
    public static void save() {
        ChaosConfig current = get();
        Path file = path();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(current, writer);
            }
        } catch (IOException exception) {
            ChaosConstants.LOG.error("Could not save the config to {}", file, exception);
        }
    }
}
