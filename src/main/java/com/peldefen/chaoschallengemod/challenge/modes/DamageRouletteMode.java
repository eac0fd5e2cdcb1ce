/*
 * Gives a participating player a random status effect each time they take positive damage. The
 * effect pool is built from the status effect registry on first use, leaving out the entries in
 * EXCLUDED. It is cached in a static field shared by every instance. Each hit picks one effect
 * uniformly at random, plus an amplifier of 0 or 1, and lasts the configured number of seconds.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Taking damage rolls a random status effect (brief, configurable duration) on
 * the victim. The pool is the full status effect registry minus a small
 * deny-list.
 */
public final class DamageRouletteMode extends AbstractChallengeMode {

    private static final int DEFAULT_SECONDS = 8;
    private static final int MAX_AMPLIFIER = 1;

    /** Effects excluded from the pool. */
    private static final List<class_6880<class_1291>> EXCLUDED = List.of(
            class_1294.field_5921,
            class_1294.field_5920,
            class_1294.field_5902);

    private int seconds = DEFAULT_SECONDS;
    /**
     * Static and filled on first use; nothing shown resets it, so the list stays fixed after the
     * first hit.
     */
    private static List<class_6880<class_1291>> pool;

    public DamageRouletteMode() {
        super("damage_roulette", ModeCategory.DAMAGE);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8740);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.PURPLE;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14978);
    }

    @Override
    public List<ModeSetting> settings() {
        // Lets the duration be set from 2 to 60 seconds in steps of 2.
        return List.of(ModeSetting.seconds("duration", 2, 60, 2, () -> seconds, v -> seconds = v));
    }

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float damageTaken) {
        if (damageTaken <= 0.0f || !ctx.isParticipating(player)) {
            return true;
        }
        List<class_6880<class_1291>> options = pool();
        // The list is empty only when every registered effect is on the deny-list.
        if (options.isEmpty()) {
            return true;
        }
        class_6880<class_1291> effect = options.get(ctx.random().method_43048(options.size()));
        // A bound of MAX_AMPLIFIER + 1 = 2 yields 0 or 1.
        int amplifier = ctx.random().method_43048(MAX_AMPLIFIER + 1);
        // Seconds are converted to ticks at 20 per second, so the default of 8 gives 160 ticks.
        player.method_6092(new class_1293(effect, seconds * 20, amplifier, false, true, true));
        ModeFeedback.alert(player, class_2561.method_43469(translationKey("rolled"),
                class_2561.method_43471(effect.comp_349().method_5567())).method_27692(class_124.field_1076));
        return true;
    }

    /** Lazily built from the live registry so every modded effect is covered. */
    private static List<class_6880<class_1291>> pool() {
        if (pool == null) {
            // Each entry is kept unless its underlying effect is the same object as one of the
            // excluded holders' effects.
            pool = class_7923.field_41174.method_40270()
                    .<class_6880<class_1291>>map(holder -> holder)
                    .filter(holder -> EXCLUDED.stream()
                            .noneMatch(bad -> bad.comp_349() == holder.comp_349()))
                    .toList();
        }
        return pool;
    }
}
