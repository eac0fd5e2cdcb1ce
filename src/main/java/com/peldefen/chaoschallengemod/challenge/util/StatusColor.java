package com.peldefen.chaoschallengemod.challenge.util;

/**
 * The seven colours a mode may paint a player's status, as ARGB.
 */
public enum StatusColor {

    /**
     * The ordinal is the id that cues carry, so a new colour must be appended at the end;
     * reordering changes what existing ids mean.
     */
    GREEN(0xFF7BC96F),
    RED(0xFFE05252),
    BLUE(0xFF5B8FF9),
    YELLOW(0xFFE0C040),
    PURPLE(0xFFB45AE0),
    CYAN(0xFF3CC8C8),
    WHITE(0xFFDDDDDD);

    private final int argb;

    StatusColor(int argb) {
        this.argb = argb;
    }

    /** The colour this status is shown in, fully opaque. */
    public int argb() {
        return argb;
    }

    /** Look up by ordinal; anything unknown reads as white. */
    public static StatusColor byId(int id) {
        StatusColor[] values = values();
        // Negative or out-of-range ids fall back to WHITE instead of throwing.
        return id >= 0 && id < values.length ? values[id] : WHITE;
    }
}
