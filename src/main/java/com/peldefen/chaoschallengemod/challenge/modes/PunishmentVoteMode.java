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
import com.peldefen.chaoschallengemod.network.ModNetworking;
import com.peldefen.chaoschallengemod.network.payload.VoteS2CPayload;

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
import net.minecraft.class_3414;
import net.minecraft.class_3417;

import org.jetbrains.annotations.Nullable;

/**
 * Punishment by democracy: everyone picks who suffers this time, or the loser is
 * drawn at random when it's a tie.
 *
 * <p>Every {@code intervalSeconds} a vote opens for {@code windowSeconds}. Votes arrive
 * through {@link #vote}. When the window closes the most voted player is punished with a
 * random consequence. If two or more players are tied for most votes, a "punishment wheel"
 * runs for a moment and then draws one at random from among the tied.
 */
public final class PunishmentVoteMode extends AbstractTimedMode {

    /**
     * Default seconds between votes; handed to the base class as the mode's interval.
     */
    private static final int DEFAULT_INTERVAL_SECONDS = 240;
    private static final int DEFAULT_WINDOW_SECONDS = 20;
    /** Seconds left on the window once everyone has voted. */
    private static final int ALL_IN_SECONDS = 3;
    /** How long the punishment-wheel showdown runs before it lands and the loser is chosen. */
    private static final int SPIN_TICKS = 50;
    /** How long the chosen name stays revealed before the punishment lands. */
    private static final int REVEAL_TICKS = 20;
    /** Odds (1-in-N) that the round's punishment is a blessing instead of a curse. */
    private static final int BOON_IN = 8;

    /**
     * Adjustable from 5 to 120 in steps of 5 (see settings()), but effectiveWindow() still clamps
     * it against the interval.
     */
    private int windowSeconds = DEFAULT_WINDOW_SECONDS;

    // Current ballot (empty when no vote is open).
    private final List<UUID> ballot = new ArrayList<>();
    /**
     * Kept parallel to ballot: index i in both lists is the same player, and vote() indexes by
     * that position.
     */
    private final List<String> names = new ArrayList<>();
    /**
     * Keyed by voter, so a changed vote replaces the old one and each voter counts once; values
     * are ballot entries.
     */
    private final Map<UUID, UUID> votes = new HashMap<>();
    /**
     * Ticks, not seconds: the window is set as seconds * 20 and counted down once per tick.
     */
    private int windowLeft;

    // Tie-break: a wheel that runs through the tied names before landing.
    private final List<UUID> tied = new ArrayList<>();
    /**
     * Parallel to tied; startReveal() picks one index and reads both lists with it.
     */
    private final List<String> tiedNames = new ArrayList<>();
    private int spinLeft;
    /**
     * After the wheel lands, the chosen name stays up briefly before it turns into the
     * verdict, so everyone gets to see who was picked.
     */
    private int revealLeft;
    @Nullable
    private UUID revealed;
    /** Punishments handed out this round; resets at each tally. */
    private int strikes;

    public PunishmentVoteMode() {
        super("punishment_vote", ModeCategory.MULTIPLAYER, DEFAULT_INTERVAL_SECONDS, true);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8674); }
    @Override public StatusColor statusColor() { return StatusColor.RED; }

    @Override
    public List<ModeSetting> settings() {
        List<ModeSetting> all = new ArrayList<>(super.settings());
        all.add(ModeSetting.seconds("window", 5, 120, 5, () -> windowSeconds, v -> windowSeconds = v));
        return all;
    }

    @Override public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("punished"));
    }

    /** {@inheritDoc} */
    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        // Checked before the ballot, because a tie empties the ballot while the wheel spins;
        // otherwise the bar would fall through to "waiting".
        if (spinLeft > 0) return class_2561.method_43471(translationKey("bossbar.tie"));
        if (!ballot.isEmpty()) {
            // Shows how many voters are still missing.
            return class_2561.method_43469(translationKey("bossbar.voting"), ballot.size() - votes.size());
        }
        return class_2561.method_43469(translationKey("bossbar.waiting"), secondsLeft);
    }

    /**
     * Clears anything left from a previous run; closeBallot only messages clients if something was
     * actually open.
     */
    @Override public void onEnable(ModeContext ctx) { super.onEnable(ctx); closeBallot(ctx); }
    @Override public void onDisable(ModeContext ctx) { closeBallot(ctx); }

    @Override
    protected void onInterval(ModeContext ctx) {
        openBallot(ctx);
    }

    /**
     * The real window, clamped so it always closes before the next vote opens — even if
     * someone set the interval low.
     */
    private int effectiveWindow() {
        // Example: interval 10 s and window 20 s gives 9 s. Interval 1 s gives min(20, 0) = 0,
        // raised to the floor of 1 s.
        return Math.max(1, Math.min(windowSeconds, intervalSeconds() - 1));
    }

    private void openBallot(ModeContext ctx) {
        // Force any unfinished vote shut before starting another, and land any wheel still
        // running from the last one right away.
        if (!ballot.isEmpty()) tally(ctx);
        // Runs after tally() on purpose: a tie from that forced tally fills tied, and this lands
        // it at once instead of leaving the wheel running under the new ballot.
        finishSpin(ctx);

        List<class_3222> candidates = ctx.players().stream()
            .filter(ctx::isParticipating)
            .filter(p -> !p.method_7325()) // eligible to be punished
            .toList();
        // Both calls above have already emptied the ballot, so no vote opens and the mode waits
        // for the next interval.
        if (candidates.size() < 2) return; // nobody to vote on

        ballot.clear(); names.clear(); votes.clear();
        for (class_3222 p : candidates) {
            ballot.add(p.method_5667());
            names.add(p.method_7334().getName());
        }
        // Seconds to ticks, e.g. 20 s becomes 400 ticks.
        windowLeft = effectiveWindow() * 20;

        broadcastBallot(ctx);
        ModeFeedback.centre(ctx,
            class_2561.method_43471(translationKey("open")).method_27692(class_124.field_1076),
            class_3417.field_14622.comp_349(), 1.2f);
    }

    private void broadcastBallot(ModeContext ctx) {
        // Integer division floors to whole seconds, e.g. 59 ticks shows as 2.
        VoteS2CPayload opened = new VoteS2CPayload(true, List.copyOf(names),
            Math.max(0, windowLeft / 20), votes.size(), ballot.size(), false);
        for (class_3222 p : ctx.players()) {
            // Only players on the ballot get the voting screen; spectators and non-participants
            // are left out.
            if (ballot.contains(p.method_5667())) ModNetworking.sendVote(p, opened);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onEveryTick(ModeContext ctx) {
        // Reveal wait: the punishment wheel has landed and the chosen name is on screen.
        if (revealLeft > 0) {
            // A pending reveal blocks the rest of the tick logic until it lands.
            revealLeft--;
            if (revealLeft <= 0) finishReveal(ctx);
            return;
        }
        // Tie showdown: the wheel spins, then lands and reveals who was drawn.
        if (spinLeft > 0) { spin(ctx); return; }
        if (ballot.isEmpty()) return; // vote already closed
        // Pre-decrement: with windowLeft = N, the tally happens on the Nth tick.
        if (--windowLeft > 0) return; // vote still running
        tally(ctx);
    }

    /** Count the wheel down; when it stops, reveal who was drawn. */
    private void spin(ModeContext ctx) {
        spinLeft--;
        if (spinLeft > 0) return;
        startReveal(ctx);
    }

    /** Pick the loser, broadcast the reveal and wait on it before striking. */
    private void startReveal(ModeContext ctx) {
        if (tied.isEmpty()) { spinLeft = 0; return; }
        // Uniform draw among the tied players.
        int index = ctx.random().method_43048(tied.size());
        revealed = tied.get(index);
        String name = tiedNames.get(index);
        spinLeft = 0;
        revealLeft = REVEAL_TICKS;
        // The reveal carries only the name the wheel stopped on.
        tied.clear(); tiedNames.clear();

        // Sent to every player, not just those who were on the ballot.
        VoteS2CPayload zoom = new VoteS2CPayload(true, List.of(name), 0, 0, 0, true);
        for (class_3222 p : ctx.players()) ModNetworking.sendVote(p, zoom);

        ModeFeedback.centre(ctx,
            class_2561.method_43470(name).method_27695(class_124.field_1065, class_124.field_1067),
            class_3417.field_14622.comp_349(), 1.6f);
    }

    /** After the reveal, make it official: punish the name that was just highlighted, then settle. */
    private void finishReveal(ModeContext ctx) {
        // The chosen player may have left by now; then nobody is struck, but the round still
        // settles.
        UUID chosen = revealed; revealLeft = 0;
        class_3222 loser = chosen == null ? null : playerOf(ctx, chosen);
        if (loser != null) strike(ctx, loser, -1);
        settle(ctx);
    }

    /** Land any tie-break still in progress at once: finish a pending reveal, or draw and punish from the tied names. */
    private void finishSpin(ModeContext ctx) {
        // A pending reveal is finished as is. Otherwise a tie still spinning is drawn and struck
        // immediately, with no reveal wait.
        if (revealLeft > 0) { finishReveal(ctx); return; }
        if (tied.isEmpty()) { spinLeft = 0; return; }
        startReveal(ctx);
        finishReveal(ctx);
    }

    /** Close everything and line up the next vote. */
    private void settle(ModeContext ctx) {
        closeBallot(ctx);
        fireIn(intervalSeconds());
    }

    /** Count the votes: clear winner is struck, a tie starts the wheel. */
    private void tally(ModeContext ctx) {
        // Reset here, so strikes() only covers the latest tally. A tie's strike lands later, but
        // still adds to this count.
        strikes = 0;
        Map<UUID, Integer> count = new HashMap<>();
        // Tallies votes per target; each voter contributes one because votes is keyed by voter.
        votes.values().forEach(target -> count.merge(target, 1, Integer::sum));

        if (count.isEmpty()) {
            ModeFeedback.centre(ctx,
                class_2561.method_43471(translationKey("nobody")).method_27692(class_124.field_1061),
                class_3417.field_14622.comp_349(), 0.6f);
            // Nobody voted on anyone: every player on the ballot gets punished.
            for (UUID id : List.copyOf(ballot)) {
                class_3222 who = playerOf(ctx, id);
                // Players who have left are skipped.
                if (who != null) strike(ctx, who, 0);
            }
            settle(ctx);
            return;
        }

        // count is non-empty here, so the orElse fallback is never used.
        int top = count.values().stream().mapToInt(Integer::intValue).max().orElse(0);
        List<UUID> leaders = count.entrySet().stream()
            .filter(e -> e.getValue() == top).map(Map.Entry::getKey).toList();

        if (leaders.size() > 1) {
            // Hand the tied names to every client so the wheel can run.
            tied.clear(); tiedNames.clear();
            // Order follows HashMap iteration, not ballot order. nameOf still finds a name for a
            // tied player who has left.
            for (UUID id : leaders) { tied.add(id); tiedNames.add(nameOf(ctx, id)); }
            spinLeft = SPIN_TICKS;

            VoteS2CPayload spin = new VoteS2CPayload(true, List.copyOf(tiedNames), 0, votes.size(), ballot.size(), true);
            for (class_3222 p : ctx.players()) ModNetworking.sendVote(p, spin);
            ModeFeedback.centre(ctx,
                class_2561.method_43471(translationKey("tie")).method_27692(class_124.field_1065),
                class_3417.field_14622.comp_349(), 0.8f);
            // No punishment lands here; spin() counts down on the following ticks and then the
            // reveal draws the name.
            ballot.clear(); names.clear(); votes.clear();
            // With the ballot empty, onEveryTick won't tally again and isOpen() reports false.
            // tied keeps closeBallot aware that the wheel is still showing.
            windowLeft = 0;
            return;
        }

        // A clear winner is struck right away; if that player has left, nobody is punished.
        class_3222 loser = playerOf(ctx, leaders.get(0));
        if (loser != null) strike(ctx, loser, top);
        settle(ctx);
    }

    private static String nameOf(ModeContext ctx, UUID id) {
        class_3222 p = playerOf(ctx, id);
        // Falls back to the name from the match stats when the player is not online.
        return p != null ? p.method_7334().getName() : ctx.stats().nameOf(id);
    }

    /** Issue one punishment — and, unless it's a blessing, tally it for the match report. */
    private void strike(ModeContext ctx, class_3222 loser, int votesFor) {
        strikes++;
        Consequence c = pick(ctx);
        boolean boon = c.tier() == Tier.BOON;

        ModeFeedback.centre(ctx,
            class_2561.method_43469(translationKey(boon ? "verdict.gift" : "verdict"), loser.method_5476(), c.label())
                .method_27692(boon ? class_124.field_1060 : class_124.field_1061),
            boon ? class_3417.field_14709 : class_3417.field_14622.comp_349(), boon ? 1.4f : 0.6f);

        // A failing consequence is logged, and the verdict still counts and the round still
        // settles.
        try { c.apply(ctx, loser); }
        catch (Exception e) { ChaosConstants.LOG.error("El castigo votado '{}' fallo", c.key(), e); }

        // Blessings are not counted in the "punished" stat.
        if (!boon) count(ctx, loser, "punished", 1);
    }

    private static Consequence pick(ModeContext ctx) {
        // Verdicts are usually nasty, occasionally kind.
        Tier tier = ctx.random().method_43048(BOON_IN) == 0 ? Tier.BOON
            : (ctx.random().method_43048(4) == 0 ? Tier.EXTREME : Tier.HARSH);
        List<Consequence> pool = Consequences.byTier(tier);
        // Assumes every tier's pool holds at least one consequence.
        return pool.get(ctx.random().method_43048(pool.size()));
    }

    private void closeBallot(ModeContext ctx) {
        // A tie has already emptied the ballot, but its wheel is still on screen until this closes it.
        if (!ballot.isEmpty() || !tied.isEmpty() || revealed != null) {
            // The close message is sent only when a ballot, wheel or reveal was on screen.
            for (class_3222 p : ctx.players()) ModNetworking.sendVote(p, VoteS2CPayload.close());
        }
        ballot.clear(); names.clear(); votes.clear();
        windowLeft = 0;
        spinLeft = 0;
        revealLeft = 0; revealed = null;
        tied.clear(); tiedNames.clear();
    }

    /**
     * Record a vote for the given ballot index. Last vote wins (so you can change it
     * before the window closes).
     */
    public void vote(ModeContext ctx, class_3222 voter, int index) {
        // Out-of-range indexes are ignored, and so are votes while no ballot is open, including
        // during the wheel.
        if (ballot.isEmpty() || index < 0 || index >= ballot.size()) return;
        if (!ctx.isParticipating(voter)) return;
        votes.put(voter.method_5667(), ballot.get(index));
        // Everyone has voted: cut the window down to a few seconds.
        if (votes.size() >= ballot.size()) windowLeft = Math.min(windowLeft, ALL_IN_SECONDS * 20);
        // Also resends the remaining seconds, so clients stay in sync with the shortened window.
        broadcastBallot(ctx); // so clients see the updated count
    }

    @Nullable private static class_3222 playerOf(ModeContext ctx, UUID id) {
        for (class_3222 p : ctx.players()) if (p.method_5667().equals(id)) return p;
        return null;
    }

    /** Start a vote now instead of waiting out the timer. */
    public void openNow(ModeContext ctx) { openBallot(ctx); }

    /** How many votes are in right now. */
    public int voteCount() { return votes.size(); }

    /** How many punishments the current round has handed out. */
    public int strikes() { return strikes; }

    /** Whether the punishment wheel is spinning or revealing. */
    public boolean isSpinning() { return spinLeft > 0 || revealLeft > 0; }

    /** Whether the wheel has landed and the chosen name is on screen, waiting on the verdict. */
    public boolean isRevealing() { return revealLeft > 0; }

    public boolean isOpen() { return !ballot.isEmpty(); }
    public int windowLeftTicks() { return windowLeft; }

    /** Count the current votes at once and render the verdict. */
    public void closeNow(ModeContext ctx) { tally(ctx); }

    /** The player {@code voter} has pointed at, if they've voted this window. */
    @Nullable public UUID votedFor(UUID voter) { return votes.get(voter); }
}
