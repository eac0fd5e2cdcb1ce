package com.peldefen.chaoschallengemod.challenge.dilemma;

import com.peldefen.chaoschallengemod.challenge.ModeContext;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Una consecuencia que el cuadro de dilema puede aplicar a un jugador.
 */
public interface Consequence {

    /** Clave de traduccion de la consecuencia. */
    String key();

    /** Nivel de la consecuencia. */
    Tier tier();

    /** Aplica el efecto al jugador. */
    void apply(ModeContext ctx, class_3222 player);

    /** Nombre que ve el que lee el cuadro. */
    default class_2561 label() {
        // The key is appended to a fixed prefix, so every key needs a translation entry under
        // "dilemma.chaoschallengemod.".
        return class_2561.method_43471("dilemma.chaoschallengemod." + key());
    }

    /** Icono del boton en la pantalla. */
    default class_1799 icon() {
        // Every consequence shows this same icon unless it overrides the method.
        return new class_1799(class_1802.field_8407);
    }
}
