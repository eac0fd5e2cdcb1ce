/*
 * When a non-player class_1309 attacker hurts a participant, builds a new entity of the attacker's
 * type and copies the attacker's saved tag into it. The copy gets a fresh UUID and is spawned 0.75
 * blocks off on both horizontal axes. Spawned clones go into a list that cloneCount prunes of
 * entries failing method_5805 before the cap check. onDisable calls method_31472 on every listed
 * clone that still passes method_5805.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * Damage: when a non-player mob hurts a participant, a copy of that mob
 * appears beside it.
 *
 * <p>A count cap keeps the number of live clones bounded.</p>
 */
public final class DamageClonesAttackerMode extends AbstractChallengeMode {

    /**
     * Default cap on tracked clones; the setting moves it in steps of 5 between 5 and 200.
     */
    private static final int DEFAULT_CAP = 60;
    private static final int MIN_CAP = 5;
    private static final int MAX_CAP = 200;
    private static final double OFFSET = 0.75;

    /**
     * Only clones whose spawn succeeded are added; entries stay until cloneCount drops them or
     * onDisable empties the list.
     */
    private final List<class_1297> clones = new ArrayList<>();
    private int cap = DEFAULT_CAP;

    public DamageClonesAttackerMode() {
        super("damage_clones_attacker", ModeCategory.DAMAGE);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8441);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_15168);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(ModeSetting.amount("cap", MIN_CAP, MAX_CAP, 5,
                () -> cap, v -> cap = v));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("clones"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        // Only forgets the list, so entities left from an earlier run are neither counted nor
        // removed later.
        clones.clear();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        for (class_1297 clone : clones) {
            if (clone.method_5805()) clone.method_31472();
        }
        clones.clear();
    }

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float amount) {
        if (amount <= 0 || !ctx.isParticipating(player)) return true;
        // The source's method_5529 must be a class_1309; hits with no such entity, and hits from a
        // class_1657, clone nothing.
        if (!(source.method_5529() instanceof class_1309 attacker) || attacker instanceof class_1657) return true;

        // cloneCount prunes first, so the cap counts only clones that still pass method_5805.
        if (cloneCount() >= cap) return true; // quiet, stops growing rather than warns

        class_3218 level = player.method_51469();
        class_1297 clone = attacker.method_5864().method_5883(level);
        if (clone == null) return true;

        class_2487 tag = new class_2487();
        // Writing the attacker into a fresh tag and reading that tag into the clone carries the
        // attacker's saved state across.
        attacker.method_5647(tag);
        clone.method_5651(tag);
        clone.method_5826(UUID.randomUUID()); // same type and look is fine, same id is what breaks it
        clone.method_5814(attacker.method_23317() + OFFSET, attacker.method_23318(), attacker.method_23321() + OFFSET);

        // If method_8649 returns false, the clone is not tracked, counted or announced.
        if (level.method_8649(clone)) {
            clones.add(clone);
            count(ctx, player, "clones", 1L);
            ModeFeedback.actionBar(player,
                    class_2561.method_43469(translationKey("cloned"), new Object[]{attacker.method_5476()})
                            .method_27692(class_124.field_1061),
                    class_3417.field_15168, 0.7F, 0.7F);
        }
        return true;
    }

    public int cloneCount() {
        clones.removeIf(e -> !e.method_5805());
        return clones.size();
    }
}
