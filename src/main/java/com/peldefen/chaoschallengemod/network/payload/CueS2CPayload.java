package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.util.Face;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Evento principal de la animación.
 *
 * @param title    linea principal.
 * @param subtitle linea secundaria.
 * @param icon     icono de la propia carta.
 * @param reel     caras del carrusel.
 * @param color    color del tema de la carta.
 * @param flourish true = animación épica.
 */
public record CueS2CPayload(
        class_2561 title,
        class_2561 subtitle,
        class_1799 icon,
        List<Face> reel,
        int color,
        boolean flourish
) implements class_8710 {

    public static final class_8710.class_9154<CueS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("cue"));

    /**
     * Components are encoded in declaration order, title to flourish, and rebuilt through the
     * canonical constructor. Adding or reordering a component means changing this list to match.
     * The format of reel follows Face.STREAM_CODEC, so changing that codec changes this payload
     * too.
     */
    public static final class_9139<class_9129, CueS2CPayload> STREAM_CODEC =
            class_9139.method_58025(
                    class_8824.field_48540, CueS2CPayload::title,
                    class_8824.field_48540, CueS2CPayload::subtitle,
                    class_1799.field_49268, CueS2CPayload::icon,
                    Face.STREAM_CODEC.method_56433(class_9135.method_56363()), CueS2CPayload::reel,
                    class_9135.field_48550, CueS2CPayload::color,
                    class_9135.field_48547, CueS2CPayload::flourish,
                    CueS2CPayload::new);

    @Override
    public class_8710.class_9154<CueS2CPayload> method_56479() {
        return TYPE;
    }
}
