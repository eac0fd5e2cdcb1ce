package com.peldefen.chaoschallengemod.challenge.util;

import net.minecraft.class_124;

/** The three tiers a bingo card cell can belong to, easiest first. */
public enum BingoTier {
    /**
     * The 0xFF top byte keeps each ARGB tint fully opaque. The chat colour and the tint are set
     * independently.
     */
    EASY(class_124.field_1060, 0xFF4CC24C),
    MEDIUM(class_124.field_1054, 0xFFE0B040),
    HARD(class_124.field_1061, 0xFFE05050);

    private final class_124 chatColor;
    private final int tint;

    BingoTier(class_124 chatColor, int tint) {
        this.chatColor = chatColor;
        this.tint = tint;
    }

    /** Chat colour for this tier. */
    public class_124 chatColor() {
        return chatColor;
    }

    /** Tint colour for this tier, ARGB. */
    public int tint() {
        return tint;
    }
}
