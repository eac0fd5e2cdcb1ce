/*
 * Packs a player's Bingo card state into one message: the card's item stacks, a list of owner
 * names, a list of player names and an open flag. The four values travel in the order the codec
 * lists them, so both sides must use this same STREAM_CODEC.
 */
package com.peldefen.chaoschallengemod.network.payload;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** El cartón de Bingo del jugador + el estado abierto/cerrado de la pantalla. */
public record BingoCardS2CPayload(List<class_1799> items, List<String> owners,
                                  List<String> players, boolean open)
        implements class_8710 {

    public static final class_8710.class_9154<BingoCardS2CPayload> TYPE =
            new class_8710.class_9154<>(ChaosConstants.id("bingo_card"));

    /**
     * Each list wraps its element codec with method_56433(class_9135.method_56363()) and is
     * encoded on its own, so nothing here ties owners.get(i) to items.get(i); any such pairing is
     * left to the code that builds and reads the card.
     */
    public static final class_9139<class_9129, BingoCardS2CPayload> STREAM_CODEC =
            class_9139.method_56905(
                    class_1799.field_49268.method_56433(class_9135.method_56363()), BingoCardS2CPayload::items,
                    class_9135.field_48554.method_56433(class_9135.method_56363()), BingoCardS2CPayload::owners,
                    class_9135.field_48554.method_56433(class_9135.method_56363()), BingoCardS2CPayload::players,
                    class_9135.field_48547, BingoCardS2CPayload::open,
                    BingoCardS2CPayload::new);

    @Override
    public class_8710.class_9154<BingoCardS2CPayload> method_56479() {
        return TYPE;
    }
}
