/*
 * Asks for a recipe by its id, encoded with the id codec class_2960.field_48267, under the id
 * "recover_recipe".
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Pide recuperar una receta olvidada, indicada por su id. */
public record RecoverRecipeC2SPayload(class_2960 recipe) implements class_8710 {

    public static final class_8710.class_9154<RecoverRecipeC2SPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("recover_recipe"));

    /**
     * Only the id is sent; whether that recipe exists or was really forgotten is not in the
     * message and has to be checked by whoever handles it.
     */
    public static final class_9139<class_9129, RecoverRecipeC2SPayload> STREAM_CODEC =
            class_9139.method_56434(class_2960.field_48267, RecoverRecipeC2SPayload::recipe,
                    RecoverRecipeC2SPayload::new);

    @Override
    public class_8710.class_9154<RecoverRecipeC2SPayload> method_56479() {
        return TYPE;
    }
}
