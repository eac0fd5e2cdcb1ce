/*
 * Each time a participant crosses a chunk border, this mode overwrites every slot of the player's
 * field_7547 list with a fresh random stack. It then sends a neutral message. No chunks are
 * remembered, so every crossing rerolls, even back into a visited chunk.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.util.ChaosPools;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Every time a player crosses a chunk border their main inventory is rolled
 * again.
 */
public final class ChunkRandomInventoryMode extends AbstractChallengeMode {

    public ChunkRandomInventoryMode() {
        super("chunk_random_inventory", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8466);
    }

    @Override
    public void onChunkCrossed(ModeContext ctx, class_3222 player, class_1923 from, class_1923 to) {
        if (!ctx.isParticipating(player)) {
            return;
        }

        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.field_7547.size(); slot++) {
            // Replaces the old contents outright; nothing from the previous stack is kept.
            inventory.method_5447(slot, ChaosPools.randomStack(ctx.random()));
        }
        // Both updates run once after the whole loop, not once per slot.
        inventory.method_5431();
        player.field_7512.method_7623();

        ModeFeedback.neutral(player,
                class_2561.method_43471(translationKey("shuffled")).method_27692(class_124.field_1076));
    }
}
