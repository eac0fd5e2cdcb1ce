/*
 * Makes a block disappear once a participant has looked at the same position for a set number of
 * ticks, and puts it back after a delay. Each server tick advances a private counter, then runs
 * watch and returnDue in that order. watch raytraces for each player, keeps the position and start
 * tick in staring, shows escalating hints, and calls vanish once the held time reaches stareTicks.
 * vanish sets the block to air and records a Gone entry with its due tick. returnDue and onDisable
 * both go through restore, which writes the saved state back only if the position is still air, so
 * a block placed there in the meantime is kept.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.challenge.util.WorldPaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

/**
 * Phantom blocks: stare long enough at a block and it vanishes -
 * wherever it is, whoever put it there. After a fixed time ({@code gone},
 * default 60s) it reappears. "Gone" blocks are tracked by dimension+position
 * and restored when the mode is disabled.
 *
 * <p>Air, blocks with a block entity and protected blocks are left alone.
 * The block-break particle event is sent for effect.
 */
public final class PhantomBlocksMode extends AbstractChallengeMode {

    /**
     * Raytrace distance for the look target; blocks farther away cannot be stared at.
     */
    private static final double REACH = 8.0;

    /**
     * Measured against the mode's own tick counter, not wall time.
     */
    private static final int DEFAULT_STARE_TICKS = 40;   // ~2s
    private static final int MIN_STARE_TICKS = 10;
    private static final int MAX_STARE_TICKS = 200;
    private static final int DEFAULT_GONE_SECONDS = 60;
    private static final int MAX_GONE_SECONDS = 120;
    /**
     * held is at least 1 when the hint branch runs, so hints appear at held 5, 10, 15 and so on.
     */
    private static final int HINT_EVERY = 5;             // ticks between stage particles
    private static final int EVENT_BLOCK_BREAK = 2001;   // LevelEvent.PARTICLES_DESTROY_BLOCK

    /**
     * One stare per player UUID; it is reset whenever the target changes or nothing is hit.
     */
    private final Map<UUID, Stare> staring = new HashMap<>();
    /**
     * Kept in insertion order; dueAt values are compared against tick.
     */
    private final List<Gone> gone = new ArrayList<>();
    private int stareTicks = DEFAULT_STARE_TICKS;
    private int goneSeconds = DEFAULT_GONE_SECONDS;
    /**
     * Counts onServerTick calls since enable. Every start tick and due tick uses this unit, which
     * is why onEnable resets it together with staring and gone.
     */
    private int tick;

    public PhantomBlocksMode() {
        super("phantom_blocks", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8141);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.CYAN;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_38371);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("stare_ticks", MIN_STARE_TICKS, MAX_STARE_TICKS,
                        10, () -> stareTicks, v -> stareTicks = v),
                ModeSetting.seconds("gone", 1, MAX_GONE_SECONDS, 1, () -> goneSeconds,
                        s -> goneSeconds = s));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("vanished"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        staring.clear();
        gone.clear();
        tick = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        for (var entry : gone) restore(ctx, entry);
        gone.clear();
        staring.clear();
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        tick++;
        watch(ctx);
        returnDue(ctx);
    }

    private void watch(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            class_239 hit = player.method_5745(REACH, 1.0f, false);
            // Any result other than a block hit drops the stare, so looking away loses all
            // progress.
            if (hit.method_17783() != class_239.class_240.field_1332) {
                staring.remove(player.method_5667());
                continue;
            }
            class_2338 pos = ((class_3965) hit).method_17777().method_10062();
            Stare current = staring.get(player.method_5667());
            // On a first look or a new target, the count starts at this tick and nothing else
            // happens this tick.
            if (current == null || !current.pos().equals(pos)) {
                staring.put(player.method_5667(), new Stare(pos, tick));
                continue;
            }
            // With stareTicks 40 and a stare begun at tick 100, tick 120 gives held 20 and a hint
            // at progress 0.5; tick 140 gives held 40 and the block vanishes.
            int held = tick - current.since();
            if (held < stareTicks) {
                if (held % HINT_EVERY == 0) hint(player.method_51469(), pos, (float) held / stareTicks);
                continue;
            }
            // The stare is dropped before vanish, so a refused block needs a full new stare before
            // it is tried again.
            staring.remove(player.method_5667());
            vanish(ctx, player.method_51469(), pos);
        }
    }

    private void vanish(ModeContext ctx, class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        // A refused block is neither recorded nor counted, so the stat reflects only blocks
        // actually removed.
        if (state.method_26215() || state.method_31709()
                || WorldPaint.isProtected(level, pos, state)) return;
        if (!WorldPaint.set(level, pos, class_2246.field_10124.method_9564())) return;

        // The state saved is the one read before removal. Removed at tick 200 with 60 seconds
        // gone, it is due at tick 1400.
        gone.add(new Gone(level.method_27983(), pos, state, tick + goneSeconds * 20));
        count(ctx, "vanished", 1L);
        level.method_8444(null, EVENT_BLOCK_BREAK, pos, class_2248.method_9507(state));
        level.method_8396(null, pos, class_3417.field_38371, class_3419.field_15245, 0.9f, 0.6f);
        level.method_14199(class_2398.field_23190, pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                pos.method_10260() + 0.5, 30, 0.3, 0.3, 0.3, 0.05);
    }

    private static void hint(class_3218 level, class_2338 pos, float progress) {
        // escalating warning: more particles the closer it is to vanishing
        int howMany = 1 + Math.round(progress * 6);
        level.method_14199(class_2398.field_11215, pos.method_10263() + 0.5, pos.method_10264() + 1.1,
                pos.method_10260() + 0.5, howMany, 0.25, 0.1, 0.25, 0.02);
        // Pitch rises from 0.8 at the start of a stare toward 1.6 at the end.
        level.method_8396(null, pos, class_3417.field_26941, class_3419.field_15245,
                0.25f, 0.8f + progress * 0.8f);
    }

    private void returnDue(ModeContext ctx) {
        if (gone.isEmpty()) return;
        Iterator<Gone> iterator = gone.iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            // The list is not sorted by due tick, so every entry is checked on each pass.
            if (entry.dueAt() > tick) continue;
            restore(ctx, entry);
            // The entry is dropped even when restore skipped the write, so that position is not
            // retried.
            iterator.remove();
        }
    }

    private static void restore(ModeContext ctx, Gone entry) {
        class_3218 level = ctx.server().method_3847(entry.dimension());
        // A position that is no longer air is left as it is, and nothing is written back.
        if (level == null || !level.method_8320(entry.pos()).method_26215()) return;
        WorldPaint.set(level, entry.pos(), entry.state());
        level.method_8396(null, entry.pos(), class_3417.field_26980,
                class_3419.field_15245, 0.7f, 1.5f);
        level.method_14199(class_2398.field_11214, entry.pos().method_10263() + 0.5,
                entry.pos().method_10264() + 0.5, entry.pos().method_10260() + 0.5, 20, 0.3, 0.3, 0.3, 0.4);
    }

    /**
     * Counts pending entries only, not the total reported in the stat.
     */
    public int vanishedCount() {
        return gone.size();
    }

    /**
     * since holds the tick value at which the stare on pos began.
     */
    private record Stare(class_2338 pos, int since) {
    }

    /**
     * dueAt uses the same tick units as the mode's counter.
     */
    private record Gone(class_5321<class_1937> dimension,
                        class_2338 pos, class_2680 state, int dueAt) {
    }
}
