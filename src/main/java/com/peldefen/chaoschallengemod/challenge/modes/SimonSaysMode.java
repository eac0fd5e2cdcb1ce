package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.dilemma.Consequence;
import com.peldefen.chaoschallengemod.challenge.dilemma.Consequences;
import com.peldefen.chaoschallengemod.challenge.dilemma.Tier;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * Simon Says: every interval an order goes out. "Simon says: jump!" must be obeyed
 * within the window; a bare "Jump!" is a trap and must not be. Whoever gets it wrong
 * gets a random harsh consequence.
 *
 * <p>The orders are checked on the server, tick by tick, from what it knows of each
 * player: whether they sneak, where they look, whether they left the ground, whether
 * they moved.</p>
 */
public final class SimonSaysMode extends AbstractTimedMode {

    private static final int DEFAULT_INTERVAL_SECONDS = 45;
    private static final int DEFAULT_WINDOW_SECONDS = 5;
    private static final int DEFAULT_TRAP_PERCENT = 25;
    /** Time to read the order: nothing done (or still being done) before this counts. */
    private static final int REACTION_TICKS = 20;
    /** Pitch beyond which a player counts as looking straight up or down. */
    private static final float LOOK_PITCH = 60f;
    /** How far above the last ground height a jump must take the player. */
    private static final double JUMP_HEIGHT = 0.5;
    /** How far (squared) a player may drift and still be standing still. */
    private static final double STILL_DISTANCE_SQ = 0.5 * 0.5;

    /** What Simon can ask for. Each is something the server sees a player do. */
    private enum Action {
        JUMP("jump"),
        SNEAK("sneak"),
        LOOK_UP("look_up"),
        LOOK_DOWN("look_down"),
        STAND_STILL("stand_still");

        private final String key;

        Action(String key) {
            this.key = key;
        }
    }

    private int trapPercent = DEFAULT_TRAP_PERCENT;
    private int windowSeconds = DEFAULT_WINDOW_SECONDS;

    /** The order out right now, or null between orders. */
    @Nullable
    private Action action;
    /** Whether the current order is a real "Simon says" one; false for a trap. */
    private boolean simon;
    private int elapsed;
    private int windowTicks;
    /** Everyone the current order was given to, and what they have done so far. */
    private final Map<UUID, Track> tracks = new HashMap<>();

    public SimonSaysMode() {
        super("simon_says", ModeCategory.MULTIPLAYER, DEFAULT_INTERVAL_SECONDS);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_16315);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.YELLOW;
    }

    @Override
    public List<ModeSetting> settings() {
        List<ModeSetting> all = new ArrayList<>(super.settings());
        all.add(ModeSetting.amount("trap", 0, 100, 5, () -> trapPercent, v -> trapPercent = v));
        all.add(ModeSetting.seconds("window", 3, 30, 1, () -> windowSeconds, v -> windowSeconds = v));
        return all;
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("failed"), MatchStat.good("obeyed"));
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        if (action != null) {
            return class_2561.method_43469(translationKey("bossbar.active"), order(),
                    (windowTicks - elapsed + 19) / 20);
        }
        return class_2561.method_43469(translationKey("bossbar.waiting"), secondsLeft);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        close();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        close();
    }

    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        tracks.remove(player.method_5667());
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        // An order still out is judged before the next one goes out.
        if (action != null) judge(ctx);

        List<class_3222> players = new ArrayList<>();
        for (class_3222 player : ctx.participants()) {
            if (!player.method_29504()) players.add(player);
        }
        if (players.isEmpty()) return;

        Action[] actions = Action.values();
        action = actions[ctx.random().method_43048(actions.length)];
        simon = ctx.random().method_43048(100) >= trapPercent;
        elapsed = 0;
        // The window always closes before the next order, even with a short interval.
        windowTicks = Math.max(REACTION_TICKS + 20, Math.min(windowSeconds, intervalSeconds() - 1) * 20);

        tracks.clear();
        for (class_3222 player : players) {
            tracks.put(player.method_5667(), new Track(player, action == Action.STAND_STILL));
        }

        ModeFeedback.centre(ctx, order().method_27692(simon ? class_124.field_1054 : class_124.field_1065),
                class_3417.field_14622.comp_349(), 1.2f);
    }

    @Override
    protected void onEveryTick(ModeContext ctx) {
        if (action == null) return;
        elapsed++;
        for (class_3222 player : ctx.players()) {
            Track track = tracks.get(player.method_5667());
            if (track != null) watch(player, track);
        }
        if (elapsed >= windowTicks) judge(ctx);
    }

    /** One tick of watching one player. */
    private void watch(class_3222 player, Track track) {
        if (player.method_24828()) track.groundY = player.method_23318();
        if (elapsed < REACTION_TICKS) return;
        if (elapsed == REACTION_TICKS) track.mark(player);

        switch (action) {
            case JUMP -> {
                if (!player.method_24828() && player.method_23318() - track.groundY > JUMP_HEIGHT) track.done = true;
            }
            case SNEAK -> {
                if (player.method_5715()) track.done = true;
            }
            case LOOK_UP -> {
                if (player.method_36455() <= -LOOK_PITCH) track.done = true;
            }
            case LOOK_DOWN -> {
                if (player.method_36455() >= LOOK_PITCH) track.done = true;
            }
            case STAND_STILL -> {
                // Done from the start; moving away from the marked spot undoes it.
                if (track.movedSinceMark(player)) track.done = false;
            }
        }
    }

    /** The window is over: everyone who got it wrong is punished. */
    private void judge(ModeContext ctx) {
        for (class_3222 player : ctx.players()) {
            Track track = tracks.get(player.method_5667());
            if (track == null || !ctx.isParticipating(player) || player.method_29504()) continue;

            // A real order must be done; a trap must not be.
            if (track.done == simon) {
                count(ctx, player, "obeyed", 1L);
                ModeFeedback.reward(player, class_2561.method_43471(translationKey(simon ? "obeyed" : "resisted"))
                        .method_27692(class_124.field_1060));
            } else {
                Consequence consequence = pick(ctx);
                count(ctx, player, "failed", 1L);
                ModeFeedback.punish(player, class_2561.method_43469(translationKey(simon ? "failed" : "trapped"),
                        consequence.label()).method_27692(class_124.field_1061));
                try {
                    consequence.apply(ctx, player);
                } catch (Exception e) {
                    ChaosConstants.LOG.error("Simon's punishment '{}' failed", consequence.key(), e);
                }
            }
        }
        close();
    }

    private static Consequence pick(ModeContext ctx) {
        List<Consequence> pool = Consequences.byTier(Tier.HARSH);
        return pool.get(ctx.random().method_43048(pool.size()));
    }

    /** The order as given: "Simon says: X" or, for a trap, just "X". */
    private class_5250 order() {
        class_2561 what = class_2561.method_43471(translationKey("action." + action.key));
        return class_2561.method_43469(translationKey(simon ? "order.simon" : "order.bare"), what);
    }

    private void close() {
        action = null;
        simon = false;
        elapsed = 0;
        windowTicks = 0;
        tracks.clear();
    }

    /** The order out right now, as its action key ("jump", "sneak", ...), or null. */
    @Nullable
    public String currentAction() {
        return action == null ? null : action.key;
    }

    /** Whether the current order is a real one (true) or a trap (false). */
    public boolean isSimonSays() {
        return simon;
    }

    /** What one player has done since the order went out. */
    private static final class Track {
        /** Last height the player stood on the ground at. */
        double groundY;
        /** Where the player was when the reaction time ran out. */
        double markX, markY, markZ;
        /** Whether the player has done what was ordered (standing still starts done). */
        boolean done;

        Track(class_3222 player, boolean doneFromStart) {
            this.groundY = player.method_23318();
            this.done = doneFromStart;
            mark(player);
        }

        void mark(class_3222 player) {
            markX = player.method_23317();
            markY = player.method_23318();
            markZ = player.method_23321();
        }

        boolean movedSinceMark(class_3222 player) {
            double dx = player.method_23317() - markX;
            double dy = player.method_23318() - markY;
            double dz = player.method_23321() - markZ;
            return dx * dx + dy * dy + dz * dz > STILL_DISTANCE_SQ;
        }
    }
}
