package com.peldefen.chaoschallengemod.client;

import dev.architectury.event.events.client.ClientTickEvent;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

/**
 * Plantado, lado cliente: mientras el servidor indica una casilla, cada tick se fija al jugador local
 * en su centro, sin velocidad ni colisiones.
 */
@Environment(EnvType.CLIENT)
public final class ClientPlanted {

    @Nullable
    private static class_2338 cell;

    private ClientPlanted() {}

    public static void register() {
        ClientTickEvent.CLIENT_POST.register(ClientPlanted::apply);
    }

    /** Snapshot replicado: la casilla es el ancla, {@code null} suelta. */
    public static void set(@Nullable class_2338 where) {
        cell = where;
        if (where == null) {
            class_746 player = class_310.method_1551().field_1724;
            // Releasing restores the collisions the tick handler turned off; with no player there
            // is nothing to restore.
            if (player != null) player.field_5960 = false;
        }
    }

    /** Suelta el anclaje al salir del mundo. */
    public static void clear() {
        set(null);
    }

    /** ¿Hay una casilla de anclaje vigente? */
    public static boolean isPlanted() {
        return cell != null;
    }

    private static void apply(class_310 minecraft) {
        class_2338 where = cell;
        class_746 player = minecraft.field_1724;
        if (where == null || player == null) return;
        // sin colisiones mientras está anclado
        player.field_5960 = true;
        // Velocity is zeroed every tick so no motion accumulates between ticks.
        player.method_18799(class_243.field_1353);
        // Centred on the block in x and z, at its bottom y: cell (3, 64, -2) gives (3.5, 64,
        // -1.5).
        player.method_5814(where.method_10263() + 0.5D, where.method_10264(), where.method_10260() + 0.5D);
    }
}
