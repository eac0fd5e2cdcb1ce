package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * SINGLE SLOT — ENVIRONMENT. Participants may only carry items in the first
 * hotbar slot.
 *
 * <p>Every tick, any stack in another main-inventory slot or in the offhand is
 * dropped at the player's feet. A pickup is refused unless the whole stack fits
 * into the first slot. Armour is left alone.
 */
public final class SingleSlotMode extends AbstractChallengeMode {

    /** The one slot that may hold anything: the first hotbar slot. */
    private static final int SLOT = 0;

    public SingleSlotMode() {
        super("single_slot", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8077);
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("dropped"));
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            spill(ctx, player);
        }
    }

    /** Drops every stack outside the allowed slot: the rest of the main inventory and the offhand. */
    private void spill(ModeContext ctx, class_3222 player) {
        class_1661 inventory = player.method_31548();
        int dropped = 0;

        for (int slot = 0; slot < inventory.field_7547.size(); slot++) {
            if (slot == SLOT) {
                continue;
            }
            class_1799 stack = inventory.field_7547.get(slot);
            if (stack.method_7960()) {
                continue;
            }
            inventory.field_7547.set(slot, class_1799.field_8037);
            player.method_7328(stack, false);
            dropped++;
        }

        for (int slot = 0; slot < inventory.field_7544.size(); slot++) {
            class_1799 stack = inventory.field_7544.get(slot);
            if (stack.method_7960()) {
                continue;
            }
            inventory.field_7544.set(slot, class_1799.field_8037);
            player.method_7328(stack, false);
            dropped++;
        }

        if (dropped == 0) {
            return;
        }

        inventory.method_5431();
        player.field_7512.method_7623();
        count(ctx, player, "dropped", dropped);
        ModeFeedback.punish(player,
                class_2561.method_43469(translationKey("spilled"), dropped).method_27692(class_124.field_1061));
    }

    /** A pickup is allowed only when the whole stack fits into the one slot. */
    @Override
    public boolean onItemPickup(ModeContext ctx, class_3222 player, class_1799 stack) {
        if (!ctx.isParticipating(player)) {
            return true;
        }

        class_1799 held = player.method_31548().method_5438(SLOT);
        if (held.method_7960()) {
            return true;
        }
        return class_1799.method_31577(held, stack)
                && held.method_7947() + stack.method_7947() <= held.method_7914();
    }
}
