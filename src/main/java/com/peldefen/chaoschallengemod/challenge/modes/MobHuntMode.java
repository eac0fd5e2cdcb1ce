package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.CueTiming;
import com.peldefen.chaoschallengemod.challenge.util.Face;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_5321;

import org.jetbrains.annotations.Nullable;

/**
 * Mob Hunt. Each round a random mob type is rolled and the first participant to stand
 * near a living one claims it. Every few rounds the hunt steps up to a tougher level,
 * and only mobs from dimensions somebody has been in can be rolled.
 */
public final class MobHuntMode extends AbstractTimedMode {
    private static final int DEFAULT_INTERVAL_SECONDS = 180;

    /** Seconds until the next round once the catch lands, so everyone sees who won. */
    private static final int PAUSE_AFTER_WIN = 8;

    /** Radius within which standing near the mob counts as catching it. */
    private static final int DEFAULT_RADIUS = 12;

    /** Rounds played on each level before the hunt steps up to tougher mobs. */
    private static final int DEFAULT_ROUNDS_PER_LEVEL = 3;

    /** Ticks the roulette spins before the target is revealed. */
    private static final int SHOW_TICKS = CueTiming.animationTicks();

    /** Proximity is checked every this many ticks; no need for every tick. */
    private static final int CHECK_EVERY = 5;

    /**
     * home is the dimension that must be in visited before this prey can be rolled.
     */
    private record Prey(class_1299<?> type, class_5321<class_1937> home) {
    }

    private static Prey over(class_1299<?> type) {
        return new Prey(type, class_1937.field_25179);
    }

    private static Prey nether(class_1299<?> type) {
        return new Prey(type, class_1937.field_25180);
    }

    private static Prey end(class_1299<?> type) {
        return new Prey(type, class_1937.field_25181);
    }

    /** Weakest first. The hunt spends its first rounds on the easy ones. */
    private static final List<List<Prey>> LEVELS = List.of(
            List.of(
                    over(class_1299.field_6132), over(class_1299.field_6093),
                    over(class_1299.field_6085), over(class_1299.field_6115)
            ),
            List.of(
                    over(class_1299.field_6051), over(class_1299.field_6137), over(class_1299.field_6079),
                    over(class_1299.field_6046), over(class_1299.field_6108)
            ),
            List.of(
                    over(class_1299.field_6074), over(class_1299.field_17943),
                    over(class_1299.field_6087), over(class_1299.field_6113),
                    over(class_1299.field_6042), over(class_1299.field_28315), over(class_1299.field_6146)
            ),
            List.of(
                    nether(class_1299.field_22281), nether(class_1299.field_21973), nether(class_1299.field_6099),
                    nether(class_1299.field_6107), nether(class_1299.field_6102), nether(class_1299.field_23214)
            ),
            List.of(
                    over(class_1299.field_6090), over(class_1299.field_6134), over(class_1299.field_6086),
                    over(class_1299.field_38095), nether(class_1299.field_6076),
                    end(class_1299.field_6109)
            )
    );
    /**
     * The player's box grows by this on every side, so the catch area is a box, not a sphere.
     * Corners reach farther than the radius. The setting allows 4 to 64 in steps of 4.
     */
    private int radius = DEFAULT_RADIUS;
    /**
     * Zero-based index into LEVELS. Text and level() show it as level + 1.
     */
    private int level;
    /**
     * Rounds finished on the current level, whether caught or not.
     */
    private int roundsHere;
    private int roundsPerLevel = DEFAULT_ROUNDS_PER_LEVEL;
    @Nullable
    private class_1299<?> target;
    private int spinLeft;
    private int sinceFlip;
    private int flipEvery;
    private boolean claimed;
    private int tick;
    /** Dimensions any player has been in; prey from elsewhere is not rolled. */
    private final Set<class_5321<class_1937>> visited = new HashSet<>();

    public MobHuntMode() {
        super("mob_hunt", ModeCategory.MULTIPLAYER, DEFAULT_INTERVAL_SECONDS);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_27070);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.GREEN;
    }

    @Override
    public String statusEntity(ModeContext ctx, class_3222 viewer) {
        // Empty while there is no target or the roulette is still spinning, so the target is never
        // shown early.
        return target != null && spinLeft <= 0 ? class_1299.method_5890(target).toString() : "";
    }

    @Override
    public List<ModeSetting> settings() {
        List<ModeSetting> all = new ArrayList<>(super.settings());
        all.add(ModeSetting.amount("radius", 4, 64, 4, () -> radius, value -> radius = value));
        all.add(ModeSetting.amount("rounds_per_level", 1, 20, 1, () -> roundsPerLevel, value -> roundsPerLevel = value));
        return all;
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.good("found"));
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        if (target == null || spinLeft > 0) {
            return class_2561.method_43469(translationKey("bossbar.waiting"), secondsLeft);
        }
        if (claimed) {
            return class_2561.method_43469(translationKey("bossbar.claimed"),
                    target.method_5897(), secondsLeft);
        }
        return class_2561.method_43469(translationKey("bossbar.active"),
                target.method_5897(), level + 1, secondsLeft);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        level = 0;
        roundsHere = 0;
        target = null;
        spinLeft = 0;
        claimed = false;
        tick = 0;
        visited.clear();
        startRound(ctx, true);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // level is not reset here; onEnable does that.
        target = null;
        spinLeft = 0;
        claimed = false;
        visited.clear();
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        // An uncaught mob simply escapes. No punishment.
        if (target != null && !claimed) {
            ModeFeedback.banner(ctx,
                    class_2561.method_43469(translationKey("expired"), target.method_5897())
                            .method_27692(class_124.field_1080),
                    class_2561.method_43473(), icon(), StatusColor.WHITE);
        }
        startRound(ctx, true);
    }

    private List<class_1299<?>> available(int from) {
        // from is capped at the last index, and the search then falls back downward. Example: at
        // index 3, which is all Nether prey, with only the Overworld visited, the pool comes from
        // index 2. A negative from skips the loop and gives an empty pool.
        for (int i = Math.min(from, LEVELS.size() - 1); i >= 0; i--) {
            // Only prey whose home dimension somebody has been in can be rolled. A level
            // with none of those falls back to the level below.
            List<class_1299<?>> pool = LEVELS.get(i).stream()
                    .filter(prey -> visited.contains(prey.home()))
                    .map(Prey::type)
                    .toList();
            if (!pool.isEmpty()) {
                return pool;
            }
        }
        return List.of();
    }

    /** Remembers which dimensions the players have been in. */
    private void noteDimensions(ModeContext ctx) {
        for (class_3222 player : ctx.players()) {
            visited.add(player.method_37908().method_27983());
        }
    }

    private void startRound(ModeContext ctx, boolean spin) {
        // A null target means the first round, or a previous round that had nothing to roll.
        // Neither counts towards the level.
        if (target != null) {
            // A round that expired without a catch still counts towards the next tier.
            if (++roundsHere >= roundsPerLevel) {
                roundsHere = 0;
                // On the last level roundsHere still resets, but the level stays and no banner is
                // shown.
                if (level < LEVELS.size() - 1) {
                    level++;
                    ModeFeedback.banner(ctx,
                            class_2561.method_43469(translationKey("level_up"), level + 1)
                                    .method_27692(class_124.field_1076),
                            class_2561.method_43473(), icon(), StatusColor.PURPLE);
                }
            }
        }
        // Runs before rolling, so a dimension entered since the last check is already eligible.
        noteDimensions(ctx);
        List<class_1299<?>> pool = available(level);
        if (pool.isEmpty()) {
            // Not a single prey is reachable yet. Nothing to hunt this round; the next
            // one tries again.
            target = null;
            return;
        }
        // Uniform pick from the filtered pool of the chosen level.
        target = pool.get(ctx.random().method_43048(pool.size()));
        claimed = false;
        // Without a spin, spinLeft is left as it was; rollAt and forceRound reset it themselves.
        if (!spin) {
            return;
        }
        spinLeft = SHOW_TICKS;
        // The clock does not run while the roulette spins, so the full interval is left
        // for catching.
        holdClock(SHOW_TICKS);
        sinceFlip = 0;
        flipEvery = 2;
        ModeFeedback.roulette(ctx,
                class_2561.method_43471(translationKey("cue.spin")).method_27695(class_124.field_1067, class_124.field_1068),
                class_2561.method_43469(translationKey("cue.result"), target.method_5897(), level + 1),
                facesOf(pool), Face.ofEntity(target), StatusColor.PURPLE);
    }

    /** Every mob that can be rolled, in tier order. */
    public static List<class_1299<?>> everyPrey() {
        List<class_1299<?>> all = new ArrayList<>();
        for (List<Prey> tier : LEVELS) {
            for (Prey prey : tier) {
                all.add(prey.type());
            }
        }
        return all;
    }

    /** What the reveal flips through: one face per mob still in play. */
    private static List<Face> facesOf(List<class_1299<?>> pool) {
        List<Face> faces = new ArrayList<>(pool.size());
        for (class_1299<?> type : pool) {
            faces.add(Face.ofEntity(type));
        }
        return faces;
    }

    @Override
    protected void onEveryTick(ModeContext ctx) {
        if (spinLeft > 0) {
            spin(ctx);
            return;
        }
        if (target == null || claimed) {
            return;
        }
        // tick advances only while a live, unclaimed target exists. The dimension and proximity
        // checks run every fifth such tick.
        if (++tick % CHECK_EVERY != 0) {
            return;
        }
        noteDimensions(ctx);
        lookAround(ctx);
    }

    /** Counts down the roulette and reveals the target when it ends. */
    private void spin(ModeContext ctx) {
        spinLeft--;
        if (spinLeft <= 0) {
            reveal(ctx);
        }
    }

    /** Nothing to do here; the roulette cue already shows the result. */
    private void reveal(ModeContext ctx) {
    }

    private void lookAround(ModeContext ctx) {
        for (class_3222 player : ctx.players()) {
            if (!ctx.isParticipating(player)) {
                continue;
            }
            class_3218 level = player.method_51469();
            class_238 box = player.method_5829().method_1014(radius);
            // The player itself is excluded from the search. Only living entities of exactly the
            // target type count.
            List<class_1297> found = level.method_8333(player,
                    box, entity -> entity.method_5864() == target && entity.method_5805());
            if (!found.isEmpty()) {
                win(ctx, player);
                // Only one winner per check: the first participant in player-list order takes it.
                return;
            }
        }
    }

    private void win(ModeContext ctx, class_3222 player) {
        if (target == null) {
            return;
        }
        // Setting claimed stops lookAround until startRound begins the next round.
        claimed = true;
        count(ctx, player, "found", 1L);
        ModeFeedback.centre(ctx,
                class_2561.method_43469(translationKey("winner"), player.method_5476(), target.method_5897())
                        .method_27692(class_124.field_1060),
                class_3417.field_14709, 1.2f);
        ModeFeedback.banner(ctx,
                class_2561.method_43469(translationKey("winner.chat"), player.method_5476(), target.method_5897())
                        .method_27692(class_124.field_1060),
                class_2561.method_43473(), icon(), StatusColor.GREEN);
        // Lets everyone see who took it before the next mob goes live.
        fireIn(PAUSE_AFTER_WIN);
    }

    public int level() {
        return level + 1;
    }

    public static int levelCount() {
        return LEVELS.size();
    }

    @Nullable
    public class_1299<?> target() {
        return target;
    }

    public boolean isClaimed() {
        return claimed;
    }

    /** Dimensions visited so far. Read only. */
    public Set<class_5321<class_1937>> visited() {
        // Returns a snapshot, so callers cannot change the set.
        return Set.copyOf(visited);
    }

    /** Rolls a target from one specific level, ignoring whichever level the hunt is on. */
    @Nullable
    public class_1299<?> rollAt(ModeContext ctx, int forcedLevel) {
        level = forcedLevel;
        roundsHere = 0;
        // A null target keeps startRound from counting a round or raising the level. A forcedLevel
        // past the last level falls back through available. A negative one rolls nothing, and null
        // is returned.
        target = null;
        startRound(ctx, false);
        // Skip the cue.
        level = forcedLevel;
        spinLeft = 0;
        return target;
    }

    /** Marks a dimension as visited without a player going there. */
    public void markVisited(class_5321<class_1937> dimension) {
        visited.add(dimension);
    }

    /** Starts a round on the given target right away, skipping the name reveal; the full interval is left. */
    public void forceRound(ModeContext ctx, class_1299<?> forced) {
        // If a target was live, this counts a round and may raise the level before the forced
        // target replaces the rolled one. The forced type does not need to be in any level or a
        // visited dimension.
        startRound(ctx, false);
        target = forced;
        spinLeft = 0;
        claimed = false;
        // Restarts the full interval from now, so the time left from the previous round is
        // dropped.
        fireIn(intervalSeconds());
    }
}
