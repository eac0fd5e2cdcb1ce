/*
 * Returns a recipe lookup as three lists, the result stacks, recipe ids and costs, plus one int
 * more, under the id "grimoire".
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Resultado del Grimorio de Recetas: resultados, ids de las recetas y sus costes. */
public record GrimoireS2CPayload(
        List<class_1799> results,
        List<class_2960> ids,
        List<Integer> costs,
        int more
) implements class_8710 {

    public static final class_8710.class_9154<GrimoireS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("grimoire"));

    /**
     * results uses class_1799.field_49269 directly, which by its type already handles a whole
     * list, while ids and costs wrap an element codec with method_56433. The three lists are
     * encoded independently, so keeping entry i of each aligned is up to the sender.
     */
    public static final class_9139<class_9129, GrimoireS2CPayload> STREAM_CODEC =
            class_9139.method_56905(
                    class_1799.field_49269, GrimoireS2CPayload::results,
                    class_2960.field_48267.method_56433(class_9135.method_56363()), GrimoireS2CPayload::ids,
                    class_9135.field_48550.method_56433(class_9135.method_56363()), GrimoireS2CPayload::costs,
                    class_9135.field_48550, GrimoireS2CPayload::more,
                    GrimoireS2CPayload::new);

    @Override
    public class_8710.class_9154<GrimoireS2CPayload> method_56479() {
        return TYPE;
    }
}
