package com.peldefen.chaoschallengemod.challenge.recipe;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1831;
import net.minecraft.class_7923;

/**
 * Peso de relevancia de una receta: qué tan "útil" es el ítem que produce.
 *
 * <p>Se decide por el tipo del ítem y su ruta de registro, sin acceder a
 * {@code RecipeManager}.
 */
public final class RecipeRelevance {

    /** Herramientas, armaduras y los ítems básicos de progreso. */
    public static final int ESSENTIAL = 12;
    /** Ni esencial ni decorativo. */
    public static final int NORMAL = 4;
    /** La mayor parte del repertorio de decoración. */
    public static final int DECORATIVE = 1;

    /**
     * Each entry is matched against the end of the registry path, and any match returns
     * DECORATIVE, so the order of the list doesn't matter.
     */
    private static final List<String> DECORATIVE_SUFFIXES = List.of(
        "_stairs", "_slab", "_wall", "_fence", "_fence_gate", "_button",
        "_pressure_plate", "_trapdoor", "_sign", "_hanging_sign", "_carpet",
        "_banner", "_candle", "_glazed_terracotta", "_terracotta",
        "_concrete", "_concrete_powder", "_stained_glass", "_stained_glass_pane",
        "_glass_pane", "_wool", "_bed", "_shulker_box", "_dye");

    /**
     * Extra items counted as ESSENTIAL in addition to every tool and armor type.
     */
    private static final Set<class_1792> ESSENTIALS = Set.of(
        class_1802.field_8465, class_1802.field_8732, class_1802.field_8106, class_1802.field_8810,
        class_1802.field_8600, class_1802.field_8550, class_1802.field_8868, class_1802.field_8884,
        class_1802.field_8121, class_1802.field_16539, class_1802.field_8239, class_1802.field_8249,
        class_1802.field_8105, class_1802.field_8537, class_1802.field_8530, class_1802.field_8619,
        class_1802.field_8857, class_1802.field_8129, class_1802.field_8848, class_1802.field_8045,
        class_1802.field_8782, class_1802.field_8657, class_1802.field_8740, class_1802.field_8638,
        class_1802.field_8466, class_1802.field_8545, class_1802.field_16307, class_1802.field_16306,
        class_1802.field_16309, class_1802.field_16308, class_1802.field_16311, class_1802.field_8772,
        class_1802.field_8536, class_1802.field_8102, class_1802.field_8399, class_1802.field_8107,
        class_1802.field_8255, class_1802.field_8378, class_1802.field_8529, class_1802.field_8407,
        class_1802.field_8895, class_1802.field_8251, class_1802.field_8557, class_1802.field_8626,
        class_1802.field_8668, class_1802.field_8140, class_1802.field_8143, class_1802.field_16482);

    private RecipeRelevance() {}

    /**
     * Coste de recuperar una receta, según el peso del ítem que produce.
     */
    public static int recoveryCost(class_1799 result) {
        // Maps the weight to a cost: ESSENTIAL (12) costs 10, NORMAL (4) costs 5, and DECORATIVE
        // or any other value costs 2.
        return switch (weightOf(result)) {
            case RecipeRelevance.ESSENTIAL -> 10;
            case RecipeRelevance.NORMAL -> 5;
            default -> 2;
        };
    }

    /** La categoría del ítem que produce la receta, por su tipo y su ruta de registro. */
    public static int weightOf(class_1799 result) {
        // An empty stack is DECORATIVE, so recovering it costs the minimum of 2.
        if (result.method_7960()) return DECORATIVE;
        class_1792 item = result.method_7909();
        // Type checks run before the path checks, so a tool or armor piece whose path happens to
        // end in a decorative suffix still counts as ESSENTIAL.
        if (item instanceof class_1831 || item instanceof class_1738) return ESSENTIAL;
        if (ESSENTIALS.contains(item)) return ESSENTIAL;

        String path = class_7923.field_41178.method_10221(item).method_12832();
        // The waxed_ prefix wins regardless of suffix. A path that matches no prefix, suffix or
        // type falls through to NORMAL.
        if (path.startsWith("waxed_")) return DECORATIVE;
        for (String suffix : DECORATIVE_SUFFIXES) {
            if (path.endsWith(suffix)) return DECORATIVE;
        }
        return NORMAL;
    }
}
