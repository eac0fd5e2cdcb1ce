package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ColorFamily;
import com.peldefen.chaoschallengemod.challenge.util.CueTiming;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

import org.jetbrains.annotations.Nullable;

/**
 * Every {@value #DEFAULT_INTERVAL_SECONDS}s a colour is rouletted from the common
 * colour families, a short grace period is broadcast, and then that family is swept
 * out of every block within a radius around each participant, which turns to air.
 */
public final class RemoveColorsMode extends AbstractTimedMode {

    /** Default seconds between automatic sweeps. */
    private static final int DEFAULT_INTERVAL_SECONDS = 60;

    /** Chunks searched around each participant's current chunk. */
    private static final int CHUNK_RADIUS = 8;

    /**
     * Block update flag 2: the change is sent to clients without neighbour updates.
     */
    private static final int FLAG_CLIENTS_ONLY = 2;

    /** Ticks the roulette spins before the rolled colour lands. */
    private static final int SHOW_TICKS = CueTiming.animationTicks();

    /** Warning seconds between the roulette landing and blocks disappearing. */
    private static final int DEFAULT_GRACE_SECONDS = 5;

    /**
     * Chunks swept per tick, so a sweep is spread out instead of stalling the thread.
     */
    private static final int CHUNKS_PER_TICK = 5;

    /** The family rolled last, never rolled twice in a row. */
    @Nullable
    private ColorFamily previous;
    /** The family shown on the roulette, locked in until the sweep that consumes it. */
    @Nullable
    private ColorFamily spinShown;
    private int spinTicks;
    private int graceTicks;
    private int graceSeconds = DEFAULT_GRACE_SECONDS;

    /** Chunks still waiting to be swept. Drained for a handful per tick. */
    private final List<PendingChunk> pending = new ArrayList<>();
    /** The family being swept right now. */
    @Nullable
    private ColorFamily sweeping;
    private int removedSoFar;

    public RemoveColorsMode() {
        super("remove_colors", ModeCategory.ENVIRONMENT, DEFAULT_INTERVAL_SECONDS);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8550);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        // Cleared only on enable, so the first roll of a new run may repeat the last run's colour.
        previous = null;
        spinShown = null;
        spinTicks = 0;
        graceTicks = 0;
        pending.clear();
        sweeping = null;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // A half-swept world just keeps its holes; nothing to undo.
        spinShown = null;
        spinTicks = 0;
        graceTicks = 0;
        pending.clear();
        sweeping = null;
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        // A new interval is dropped, not queued, while a roll is spinning, counting down or still
        // being swept, so only one colour is ever in flight.
        if (spinTicks > 0 || graceTicks > 0 || !pending.isEmpty()) {
            return; // the roulette is still spinning, or its colour is still to be swept
        }
        // Spin, grace and sweep run in this order from here, each advanced only by onEveryTick.
        spinTicks = SHOW_TICKS;
        // Hold the clock while the roulette plays; the grace countdown follows it.
        holdClock(SHOW_TICKS);
        // The colour is fixed now, before the animation, so the roulette lands on exactly what
        // gets swept.
        spinShown = ColorFamily.randomCommon(ctx.random(), previous);
        ModeFeedback.rouletteOfItems(ctx,
                class_2561.method_43471(translationKey("cue.spin"))
                        .method_27695(class_124.field_1067, class_124.field_1068),
                spinShown.displayName().method_27661().method_27692(class_124.field_1067),
                colourFaces(),
                spinShown.icon(),
                StatusColor.RED);
    }

    /** Grace in ticks, floored at one second so there is always room to show it. */
    private int graceTicks() {
        // 20 ticks per second: the default 5 seconds gives 100 ticks.
        return Math.max(1, graceSeconds) * 20;
    }

    /** Configurable grace before a rolled colour is swept away. */
    public int graceSeconds() {
        return graceSeconds;
    }

    public int graceTicksLeft() {
        return graceTicks;
    }

    /** @param seconds configured grace length; non-positive falls back to the default */
    public void setGraceSeconds(int seconds) {
        // Zero or negative restores the default of 5, not the floor of 1.
        this.graceSeconds = seconds <= 0 ? DEFAULT_GRACE_SECONDS : seconds;
    }

    @Override
    public List<ModeSetting> settings() {
        List<ModeSetting> all = new ArrayList<>(super.settings());
        // The menu offers 1 to 30 seconds in steps of 1.
        all.add(ModeSetting.seconds("grace", 1, 30, 1, this::graceSeconds, this::setGraceSeconds));
        return all;
    }

    // ============ Roulette faces ============

    /** The roulette faces: one icon per common family. */
    private static List<class_1799> colourFaces() {
        List<class_1799> stacks = new ArrayList<>();
        for (ColorFamily family : ColorFamily.common()) {
            stacks.add(family.icon());
        }
        return stacks;
    }

    // ============ Countdown ============

    @Override
    protected void onEveryTick(ModeContext ctx) {
        // A sweep in progress pays its CPU cost here and nowhere else.
        if (!pending.isEmpty()) {
            // While chunks are pending, spin and grace do not advance, though onInterval never
            // starts a spin during a sweep anyway.
            drain(ctx);
            return;
        }
        if (spinTicks > 0) {
            spin(ctx);
            return;
        }
        if (graceTicks > 0) {
            countdown(ctx);
            // Sweep as soon as the grace runs out.
            if (--graceTicks == 0) {
                sweep(ctx);
            }
        }
    }

    /**
     * Ride the grace period with a countdown: a shrinking number and a note that
     * rises as the seconds run out.
     */
    private void countdown(ModeContext ctx) {
        // Once a second while counting.
        if (spinShown == null || graceTicks % 20 != 0) {
            return;
        }
        // Pitch is 1.8 - 0.2 * left: 5 left gives 0.8, 1 left gives 1.6.
        int left = graceTicks / 20;
        ModeFeedback.centre(ctx,
                class_2561.method_43470(String.valueOf(left))
                        .method_27695(class_124.field_1061, class_124.field_1067),
                class_3417.field_15204.comp_349(),
                1.8F - 0.2F * left);
    }

    private void spin(ModeContext ctx) {
        // On the tick this reaches 0 the grace is armed, and counting starts on the next tick.
        spinTicks--;
        if (spinTicks > 0) {
            return;
        }
        // The roulette settled: the colour is known, the warning begins.
        graceTicks = graceTicks();
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        if (graceTicks > 0) {
            // Rounds up so the bar never shows 0 while ticks remain: 100 to 81 ticks show 5, 80
            // shows 4, 1 shows 1.
            return class_2561.method_43469(translationKey("warning"), spinShown.displayName(), (graceTicks + 19) / 20);
        }
        if (spinTicks > 0) {
            return class_2561.method_43471(translationKey("spinning"));
        }
        return super.statusText(ctx, secondsLeft);
    }

    @Override
    public float statusProgress(ModeContext ctx) {
        // The bar empties over the grace period and over the spin.
        if (graceTicks > 0) {
            // Runs from 1.0 at the start of the grace down to 1/graceTicks() on its last tick.
            return (float) graceTicks / graceTicks();
        }
        return spinTicks > 0 ? (float) spinTicks / SHOW_TICKS : super.statusProgress(ctx);
    }

    @Override
    public StatusColor statusColor() {
        if (graceTicks > 0) {
            return StatusColor.RED; // red during the grace countdown
        }
        return spinTicks > 0 ? StatusColor.WHITE : StatusColor.GREEN;
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("rounds"), MatchStat.neutral("blocks"));
    }

    // ============ The sweep ============

    /**
     * Collects the region in one pass. The actual sweeping is done by {@link #drain},
     * a few chunks per tick, and overlapping areas of several players are queued
     * only once.
     */
    private void sweep(ModeContext ctx) {
        // Normally the colour shown on the roulette; a fresh roll, still avoiding the previous
        // colour, covers the case where none is shown.
        ColorFamily color = spinShown == null ? ColorFamily.randomCommon(ctx.random(), previous) : spinShown;
        // Recorded here so the next roll cannot pick the colour just swept.
        previous = color;
        spinShown = null;

        sweeping = color;
        removedSoFar = 0;
        pending.clear();
        // Packed chunk coordinates shared across all participants of this sweep, so overlapping
        // areas are queued once.
        Set<Long> visited = new HashSet<>();
        for (class_3222 player : ctx.players()) {
            if (!ctx.isParticipating(player)) {
                continue;
            }
            collectAround(player, visited);
        }
    }

    /** Queues the chunks around one player, skipping the ones another covers already. */
    private void collectAround(class_3222 player, Set<Long> visited) {
        class_3218 level = player.method_51469();
        int centerX = player.method_31476().field_9181;
        int centerZ = player.method_31476().field_9180;
        // (2 * 8 + 1)^2 = 289 chunks per lone player; at 5 per tick that takes 58 ticks.
        for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS; dx++) {
            for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS; dz++) {
                int cx = centerX + dx;
                int cz = centerZ + dz;
                // add is false for a chunk already queued by an earlier player.
                if (visited.add(class_1923.method_8331(cx, cz))) {
                    pending.add(new PendingChunk(level, cx, cz));
                }
            }
        }
    }

    /** A chunk waiting to be swept. */
    private record PendingChunk(class_3218 level, int x, int z) {}

    /** Works the queue down a few chunks at a time, announcing once it is dry. */
    private boolean drain(ModeContext ctx) {
        for (int i = 0; i < CHUNKS_PER_TICK && !pending.isEmpty(); i++) {
            // Taking from the end avoids shifting the list; chunks are swept in reverse order of
            // collection.
            PendingChunk next = pending.remove(pending.size() - 1);
            // Unloaded chunks stay untouched.
            if (next.level.method_8393(next.x, next.z)) {
                // The count covers only loaded chunks, since skipped ones add nothing.
                removedSoFar += sweepChunk(next.level, next.level.method_8497(next.x, next.z), sweeping);
            }
        }
        if (!pending.isEmpty()) {
            return false;
        }
        // Stats and the announcement happen once per sweep, only when the queue runs dry; a
        // disable mid-sweep records nothing.
        count(ctx, "rounds", 1L);
        count(ctx, "blocks", removedSoFar);
        ModeFeedback.actionBarAll(ctx, class_2561.method_43469(translationKey("removed"), sweeping.displayName(), removedSoFar)
                        .method_27692(class_124.field_1065),
                class_3417.field_19344, 0.8F);
        sweeping = null;
        return true;
    }

    /**
     * Replaces every matching block in the chunk with air and returns how many went.
     *
     * <p>Each 16x16x16 section that has any blocks at all first gets one palette-level
     * check, so empty sections and sections without the colour are never walked.
     */
    private static int sweepChunk(class_3218 level, class_2818 chunk, ColorFamily color) {
        int removed = 0;
        class_2338.class_2339 cursor = new class_2338.class_2339();
        class_2826[] sections = chunk.method_12006();
        for (int index = 0; index < sections.length; index++) {
            class_2826 section = sections[index];
            // The palette check uses the same predicate as the per-block test below.
            if (section.method_38292() || !section.method_19523(color::matches)) {
                continue;
            }
            // Section index counts up from the chunk's minimum Y: with a minimum of -64, index 5
            // starts at 16.
            int baseY = chunk.method_31607() + index * 16;
            int baseX = chunk.method_12004().method_8326();
            int baseZ = chunk.method_12004().method_8328();
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        // Reads use section-local 0 to 15 coordinates; writes use world
                        // coordinates built on the cursor.
                        class_2680 state = section.method_12254(x, y, z);
                        if (!color.matches(state)) {
                            continue;
                        }
                        cursor.method_10103(baseX + x, baseY + y, baseZ + z);
                        // Without neighbour updates, nearby blocks are not updated by the removal.
                        level.method_8652(cursor, class_2246.field_10124.method_9564(), FLAG_CLIENTS_ONLY);
                        removed++;
                    }
                }
            }
        }
        return removed;
    }

}
