/*
 * One record covers three HUD marker states picked by active and arrow: an arrow toward a world
 * position, a text label, and cleared. The factories to, label and none fill in the fields each
 * state leaves unused, and all six fields travel in the codec's listed order.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.minecraft.class_2561;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Marcador de destino en el HUD. label() = texto en lugar de la flecha.
 *  none() limpia. */
public record HudPointerS2CPayload(boolean active, double x, double z, int color,
                                   boolean arrow, class_2561 label) implements class_8710 {

    public static final class_8710.class_9154<HudPointerS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("hud_pointer"));

    /**
     * x and z use the double codec class_9135.field_48553, so fractional positions survive; there
     * is no y, so the marker tracks only a horizontal position.
     */
    public static final class_9139<class_9129, HudPointerS2CPayload> STREAM_CODEC =
            class_9139.method_58025(
                    class_9135.field_48547, HudPointerS2CPayload::active,
                    class_9135.field_48553, HudPointerS2CPayload::x,
                    class_9135.field_48553, HudPointerS2CPayload::z,
                    class_9135.field_48550, HudPointerS2CPayload::color,
                    class_9135.field_48547, HudPointerS2CPayload::arrow,
                    class_8824.field_48540, HudPointerS2CPayload::label,
                    HudPointerS2CPayload::new);

    /**
     * Arrow form: active and arrow true with the label set to class_2561.method_43473(); e.g.
     * to(100.5, -20.5, color) points at x=100.5, z=-20.5.
     */
    public static HudPointerS2CPayload to(double x, double z, int color) {
        return new HudPointerS2CPayload(true, x, z, color, true, class_2561.method_43473());
    }

    /**
     * Label form: arrow false and x, z zero, so when arrow is false a receiver must not treat the
     * coordinates as a target.
     */
    public static HudPointerS2CPayload label(class_2561 text, int color) {
        return new HudPointerS2CPayload(true, 0, 0, color, false, text);
    }

    /**
     * All fields are zero or false, and the label is the same class_2561.method_43473() value used
     * by to().
     */
    public static HudPointerS2CPayload none() {
        return new HudPointerS2CPayload(false, 0, 0, 0, false, class_2561.method_43473());
    }

    @Override
    public class_8710.class_9154<HudPointerS2CPayload> method_56479() {
        return TYPE;
    }
}
