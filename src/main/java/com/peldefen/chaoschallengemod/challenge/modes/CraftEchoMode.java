/*
 * When a participant crafts a non-empty stack, this mode gives a copy to one randomly chosen other
 * participant. The copy is counted under echoed for the receiver, and both players get an
 * action-bar message. The helper other picks uniformly from the participants minus the crafter.
 * When nobody else takes part it returns null, and the craft has no further effect.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * Whatever you craft, a random other participant gets a copy.
 */
public final class CraftEchoMode extends AbstractChallengeMode {

    public CraftEchoMode() {
        super("craft_echo", ModeCategory.MULTIPLAYER, true);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8465);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.CYAN;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_43154);
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.good("echoed"));
    }

    @Override
    public void onItemCrafted(ModeContext ctx, class_3222 player, class_1799 crafted) {
        // Empty results and crafts by non-participants are ignored.
        if (crafted.method_7960() || !ctx.isParticipating(player)) {
            return;
        }
        class_3222 other = other(ctx, player);
        if (other == null) {
            return;
        }

        // The receiver gets a separate stack object from method_7972 rather than crafted itself.
        class_1799 copy = crafted.method_7972();
        // If adding to the receiver's inventory returns false, the copy goes through method_7328
        // instead.
        if (!other.method_31548().method_7394(copy)) {
            other.method_7328(copy, false);
        }
        // The stat is credited to the receiver, not to the crafter.
        count(ctx, other, "echoed", 1L);

        ModeFeedback.actionBar(player,
                class_2561.method_43469(translationKey("sent"), crafted.method_7964(), other.method_5476())
                        .method_27692(class_124.field_1075),
                class_3417.field_43154, 0.5F, 1.4F);
        ModeFeedback.actionBar(other,
                class_2561.method_43469(translationKey("received"), player.method_5476(), crafted.method_7964())
                        .method_27692(class_124.field_1075),
                class_3417.field_14709, 0.5F, 1.6F);
    }

    private static class_3222 other(ModeContext ctx, class_3222 player) {
        List<class_3222> others = ctx.participants();
        // Removes the crafter so a craft never echoes back to its maker. For example, with three
        // participants the other two remain and method_43048(2) picks index 0 or 1.
        others.remove(player);
        return others.isEmpty() ? null : others.get(ctx.random().method_43048(others.size()));
    }
}
