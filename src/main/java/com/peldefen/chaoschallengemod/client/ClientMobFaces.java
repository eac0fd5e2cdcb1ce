package com.peldefen.chaoschallengemod.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * Cache cliente de entidades vivas instanciadas por id de tipo: se crean una vez por tipo con el
 * mundo del cliente y se reusan.
 */
@Environment(EnvType.CLIENT)
public final class ClientMobFaces {

    /**
     * Instances are built against the client world current at creation, hence the clear on quit.
     */
    private static final Map<String, class_1309> CACHE = new HashMap<>();

    private ClientMobFaces() {}

    /** El mob de ese tipo (o {@code null} si no hay mundo, el tipo no existe o no es una entidad viva). */
    @Nullable
    public static class_1309 get(String id) {
        class_1309 cached = CACHE.get(id);
        if (cached != null) return cached;
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1687 == null) return null;
        Optional<class_1299<?>> type = class_1299.method_5898(id);
        if (type.isEmpty()) return null;
        // Only living entities are cached; other types return null without being stored, so each
        // call for them creates one again.
        class_1297 created = type.get().method_5883(minecraft.field_1687);
        if (created instanceof class_1309 living) {
            CACHE.put(id, living);
            return living;
        }
        return null;
    }

    /** Libera las instancias (al salir del mundo, para no arrastrar mobs de una partida a otra). */
    public static void clear() {
        CACHE.clear();
    }
}
