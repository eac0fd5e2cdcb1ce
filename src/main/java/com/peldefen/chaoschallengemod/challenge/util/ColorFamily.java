package com.peldefen.chaoschallengemod.challenge.util;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3620;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * The twelve colour families blocks are bucketed into, classified from each block's map colour by hue,
 * saturation and brightness.
 */
public enum ColorFamily {
    RED("red", class_124.field_1061, true),
    ORANGE("orange", class_124.field_1065, true),
    YELLOW("yellow", class_124.field_1054, true),
    GREEN("green", class_124.field_1060, true),
    CYAN("cyan", class_124.field_1062, false),
    BLUE("blue", class_124.field_1078, true),
    PURPLE("purple", class_124.field_1064, false),
    PINK("pink", class_124.field_1076, false),
    BROWN("brown", class_124.field_1079, true),
    WHITE("white", class_124.field_1068, true),
    GRAY("gray", class_124.field_1080, true),
    BLACK("black", class_124.field_1063, true);

    /** The everyday palette — see {@link #isCommon()}. */
    private static final List<ColorFamily> COMMON = Arrays.stream(values()).filter(ColorFamily::isCommon).toList();

    /**
     * One block set per family, built lazily by blocks() and emptied by invalidate().
     */
    private static final Map<ColorFamily, Set<class_2248>> CACHE = new EnumMap<>(ColorFamily.class);

    private final String key;
    private final class_124 chatColor;
    private final boolean common;

    ColorFamily(String key, class_124 chatColor, boolean common) {
        this.key = key;
        this.chatColor = chatColor;
        this.common = common;
    }

    /** Whether this family is on the everyday palette that {@link #randomCommon} picks from. */
    public boolean isCommon() {
        return common;
    }

    public static List<ColorFamily> common() {
        return COMMON;
    }

    public String key() {
        return key;
    }

    public class_2561 displayName() {
        return class_2561.method_43471(ChaosConstants.guiKey("color." + key)).method_27692(chatColor);
    }

    public class_124 chatColor() {
        return chatColor;
    }

    /** An item of this family's colour, for GUI icons. */
    public class_1799 icon() {
        return new class_1799(switch (this) {
            case RED -> class_1802.field_19058;
            case ORANGE -> class_1802.field_19045;
            case YELLOW -> class_1802.field_19048;
            case GREEN -> class_1802.field_19057;
            case CYAN -> class_1802.field_19053;
            case BLUE -> class_1802.field_19055;
            case PURPLE -> class_1802.field_19054;
            case PINK -> class_1802.field_19050;
            case BROWN -> class_1802.field_19056;
            case WHITE -> class_1802.field_19044;
            case GRAY -> class_1802.field_19051;
            case BLACK -> class_1802.field_19059;
        });
    }

    /** The family a block's map colour falls in, or {@code null} when it has no map colour. */
    public static ColorFamily of(class_2680 state) {
        // This block is always counted as black, whatever its map colour says.
        if (state.method_27852(class_2246.field_9987)) {
            return BLACK;
        }

        class_3620 mapColor = state.method_26204().method_26403();
        // No map colour means there is no hue to classify.
        return mapColor == null || mapColor == class_3620.field_16008 ? null : fromRgb(mapColor.field_16011);
    }

    /** Classifies an RGB colour into a family. Hue decides the colour classes, overriding brightness when needed. */
    static ColorFamily fromRgb(int rgb) {
        float r = (rgb >> 16 & 0xff) / 255f;
        float g = (rgb >> 8 & 0xff) / 255f;
        float b = (rgb & 0xff) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;
        // A max of zero is pure black. The guard avoids 0/0.
        float saturation = max == 0f ? 0f : delta / max;
        float value = max;

        // Low-saturation colours are classed by brightness alone.
        if (saturation < 0.18f) {
            if (value < 0.22f) {
                return BLACK;
            }
            return value > 0.72f ? WHITE : GRAY;
        }

        float hue;
        if (delta == 0f) {
            hue = 0f;
        } else if (max == r) {
            // Java's % keeps the dividend's sign, so this can be negative. It is folded into 0 to
            // 360 below. For example, r=1, g=0, b=0.5 gives -30, then 330, then PINK.
            hue = 60f * (((g - b) / delta) % 6f);
        } else if (max == g) {
            hue = 60f * ((b - r) / delta + 2f);
        } else {
            hue = 60f * ((r - g) / delta + 4f);
        }

        if (hue < 0f) {
            hue += 360f;
        }
        // Brown is tested before the hue bands, so a dark hue between 15 and 50 is BROWN even
        // where it would otherwise be RED-free ORANGE or YELLOW. Hue 30 at value 0.6 is BROWN; at
        // 0.9 it is ORANGE.
        if (hue >= 15f && hue < 50f && value < 0.75f) {
            return BROWN;
        }
        // Red straddles 0 degrees, so both ends of the circle map to it.
        if (hue < 15f || hue >= 345f) {
            return RED;
        }
        if (hue < 45f) {
            return ORANGE;
        }
        if (hue < 70f) {
            return YELLOW;
        }
        if (hue < 165f) {
            return GREEN;
        }
        if (hue < 200f) {
            return CYAN;
        }
        if (hue < 260f) {
            return BLUE;
        }
        if (hue < 310f) {
            return PURPLE;
        }
        return PINK;
    }

    /** Every non-blocked block of this family, classified once per family and cached. */
    public Set<class_2248> blocks() {
        // Each family scans the whole block registry once. The resulting set is unmodifiable and
        // shared.
        return CACHE.computeIfAbsent(this, family -> class_7923.field_41175.method_10220()
            .filter(block -> !ChaosPools.isBlocked(block))
            .filter(block -> of(block.method_9564()) == family)
            .collect(Collectors.toUnmodifiableSet())
        );
    }

    /** Whether a state is of this family. Air is never any colour. */
    public boolean matches(class_2680 state) {
        return !state.method_26215() && of(state) == this;
    }

    public static ColorFamily random(class_5819 random) {
        ColorFamily[] values = values();
        return values[random.method_43048(values.length)];
    }

    /** A random family other than {@code previous}; any family when {@code previous} is {@code null}. */
    public static ColorFamily randomOtherThan(class_5819 random, @Nullable ColorFamily previous) {
        if (previous == null) {
            return random(random);
        }

        ColorFamily[] values = values();
        // Pick among the other eleven, then hop over the previous one.
        int pick = random.method_43048(values.length - 1);
        // For example, with 12 families and previous at ordinal 3, pick is 0 to 10, and a pick of
        // 3 or more shifts up by one. Each other family has a 1 in 11 chance and previous is never
        // chosen.
        return values[pick >= previous.ordinal() ? pick + 1 : pick];
    }

    /**
     * A random {@link #isCommon()} family, other than {@code previous} when that is itself common.
     */
    public static ColorFamily randomCommon(class_5819 random, @Nullable ColorFamily previous) {
        // A non-common previous is not in COMMON, so it cannot repeat and the whole list is used.
        if (previous == null || !previous.common) {
            return COMMON.get(random.method_43048(COMMON.size()));
        }

        int pick = random.method_43048(COMMON.size() - 1);
        // Uses the index in COMMON, not the ordinal, because COMMON skips CYAN, PURPLE and PINK.
        int previousIndex = COMMON.indexOf(previous);
        return COMMON.get(pick >= previousIndex ? pick + 1 : pick);
    }

    /** Drops the cached classifications. */
    public static void invalidate() {
        CACHE.clear();
    }
}
