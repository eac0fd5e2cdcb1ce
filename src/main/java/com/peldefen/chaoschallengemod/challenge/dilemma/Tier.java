/*
 * Defines three consequence tiers, each with a translation key suffix, a text format used to style
 * its title and a packed colour. title() builds the "dilemma.chaoschallengemod.tier." key from
 * that suffix, and only BOON reports that it may be skipped when no decision is made.
 */
package com.peldefen.chaoschallengemod.challenge.dilemma;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Nivel de la consecuencia del cuadro.
 */
public enum Tier {

    BOON("boon", class_124.field_1060, 0xFF4CD964),

    HARSH("harsh", class_124.field_1065, 0xFFFFB020),

    /**
     * All three colours start with 0xFF as the alpha byte, so they are fully opaque.
     */
    EXTREME("extreme", class_124.field_1061, 0xFFFF3B30);

    private final String key;
    private final class_124 textColor;
    private final int argb;

    Tier(String key, class_124 textColor, int argb) {
        this.key = key;
        this.textColor = textColor;
        this.argb = argb;
    }

    public String key() {
        return key;
    }

    public int argb() {
        return argb;
    }

    public class_2561 title() {
        return class_2561.method_43471("dilemma.chaoschallengemod.tier." + key)
                .method_27692(textColor);
    }

    /** Los BOON se omiten cuando el jugador no decide. */
    public boolean skipWhenUndecided() {
        return this == BOON;
    }
}
