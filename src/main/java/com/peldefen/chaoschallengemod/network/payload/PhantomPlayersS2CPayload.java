/*
 * Sends two UUID lists under the id "phantom_players", each using class_4844.field_48453 wrapped
 * as a list. The lists are independent, so a UUID may appear in both and nothing here removes
 * duplicates; how an overlap is handled is up to the receiver.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Jugadores fantasma: hidden = uuids a ocultar por completo;
 * untargetable = uuids que no se pueden apuntar.
 */
public record PhantomPlayersS2CPayload(List<UUID> hidden, List<UUID> untargetable) implements class_8710 {

    public static final class_8710.class_9154<PhantomPlayersS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("phantom_players"));

    /**
     * hidden is written before untargetable; both lists have the same type, so swapping them here
     * would compile and silently swap their effects.
     */
    public static final class_9139<class_9129, PhantomPlayersS2CPayload> STREAM_CODEC =
            class_9139.method_56435(
                    class_4844.field_48453.method_56433(class_9135.method_56363()), PhantomPlayersS2CPayload::hidden,
                    class_4844.field_48453.method_56433(class_9135.method_56363()), PhantomPlayersS2CPayload::untargetable,
                    PhantomPlayersS2CPayload::new);

    @Override
    public class_8710.class_9154<PhantomPlayersS2CPayload> method_56479() {
        return TYPE;
    }
}
