package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

/**
 * Taking damage scrambles the victim's <em>main inventory</em> (hotbar + the
 * three storage rows). The shuffle uses a {@link Random} seeded from
 * {@link ModeContext#random()}. Equipment slots (armour, offhand) are left
 * alone.
 */
public final class DamageShuffleInventoryMode extends AbstractChallengeMode {

    /** Hotbar (0-8) + storage rows (9-35); excludes the armour/offhand slots. */
    private static final int MAIN_SLOTS = 36;

    public DamageShuffleInventoryMode() {
        super("damage_shuffle_inventory", ModeCategory.DAMAGE);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8815);
    }

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float damageTaken) {
        if (damageTaken <= 0.0f || !ctx.isParticipating(player)) {
            return true;
        }
        class_1661 inv = player.method_31548();

        // Snapshot the main inventory, shuffle the snapshot with a seeded Random,
        // then write it back — leaving equipment slots untouched.
        List<class_1799> contents = new ArrayList<>(MAIN_SLOTS);
        // Empty slots are included, so items can land in any main slot, including gaps in the
        // hotbar.
        for (int slot = 0; slot < MAIN_SLOTS; slot++) {
            contents.add(inv.method_5438(slot));
        }
        // Collections.shuffle needs a java.util.Random, so one is seeded from the mode's random
        // source for each hit.
        Collections.shuffle(contents, new Random(ctx.random().method_43055()));
        for (int slot = 0; slot < MAIN_SLOTS; slot++) {
            // Every slot is written back, so all 36 slots are reassigned even when nothing visibly
            // moves.
            inv.method_5447(slot, contents.get(slot));
        }

        // Runs once after all writes rather than once per slot.
        player.field_7512.method_7623();
        ModeFeedback.actionBar(player, class_2561.method_43471(translationKey("shuffled"))
                .method_27692(class_124.field_1054), class_3417.field_34375, 0.8f, 1.2f);
        return true;
    }
}
