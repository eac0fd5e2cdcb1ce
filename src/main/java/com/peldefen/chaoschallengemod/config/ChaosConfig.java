package com.peldefen.chaoschallengemod.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * User-editable configuration.
 *
 * <p>All fields are simple public mutables with their defaults declared here.</p>
 */
public final class ChaosConfig {

    /** Broadcast a chat notification when a new random mode is selected. */
    public boolean announceModeChanges = true;

    /** How long, in seconds, a mode stays active before switching to the next one. */
    public int defaultIntervalSeconds = 30;

    /** Multiplier applied to difficulty scaling. */
    public double difficultyMultiplier = 1.0;

    /** Show the live point standings. Off by default. */
    public boolean showStandings = false;

    /** Restore whatever was active the next time the server boots (instead of starting from nothing). */
    public boolean restoreModesOnStartup = false;

    /**
     * Empty every player's inventory the moment a challenge starts, so nobody walks in with
     * leftovers. On by default.
     */
    public boolean clearInventoriesOnStart = true;

    /** Per-mode tuning, keyed by mode id. */
    public Map<String, ModeSettings> modes = new LinkedHashMap<>();

    /** Settings for a single challenge mode. */
    public static final class ModeSettings {
        /**
         * Seconds this mode stays active. Overrides {@link ChaosConfig#defaultIntervalSeconds};
         * {@code 0} means "use the default".
         */
        public int intervalSeconds = 0;

        /** Never let this mode run. */
        public boolean disabled = false;
    }

    /** Returns (creating on demand) the settings block for the given mode id. */
    public ModeSettings settingsFor(String modeId) {
        // Reading an unknown id inserts a fresh ModeSettings (interval 0, enabled) into modes, so
        // every id ever looked up stays in the map. LinkedHashMap keeps insertion order, so new
        // ids are appended after existing ones. Calling this while iterating modes would change
        // the map under the loop.
        return modes.computeIfAbsent(modeId, id -> new ModeSettings());
    }
}
