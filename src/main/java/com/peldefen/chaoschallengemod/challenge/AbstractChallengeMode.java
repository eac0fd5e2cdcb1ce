package com.peldefen.chaoschallengemod.challenge;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_2960;

/**
 * Base of the modes: holds the identity (id and category) and whether the mode needs
 * more than one player. Everything else is a {@link ChallengeMode} default.
 *
 * <p>Instances are also built on the client (registry, menus), so the constructor
 * touches no server state.</p>
 */
public abstract class AbstractChallengeMode implements ChallengeMode {

    private final class_2960 id;
    private final ModeCategory category;
    private final boolean requiresMultiplayer;

    protected AbstractChallengeMode(String path, ModeCategory category) {
        this(path, category, false);
    }

    protected AbstractChallengeMode(String path, ModeCategory category, boolean requiresMultiplayer) {
        // Computed here, not lazily: some modes use id() inside their own constructor.
        this.id = ChaosConstants.id(path);
        this.category = category;
        this.requiresMultiplayer = requiresMultiplayer;
    }

    @Override
    public class_2960 id() {
        return id;
    }

    @Override
    public ModeCategory category() {
        return category;
    }

    @Override
    public boolean requiresMultiplayer() {
        return requiresMultiplayer;
    }
}
