/*
 * On each hit to a participant, searches the player's method_5829 box, grown by radius, for
 * class_1588 entities. It passes the player to method_5980 on each one whose method_5968 isn't
 * already that player. Only those changed count toward the called stat and the action-bar message.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1588;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/** "I get hurt? Then I'll make them suffer": getting hit turns the moment into a brawl. */
public final class DamageTauntMode extends AbstractChallengeMode {

    private static final int DEFAULT_RADIUS = 24;
    private static final int MIN_RADIUS = 8;
    private static final int MAX_RADIUS = 64;

    /**
     * Blocks added on every side of the bounding box; the setting moves in steps of 4 from 8 to
     * 64.
     */
    private int radius = DEFAULT_RADIUS;

    public DamageTauntMode() {
        super("damage_taunt", ModeCategory.DAMAGE);
    }

    // -- Visual identity ------------------------------------------------

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_39057);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_39025);
    }

    // -- Settings -------------------------------------------------------

    @Override
    public List<ModeSetting> settings() {
        return List.of(ModeSetting.amount("radius", MIN_RADIUS, MAX_RADIUS, 4,
                () -> radius, v -> radius = v));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("called"));
    }

    // -- Event ----------------------------------------------------------

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float amount) {
        if (amount <= 0f || !ctx.isParticipating(player)) return true;

        // A generic hostile search: any monster in range, not only the ones a
        // hand-made list imagined.
        List<class_1588> called = player.method_51469().method_18467(class_1588.class,
                player.method_5829().method_1014(radius));

        int count = 0;
        for (class_1588 monster : called) {
            // Already aimed at this player: left alone and not counted, so repeated hits in one
            // fight don't inflate the stat.
            if (monster.method_5968() == player) continue;
            monster.method_5980(player);
            count++;
        }
        // Example: five found, two already on the player, gives count 3; with zero, there is no
        // stat and no message.
        if (count > 0) {
            count(ctx, player, "called", count);
            ModeFeedback.actionBar(player,
                    class_2561.method_43469(translationKey("called"), new Object[]{count})
                            .method_27692(class_124.field_1061),
                    class_3417.field_39025, 0.8f, 0.8f);
        }
        // Returns true here as on the early exit above.
        return true;
    }
}
