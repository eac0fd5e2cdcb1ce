/*
 * Defines the four thematic categories that group modes, each holding a key used to build
 * translation keys, an opaque ARGB accent color and an item used as its icon.
 */
package com.peldefen.chaoschallengemod.challenge;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

/**
 * Categoria temática de un modo. Agrupa el catálogo en la UI, con su icono y color.
 */
public enum ModeCategory {
    /**
     * The leading FF byte is full alpha, so every listed color is opaque.
     */
    ENVIRONMENT("environment", 0xFF7BC96F, class_1802.field_8270),
    DAMAGE("damage", 0xFFE05252, class_1802.field_8371),
    MULTIPLAYER("multiplayer", 0xFF5B8FF9, class_1802.field_8575),
    MODDED("modded", 0xFFD08CE0, class_1802.field_8866);

    private final String key;
    private final int color;
    private final class_1792 icon;

    ModeCategory(String key, int color, class_1792 icon) {
        this.key = key;
        this.color = color;
        this.icon = icon;
    }

    /** Color acento de la categoria, en ARGB opaco. */
    public int color() {
        return color;
    }

    public class_2561 displayName() {
        // For ENVIRONMENT this asks for guiKey("category.environment"); description adds ".desc"
        // to the same stem.
        return class_2561.method_43471(ChaosConstants.guiKey("category." + key));
    }

    public class_2561 description() {
        return class_2561.method_43471(ChaosConstants.guiKey("category." + key + ".desc"));
    }

    public class_1799 icon() {
        // A new stack is built on each call, so callers never share one instance.
        return new class_1799(icon);
    }

    public String key() {
        return key;
    }
}
