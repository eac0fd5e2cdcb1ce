package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * Every new way of dying resets a deadline; repeating one doesn't, and
 * running out of time puts the player into spectator.
 */
public final class DeathDeadlineMode extends AbstractChallengeMode {

    private static final int DEFAULT_SECONDS = 60;

    private int seconds = DEFAULT_SECONDS;

    /**
     * Warnings start once 10 whole seconds or fewer remain.
     */
    private static final int PANIC_SECONDS = 10;

    // UUID instead of object references: the mode outlives many lives and a
    // player can leave and return.
    private final Map<UUID, Integer> clock = new HashMap<>();
    /**
     * Distinct damage-type names per player, in insertion order. Kept across lives for the whole
     * match, so its size is the number of ways used.
     */
    private final Map<UUID, Set<String>> spent = new HashMap<>();
    /**
     * Gamemode each player had before elimination. Having a key here is what marks a player as
     * eliminated.
     */
    private final Map<UUID, class_1934> out = new HashMap<>();
    /**
     * Last whole second announced to each player, so the same second is never announced twice.
     */
    private final Map<UUID, Integer> lastWarned = new HashMap<>();

    public DeathDeadlineMode() {
        super("death_deadline", ModeCategory.DAMAGE);
    }

    // -- Visual identity ------------------------------------------------

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8557);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14792);
    }

    // -- Settings -------------------------------------------------------

    @Override
    public List<ModeSetting> settings() {
        // Adjustable from 10 to 300 seconds in steps of 5, so only setDeadlineForTest can set
        // zero.
        return List.of(ModeSetting.seconds("deadline", 10, 300, 5,
                () -> seconds, v -> seconds = v));
    }

    @Override
    public List<MatchStat> trackedStats() {
        // Neutral in color: whether "varied deaths" are good news depends
        // on whether you're getting killed this round.
        return List.of(MatchStat.neutral("ways"));
    }

    // -- Lifecycle ------------------------------------------------------

    @Override
    public void onEnable(ModeContext ctx) {
        clock.clear();
        spent.clear();
        lastWarned.clear();
        out.clear();
        for (class_3222 player : ctx.participants()) {
            restart(player);
        }
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Restore gamemodes: a player put into Spectator must not stay stuck
        // there when the mode is lifted.
        for (class_3222 player : ctx.players()) {
            // Restores only players online now. Anyone who left while eliminated was already
            // restored in onPlayerQuit.
            class_1934 before = out.remove(player.method_5667());
            if (before != null) player.method_7336(before);
        }
        clock.clear();
        spent.clear();
        lastWarned.clear();
        out.clear();
    }

    @Override
    public void onPlayerJoin(ModeContext ctx, class_3222 player) {
        // Joiners who aren't out start with a full clock; those who are go
        // back to Spectator.
        if (ctx.isParticipating(player) && !out.containsKey(player.method_5667())) {
            // Eliminated players go back to Spectator even if they no longer count as
            // participants.
            restart(player);
        } else if (out.containsKey(player.method_5667())) {
            player.method_7336(class_1934.field_9219);
        }
    }

    /** An eliminated player leaves with their gamemode back, so a disable while away can't strand them. */
    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        class_1934 before = out.get(player.method_5667());
        // The out entry is kept, so rejoining sends the player back to Spectator.
        if (before != null) player.method_7336(before);
    }

    // -- Deadline -------------------------------------------------------

    @Override
    public void onServerTick(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            if (out.containsKey(player.method_5667())) continue;

            // Absent from the map only for whoever joined while a match was
            // already running: enter it undefeated, never eliminated.
            int left = clock.getOrDefault(player.method_5667(), seconds * 20);
            // Example: a 60 s deadline starts at 1200. The clock reaches 0 after 1200 ticks, and
            // elimination happens on the next tick.
            if (left <= 0) {
                timeUp(player, ctx);
            } else {
                clock.put(player.method_5667(), left - 1);
                warn(player, left - 1);
            }
        }
    }

    private void timeUp(class_3222 player, ModeContext ctx) {
        // The previous gamemode is stored before switching, so onDisable and onPlayerQuit can
        // restore it.
        out.put(player.method_5667(), player.field_13974.method_14257());
        player.method_7336(class_1934.field_9219);
        clock.remove(player.method_5667());
        lastWarned.remove(player.method_5667());

        // Counts the ways used over the whole match, including lives before the last restart.
        int ways = spent.getOrDefault(player.method_5667(), Set.of()).size();
        ModeFeedback.broadcastAlert(ctx,
                class_2561.method_43469(translationKey("out"), new Object[]{player.method_5476(), ways})
                        .method_27692(class_124.field_1061));
    }

    /** The last seconds are loud and get louder. */
    private void warn(class_3222 player, int ticksLeft) {
        int secondsLeft = ticksLeft / 20;
        // Fires only on whole-second ticks with 10 or fewer seconds left. For example, 200 ticks
        // left warns for 10, while 199 does not.
        if (secondsLeft > PANIC_SECONDS || ticksLeft % 20 != 0) return;

        // One notification per second, not twenty.
        Integer already = lastWarned.get(player.method_5667());
        // restart clears this, so the same second number can be announced again on a new clock.
        if (already != null && already == secondsLeft) return;
        lastWarned.put(player.method_5667(), secondsLeft);

        // Pitch climbs as time runs out.
        float pitch = 0.8f + (PANIC_SECONDS - secondsLeft) * 0.08f;
        // Examples: 10 seconds left plays at pitch 0.8, 5 at 1.2 and 0 at 1.6.
        ModeFeedback.actionBar(player,
                class_2561.method_43469(translationKey("hurry"), new Object[]{secondsLeft})
                        .method_27692(class_124.field_1061),
                class_3417.field_15047.comp_349(), 1f, pitch);
    }

    // -- Death counting -------------------------------------------------

    @Override
    public void onPlayerDeath(ModeContext ctx, class_3222 player, class_1282 source) {
        // Deaths of eliminated players and non-participants neither count nor punish.
        if (out.containsKey(player.method_5667()) || !ctx.isParticipating(player)) return;

        Set<String> used = spent.computeIfAbsent(player.method_5667(), id -> new LinkedHashSet<>());
        // This string is both the identity of a way of dying and the suffix of the death message
        // key.
        String way = source.method_5525();
        // A repeated way does not restart the clock, so the deadline keeps running.
        if (!used.add(way)) {
            ModeFeedback.punish(player,
                    class_2561.method_43469(translationKey("repeated"), new Object[]{ways(source)})
                            .method_27692(class_124.field_1061));
            return;
        }

        // A death that counted starts a fresh clock.
        restart(player);
        count(ctx, player, "ways", 1);
        ModeFeedback.reward(player,
                class_2561.method_43469(translationKey("counted"), new Object[]{ways(source), used.size()})
                        .method_27692(class_124.field_1060));
    }

    private void restart(class_3222 player) {
        clock.put(player.method_5667(), seconds * 20);
        lastWarned.remove(player.method_5667());
    }

    private static class_2561 ways(class_1282 source) {
        // Reuses the game's own death message key for this damage type.
        return class_2561.method_43471("death.attack." + source.method_5525());
    }

    // -- Boss bar -------------------------------------------------------

    @Override
    public class_2561 status(ModeContext ctx, class_3222 viewer) {
        if (out.containsKey(viewer.method_5667())) {
            return class_2561.method_43471(translationKey("bossbar.out"));
        }
        Integer left = clock.get(viewer.method_5667());
        // Null for viewers who have no clock, such as non-participants.
        return left == null ? null : class_2561.method_43469(translationKey("bossbar"),
                new Object[]{left / 20,
                        spent.getOrDefault(viewer.method_5667(), Set.of()).size()});
    }

    @Override
    public float statusProgress(ModeContext ctx, class_3222 viewer) {
        Integer left = clock.get(viewer.method_5667());
        // The seconds == 0 guard avoids a division by zero. Example: 600 of 1200 ticks left gives
        // 0.5.
        return left == null || seconds == 0 ? 0f : left / (float) (seconds * 20);
    }

    // -- Testing helpers ------------------------------------------------

    public void startForTest(List<class_3222> players) {
        clock.clear();
        spent.clear();
        lastWarned.clear();
        out.clear();
        for (class_3222 player : players) {
            restart(player);
        }
    }

    /**
     * Still calls timeUp, so elimination and its broadcast happen as they would in a real match.
     */
    public void tickForTest(ModeContext ctx, List<class_3222> players, int ticks) {
        // Advances the clocks directly, without going through onServerTick
        // and without the warn() feedback.
        for (int i = 0; i < ticks; i++) {
            for (class_3222 player : players) {
                if (out.containsKey(player.method_5667())) continue;
                int left = clock.getOrDefault(player.method_5667(), seconds * 20);
                if (left <= 0) {
                    timeUp(player, ctx);
                } else {
                    clock.put(player.method_5667(), left - 1);
                }
            }
        }
    }

    public int secondsLeftForTest(class_3222 player) {
        // Whole seconds, rounded down. A player without a clock reads 0.
        return clock.getOrDefault(player.method_5667(), 0) / 20;
    }

    public boolean isOutForTest(class_3222 player) {
        return out.containsKey(player.method_5667());
    }

    public int waysSpentForTest(class_3222 player) {
        return spent.getOrDefault(player.method_5667(), Set.of()).size();
    }

    public void setDeadlineForTest(int value) {
        seconds = value;
    }
}
