/*
 * Reports one lost recipe by its result stack plus an int total, under the id "recipe_lost".
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_1799;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Aviso de receta perdida: su resultado y un total. */
public record RecipeLostS2CPayload(class_1799 result, int total) implements class_8710 {

    public static final class_8710.class_9154<RecipeLostS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("recipe_lost"));

    /**
     * result uses class_1799.field_48349, a different stack codec from the class_1799.field_49268
     * used for icons in the other payloads; switching it changes what is written, so both sides
     * have to change together.
     */
    public static final class_9139<class_9129, RecipeLostS2CPayload> STREAM_CODEC =
            class_9139.method_56435(class_1799.field_48349, RecipeLostS2CPayload::result,
                    class_9135.field_48550, RecipeLostS2CPayload::total,
                    RecipeLostS2CPayload::new);

    @Override
    public class_8710.class_9154<RecipeLostS2CPayload> method_56479() {
        return TYPE;
    }
}
