/*
 * Opens the menu with three values: the ids of the active modes, a flag for whether the player may
 * manage them, and a count of connected players.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Abre el menú principal con el estado activo y permisos del servidor. */
public record OpenMenuS2CPayload(
        List<class_2960> activeModes,
        boolean canManage,
        /** Jugadores conectados. */
        int players
) implements class_8710 {

    public static final class_8710.class_9154<OpenMenuS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("open_menu"));

    /**
     * Order on the wire is activeModes, canManage, players. canManage is only a flag inside the
     * message and grants nothing by itself, so actions it unlocks are decided where they are
     * handled.
     */
    public static final class_9139<class_9129, OpenMenuS2CPayload> STREAM_CODEC =
            class_9139.method_56436(
                    class_2960.field_48267.method_56433(class_9135.method_56363()), OpenMenuS2CPayload::activeModes,
                    class_9135.field_48547, OpenMenuS2CPayload::canManage,
                    class_9135.field_48550, OpenMenuS2CPayload::players,
                    OpenMenuS2CPayload::new);

    @Override
    public class_8710.class_9154<OpenMenuS2CPayload> method_56479() {
        return TYPE;
    }
}
