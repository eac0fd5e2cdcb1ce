// Stand-in for Minecraft 1.21.1's FireworkExplosionComponent (class_9283): only the members this mod calls.
package net.minecraft;

import it.unimi.dsi.fastutil.ints.IntList;

/** One firework explosion: shape, colours, fade colours, trail and twinkle. */
public record class_9283(class_9283.class_1782 shape, IntList colors, IntList fadeColors, boolean hasTrail,
                         boolean hasTwinkle) {
    /** Type: the explosion shapes. */
    public enum class_1782 {
        SMALL_BALL,
        /** LARGE_BALL. */
        field_7977,
        STAR,
        CREEPER,
        BURST
    }
}
