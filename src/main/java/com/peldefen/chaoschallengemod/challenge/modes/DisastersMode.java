/*
 * Each interval, one disaster is drawn at random for every participant and announced with a
 * spinning reel of all disasters, but nothing happens until the reel stops. onInterval fills
 * pending and sets showTicks to the animation length, and it holds the mode clock for the same
 * count. onEveryTick counts showTicks down and, on reaching zero, strikes each participant who
 * still has an entry, then discards whatever is left. pending and showTicks are shared between
 * those two methods, and forget() resets both when the mode is enabled or disabled.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.CueTiming;
import com.peldefen.chaoschallengemod.challenge.util.Face;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.Reel;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1541;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_6880;

/**
 * DISASTERS — ENVIRONMENT. Every interval the wheel spins once per
 * participant, and each of them suffers something bad: lightning, a TNT
 * overhead, a hostile wave, blackout, levitation.
 */
public final class DisastersMode extends AbstractTimedMode {
    /**
     * Passed to the timed base class as the interval, so disasters are drawn once a minute.
     */
    private static final int DEFAULT_INTERVAL_SECONDS = 60;
    /**
     * Every participant gets a warning tick in the last three seconds, whether or not the previous
     * spin hit them.
     */
    private static final int WARNING_SECONDS = 3;
    /**
     * Spawn attempts per MOBS strike; some attempts may spawn nothing.
     */
    private static final int MOB_WAVE = 4;
    /**
     * Offsets come from a draw in 0 to 11 minus 6, so each mob lands -6 to +5 blocks from the
     * player on x and z, at the same y.
     */
    private static final int SPAWN_SPREAD = 6;
    /**
     * 200 ticks, which is ten seconds at twenty ticks per second.
     */
    private static final int EFFECT_TICKS = 10 * 20;

    /**
     * Declaration order is the draw pool and the reel order; key picks the "struck." translation
     * and face is the item the reel lands on.
     */
    private enum Disaster {
        LIGHTNING("lightning", class_1802.field_27051),
        TNT("tnt", class_1802.field_8626),
        MOBS("mobs", class_1802.field_8441),
        FOG("fog", class_1802.field_8507),
        UPDRAFT("updraft", class_1802.field_8153);

        private final String key;
        private final class_1792 face;

        Disaster(String key, class_1792 face) {
            this.key = key;
            this.face = face;
        }
    }

    /** Every possible disaster as an item, for the ticker that reveals them.
     * Reads the same enum that onInterval() draws from, so the wheel can never
     * list a disaster that is missing from the pool or vice versa. */
    private static List<class_1799> faces() {
        // A new list is built on every call, so no reel shares stacks with another.
        List<class_1799> stacks = new ArrayList<>();
        for (Disaster disaster : Disaster.values()) stacks.add(new class_1799(disaster.face));
        return stacks;
    }

    /** The wheel is resolving; each victim waits for their own landing. */
    private final Map<UUID, Disaster> pending = new HashMap<>();
    /**
     * Ticks until pending disasters land; zero means no spin is waiting.
     */
    private int showTicks;

    public DisastersMode() {
        super("disasters", ModeCategory.ENVIRONMENT, DEFAULT_INTERVAL_SECONDS);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8626); }
    @Override public StatusColor statusColor() { return StatusColor.RED; }

    @Override public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14865);
    }

    @Override public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("disasters"));
    }

    @Override protected int warningSeconds() { return WARNING_SECONDS; }

    @Override
    protected void onWarning(ModeContext ctx, int secondsLeft) {
        for (class_3222 player : ctx.participants()) {
            ModeFeedback.tick(player,
                class_2561.method_43469(translationKey("soon"), secondsLeft)
                    .method_27692(class_124.field_1061),
                secondsLeft, WARNING_SECONDS);
        }
    }

    /**
     * Clearing on disable stops a spin in progress from landing after the mode ends.
     */
    @Override public void onEnable(ModeContext ctx) { super.onEnable(ctx); forget(); }
    @Override public void onDisable(ModeContext ctx) { forget(); }

    /** Disasters drawn but not yet struck. */
    public int pendingCount() { return pending.size(); }

    private void forget() {
        pending.clear();
        showTicks = 0;
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        // Each disaster has a one in five chance per player, drawn independently, so several
        // players can get the same one.
        Disaster[] all = Disaster.values();
        // Drops any stale draws so only this interval's victims can be struck.
        pending.clear();
        for (class_3222 player : ctx.participants()) {
            Disaster disaster = all[ctx.random().method_43048(all.length)];
            pending.put(player.method_5667(), disaster);
            ModeFeedback.roulette(ctx, player,
                class_2561.method_43471(translationKey("cue.spin")).method_27695(class_124.field_1067, class_124.field_1061),
                class_2561.method_43471(translationKey("struck." + disaster.key)).method_27692(class_124.field_1061),
                Reel.ofItems(faces()), Face.of(new class_1799(disaster.face)), StatusColor.RED);
        }
        // Hold the clock while the wheel animates.
        if (!pending.isEmpty()) {
            // Only set when someone was drawn; with no participants nothing is scheduled and the
            // clock runs on.
            showTicks = CueTiming.animationTicks();
            holdClock(showTicks);
        }
    }

    @Override
    protected void onEveryTick(ModeContext ctx) {
        // Trace with showTicks 3: the first call leaves 2, the second 1, and the third reaches 0
        // and strikes.
        if (showTicks <= 0) return;
        if (--showTicks > 0) return;
        // Uses the current participant list, so a player who joined after the draw has no entry
        // and is skipped.
        for (class_3222 player : ctx.participants()) {
            Disaster disaster = pending.remove(player.method_5667());
            if (disaster == null) continue;
            strike(ctx, player, disaster);
            count(ctx, player, "disasters", 1L);
        }
        // Anyone no longer participating when it lands forfeits their spin.
        pending.clear();
    }

    private static void strike(ModeContext ctx, class_3222 player, Disaster disaster) {
        // Level and position are read at landing time, so moving during the spin moves the strike
        // too.
        class_3218 level = player.method_51469();
        class_2338 pos = player.method_24515();
        switch (disaster) {
            case LIGHTNING -> {
                class_1538 bolt = class_1299.field_6112.method_5883(level);
                // The bolt is placed only if creating it returned an entity.
                if (bolt != null) {
                    bolt.method_29495(class_243.method_24955(pos));
                    bolt.method_29498(false);
                    level.method_8649(bolt);
                }
            }
            case TNT -> {
                // Centred on the player's block column, three blocks above the feet block.
                var tnt = new class_1541(
                    level, pos.method_10263() + 0.5, pos.method_10264() + 3.0, pos.method_10260() + 0.5, null);
                level.method_8649(tnt);
            }
            case MOBS -> {
                for (int i = 0; i < MOB_WAVE; i++) {
                    class_2338 spot = pos.method_10069(
                        ctx.random().method_43048(SPAWN_SPREAD * 2) - SPAWN_SPREAD,
                        0,
                        ctx.random().method_43048(SPAWN_SPREAD * 2) - SPAWN_SPREAD);
                    class_1299.field_6051.method_47821(level, spot, class_3730.field_16467);
                }
            }
            // Amplifier 0 for EFFECT_TICKS.
            case FOG -> player.method_6092(new class_1293(
                class_1294.field_5919, EFFECT_TICKS, 0, false, false, true));
            case UPDRAFT -> {
                // Adds 1.6 to the vertical velocity and keeps the horizontal motion.
                var motion = player.method_18798();
                player.method_18799(motion.method_1031(0.0, 1.6, 0.0));
                player.field_6037 = true; // push the motion packet now
                player.method_6092(new class_1293(
                    class_1294.field_5906, EFFECT_TICKS, 0, false, false, true));
            }
        }
    }

    /** How many disasters exist in the pool. */
    public static int disasterCount() { return Disaster.values().length; }
}
