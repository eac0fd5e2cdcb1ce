/*
 * Turns the ground under participants to lava one stage at a time. Every tick, each grounded
 * participant marks the block under their feet, keyed by dimension and position, with stage 0 due
 * after the delay. Marks whose due tick has come are converted to their stage's block; a
 * successful conversion schedules the next stage, while a failed one or the final stage removes
 * the mark. Each completed final stage is added to the "melted" stat.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.challenge.util.WorldPaint;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

/**
 * Osallistujien jalkojen alla oleva block muuttuu vaihe vaiheelta
 * {@link #STAGES}-listan mukaan. Ilmaa, nesteitä ja suojattuja blockeja ei
 * muuteta.
 */
public final class FloorIsLavaMode extends AbstractChallengeMode {

    /** Sulamisen vaiheet järjestyksessä. */
    private static final class_2248[] STAGES = {
            class_2246.field_10542,
            class_2246.field_10210,
            class_2246.field_10058,
            class_2246.field_10164,
    };

    /**
     * The setting allows 2 to 60 ticks between stages, in steps of 2.
     */
    private static final int DEFAULT_DELAY_TICKS = 8;
    private static final int MIN_DELAY_TICKS = 2;
    private static final int MAX_DELAY_TICKS = 60;

    /** Merkitty block ulottuvuuksineen. */
    private record Marked(class_5321<class_1937> dimension, class_2338 pos) {
    }

    /** Seuraava vaihe ja tick, jolloin se tehdään. */
    private record Progress(int stage, int dueAt) {
    }

    /**
     * Keyed by dimension and position, so the same coordinates in different dimensions are tracked
     * separately.
     */
    private final Map<Marked, Progress> pending = new HashMap<>();

    private int delayTicks = DEFAULT_DELAY_TICKS;
    /**
     * Reset to 0 on enable; every due tick in the map is measured against it.
     */
    private int tick;

    public FloorIsLavaMode() {
        super("floor_is_lava", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8187);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_15021);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("delay_ticks", MIN_DELAY_TICKS, MAX_DELAY_TICKS, 2, () -> delayTicks, value -> delayTicks = value));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("melted"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        pending.clear();
        tick = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        pending.clear();
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        tick++;
        // Marking runs before advancing, but a new mark is due at least 2 ticks later, so it is
        // never converted on the tick it was created.
        mark(ctx);
        advance(ctx);
    }

    private void mark(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            // Players who are not on the ground mark nothing.
            if (!player.method_24828()) {
                continue;
            }

            // The block below the player's feet, stored immutably together with the player's
            // dimension.
            Marked marked = new Marked(player.method_37908().method_27983(), player.method_24515().method_10074().method_10062());
            // putIfAbsent keeps existing progress, so standing still does not restart the timer;
            // once a mark is removed, a player still standing there marks it again from stage 0.
            pending.putIfAbsent(marked, new Progress(0, tick + delayTicks));
        }
    }

    private void advance(ModeContext ctx) {
        if (pending.isEmpty()) {
            return;
        }

        int melted = 0;
        Iterator<Map.Entry<Marked, Progress>> iterator = pending.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Marked, Progress> entry = iterator.next();
            Progress progress = entry.getValue();
            // Not due yet; it stays in the map untouched.
            if (progress.dueAt() > tick) {
                continue;
            }

            class_3218 level = ctx.server().method_3847(entry.getKey().dimension());
            // If the dimension's world cannot be looked up, the mark is discarded.
            if (level == null) {
                iterator.remove();
                continue;
            }

            boolean changed = convert(level, entry.getKey().pos(), STAGES[progress.stage()]);
            // With four stages, stage 3 is the last one.
            boolean last = progress.stage() >= STAGES.length - 1;

            /* Onnistunut muutos etenee seuraavaan vaiheeseen; muuten merkintä poistuu. */
            if (!last && changed) {
                // With a delay of 8 and a first mark due at tick 108, the stages run at 108, 116,
                // 124 and 132.
                entry.setValue(new Progress(progress.stage() + 1, tick + delayTicks));
                continue;
            }

            // Reached when the conversion failed at any stage or the last stage has just been
            // placed.
            iterator.remove();
            if (last && changed) {
                melted++;
            }
        }

        if (melted > 0) {
            count(ctx, "melted", melted);
        }
    }

    /** @return true, jos block vaihdettiin */
    private static boolean convert(class_3218 level, class_2338 pos, class_2248 become) {
        class_2680 state = level.method_8320(pos);
        // A non-empty fluid state means a liquid or waterlogged block, which is skipped along with
        // air and protected blocks.
        if (state.method_26215() || state.method_26227().method_15769() == false || WorldPaint.isProtected(level, pos, state)) {
            return false;
        }
        // The boolean returned by WorldPaint.set decides whether the mark moves on to its next
        // stage.
        return WorldPaint.set(level, pos, become.method_9564());
    }

    /** @return kuinka monta merkittyä blockia on kesken */
    public int pendingCount() {
        return pending.size();
    }

    /** @return kopio sulamisen vaiheista */
    public static class_2248[] stages() {
        // Returns a copy, so callers cannot change the stage array.
        return STAGES.clone();
    }
}
