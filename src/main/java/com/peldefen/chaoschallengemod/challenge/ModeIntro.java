package com.peldefen.chaoschallengemod.challenge;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;

/**
 * Anuncio a pantalla completa de un modo al activarse. Reutiliza la tarjeta grande de
 * título / subtítulo, que se sobrescribe sola si se lanza otro modo justo después.
 * <p>
 * El subtítulo lleva la descripción abreviada al ancho de la tarjeta, cortada en una
 * palabra cuando se puede.
 */
public final class ModeIntro {
    // Tiempos de la tarjeta, en ticks.
    private static final int FADE_IN = 6;
    /**
     * The card stays on screen 6 + 36 + 10 = 52 ticks, about 2.6 seconds at 20 ticks per second.
     */
    private static final int STAY = 36;
    private static final int FADE_OUT = 10;

    /** Largo máximo del subtítulo de la tarjeta grande (corta en palabra). */
    private static final int MAX_SUBTITLE_CHARS = 62;

    private ModeIntro() {
    }

    public static void show(class_3222 player, ChallengeMode mode) {
        class_2561 title = mode.displayName().method_27661()
                .method_27695(class_124.field_1065, class_124.field_1067);
        class_2561 subtitle = class_2561.method_43470(shorten(mode.description().getString()))
                .method_27692(class_124.field_1080);

        send(player, title, subtitle);
        // Sonido propio del modo.
        player.method_17356(mode.signatureSound().comp_349(), class_3419.field_15250, 0.8f, 1.0f);
    }

    /** Descripción recortada a ancho de tarjeta. */
    private static String shorten(String text) {
        if (text.length() <= MAX_SUBTITLE_CHARS) {
            return text;
        }
        // This cuts at the last space at or before index 62. If that space is before index 20, or
        // there is none (-1), the text is cut hard at 62 characters. With the last space at 50 the
        // result is the first 50 characters plus "…"; with it at 15 the result is 62 characters
        // plus "…".
        int cut = text.lastIndexOf(' ', MAX_SUBTITLE_CHARS);
        return text.substring(0, cut < 20 ? MAX_SUBTITLE_CHARS : cut) + "…";
    }

    public static void showStopped(class_3222 player, ChallengeMode mode) {
        send(player, class_2561.method_43473(),
                mode.displayName().method_27661().method_27695(class_124.field_1063, class_124.field_1056));
        player.method_17356(class_3417.field_14624.comp_349(), class_3419.field_15250, 0.5f, 0.7f);
    }

    private static void send(class_3222 player, class_2561 title, class_2561 subtitle) {
        player.field_13987.method_14364(new class_5905(FADE_IN, STAY, FADE_OUT));
        player.field_13987.method_14364(new class_5903(subtitle));
        player.field_13987.method_14364(new class_5904(title));
    }
}
