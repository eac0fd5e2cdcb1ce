/*
 * Supplies a shared tab-completion provider that offers the ids of all registered challenge modes.
 */
package com.peldefen.chaoschallengemod.command;

import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.class_2168;
import net.minecraft.class_2172;

/**
 * Tab completion providers for mode ids.
 */
public final class ModeSuggestions {
    private ModeSuggestions() {
    }

    /** Suggests every registered mode id. */
    public static final SuggestionProvider<class_2168> ALL = (context, builder) ->
            class_2172.method_9270(ChallengeModeRegistry.all().stream().map(ChallengeMode::id).toList(), builder);
}
