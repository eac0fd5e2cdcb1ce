package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ChaosPools;
import com.peldefen.chaoschallengemod.challenge.util.CueTiming;
import com.peldefen.chaoschallengemod.challenge.util.Face;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

import org.jetbrains.annotations.Nullable;

/**
 * Letter Hunt: each interval a roulette picks a letter, and the first
 * participant to obtain an item whose name starts with that letter wins the
 * round.
 *
 * <p>Every participant's inventory is snapshotted when the letter is picked;
 * only items that were not already carried at that moment count.</p>
 */
public final class LetterHuntMode extends AbstractTimedMode {

    private static final int DEFAULT_INTERVAL_SECONDS = 60;
    /** Delay before the next round once a letter has been claimed. */
    private static final int PAUSE_AFTER_WIN = 8;

    /** A letter only joins the roulette if it has at least this many items. */
    private static final int MIN_ITEMS_PER_LETTER = 8;

    /**
     * The spin lasts exactly as long as the roulette cue animation, so the hunt opens when the
     * shown letter settles.
     */
    private static final int SHOW_TICKS = CueTiming.animationTicks();

    /** Backpacks are scanned every this many ticks, not every tick. */
    private static final int CHECK_EVERY = 4;

    /** letter -> how many distinct items start with it. */
    private final Map<String, Integer> alphabet = new TreeMap<>();
    /** Memoised first letter of each item. */
    private final Map<class_1792, String> letters = new HashMap<>();

    /**
     * Null until the first round starts, and it stays null if the alphabet is empty.
     */
    private @Nullable String letter;
    /** Ticks left before the letter is revealed and the hunt opens. */
    private int spinLeft;
    private int sinceFlip;
    private int flipEvery;
    private boolean claimed;

    /** Items each participant carried when the current letter was picked. */
    private final Map<UUID, Set<class_1792>> alreadyHad = new HashMap<>();
    /**
     * Counts only the ticks spent hunting. It is never reset between rounds, so the scan phase
     * carries over from round to round.
     */
    private int tick;

    public LetterHuntMode() {
        super("letter_hunt", ModeCategory.MULTIPLAYER, DEFAULT_INTERVAL_SECONDS);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8788); }
    @Override public StatusColor statusColor() { return StatusColor.GREEN; }
    @Override public List<MatchStat> trackedStats() { return List.of(MatchStat.good("wins")); }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        // The letter is only named once the spin has ended, so the bar cannot give it away early.
        if (letter != null && spinLeft <= 0) {
            if (claimed) {
                return class_2561.method_43469(translationKey("bossbar.claimed"), letter, secondsLeft);
            }
            return class_2561.method_43469(translationKey("bossbar.active"), letter, secondsLeft);
        }
        // Still spinning, or no letter yet.
        return class_2561.method_43469(translationKey("bossbar.waiting"), secondsLeft);
    }

    // ---- lifecycle

    @Override
    public void onEnable(ModeContext ctx) {
        // The alphabet must be built before the first round, because startRound does nothing while
        // the alphabet is empty.
        super.onEnable(ctx);
        letter = null;
        spinLeft = 0;
        claimed = false;
        tick = 0;
        alreadyHad.clear();
        buildAlphabet();
        startRound(ctx, true);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        letter = null;
        spinLeft = 0;
        alreadyHad.clear();
        alphabet.clear();
        letters.clear();
    }

    /**
     * Map every pooled item to its first letter, and keep only the letters
     * there are enough items for.
     */
    private void buildAlphabet() {
        alphabet.clear();
        letters.clear();
        Map<String, Integer> counted = new TreeMap<>();
        for (class_1792 item : ChaosPools.items()) {
            String first = letterOf(item);
            // Items whose name has no letter at all never enter the roulette.
            if (first.isEmpty()) continue;
            counted.merge(first, 1, Integer::sum);
        }
        // Only letters with a workable number of items join the roulette.
        counted.forEach((k, v) -> {
            // A letter with 7 items is dropped and one with 8 is kept, unless the fallback below
            // restores them all.
            if (v >= MIN_ITEMS_PER_LETTER) alphabet.put(k, v);
        });
        // If nothing qualifies, fall back to every letter found.
        if (alphabet.isEmpty()) alphabet.putAll(counted);
    }

    private String letterOf(class_1792 item) {
        // Cached so each item's name is resolved once per enable. buildAlphabet and onDisable
        // empty this cache.
        return letters.computeIfAbsent(item, i -> letterOf(i.method_7848().getString()));
    }

    /**
     * The first letter of a name, upper-cased and without accents, or
     * {@code ""} if it has none. Anything before the first letter is skipped.
     */
    public static String letterOf(String name) {
        // Strip diacritics so that "Éclair" is filed under E, and compare in one
        // case so that the roulette and the inventory scan cannot disagree about
        // what a name starts with.
        String plain = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        // Steps by code point, so characters outside the basic plane are skipped whole.
        for (int i = 0; i < plain.length();) {
            int cp = plain.codePointAt(i);
            // Returns one upper-cased letter. For example, "#1 oak" gives "O" and "éclair" gives
            // "E".
            if (Character.isLetter(cp)) return new String(Character.toChars(Character.toUpperCase(cp)));
            i += Character.charCount(cp);
        }
        // Returned for names made only of digits, symbols or spaces.
        return "";
    }

    // ---- rounds

    @Override
    protected void onInterval(ModeContext ctx) {
        // If nobody grabbed it, say so before the next letter lands.
        if (letter != null && !claimed) {
            ModeFeedback.banner(ctx,
                    class_2561.method_43469(translationKey("expired"), letter).method_27692(class_124.field_1080),
                    class_2561.method_43473(), icon(), StatusColor.WHITE);
        }
        startRound(ctx, true);
    }

    private void startRound(ModeContext ctx, boolean spin) {
        // With no letters, the previous letter, claim state and snapshot are left exactly as they
        // were.
        if (alphabet.isEmpty()) return;

        List<String> keys = new ArrayList<>(alphabet.keySet());
        // Keys come in alphabetical order. Each letter is equally likely whatever its item count.
        letter = keys.get(ctx.random().method_43048(keys.size()));
        claimed = false;

        // No hunting until the roulette has finished showing the letter.
        spinLeft = SHOW_TICKS;
        // The spin countdown and the clock hold share one length, so both end together.
        holdClock(SHOW_TICKS);
        sinceFlip = 0;
        flipEvery = 2;

        List<Face> faces = new ArrayList<>(keys.size());
        for (String k : keys) faces.add(Face.of(class_2561.method_43470(k)));
        // Only forceRound passes false and starts a round without the roulette cue.
        if (spin) {
            ModeFeedback.roulette(ctx,
                    class_2561.method_43471(translationKey("cue.spin"))
                            .method_27695(class_124.field_1067, class_124.field_1068),
                    class_2561.method_43470(letter).method_27695(class_124.field_1065, class_124.field_1067),
                    faces, Face.of(class_2561.method_43470(letter)), StatusColor.CYAN);
        }

        // Snapshot who is carrying what, so only newly obtained items count.
        alreadyHad.clear();
        // Only participants are snapshotted. Anyone without a snapshot is scanned against an empty
        // set, so everything they carry counts.
        for (class_3222 player : ctx.players()) {
            if (ctx.isParticipating(player)) {
                alreadyHad.put(player.method_5667(), carried(player));
            }
        }
    }

    /**
     * Records item types, not amounts, so picking up more of an item already carried never wins.
     */
    private static Set<class_1792> carried(class_3222 player) {
        Set<class_1792> held = new HashSet<>();
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (!stack.method_7960()) held.add(stack.method_7909());
        }
        return held;
    }

    @Override
    protected void onEveryTick(ModeContext ctx) {
        // No scanning while spinning, and the scan counter does not advance.
        if (spinLeft > 0) {
            spin(ctx);
            return;
        }
        if (letter == null || claimed) return;

        // With CHECK_EVERY at 4, this is every fourth hunting tick, five scans a second at 20
        // ticks per second.
        if (++tick % CHECK_EVERY == 0) checkBackpacks(ctx);
    }

    /** Counts down the spin and reveals the letter when it settles. */
    private void spin(ModeContext ctx) {
        spinLeft--;
        if (spinLeft <= 0) {
            reveal(ctx);
        }
    }

    private void reveal(ModeContext ctx) {
        // Nothing extra to do once the spin ends.
    }

    /**
     * Awards the round to the first participant holding a letter-matching
     * item that was not in their inventory when the letter was picked.
     */
    private void checkBackpacks(ModeContext ctx) {
        for (class_3222 player : ctx.players()) {
            if (!ctx.isParticipating(player)) continue;
            Set<class_1792> had = alreadyHad.getOrDefault(player.method_5667(), Set.of());
            class_1661 inv = player.method_31548();
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 stack = inv.method_5438(i);
                if (stack.method_7960() || had.contains(stack.method_7909())) continue;
                // Items outside the pool are looked up too, so any item that starts with the
                // letter can win.
                if (letterOf(stack.method_7909()).equals(letter)) {
                    win(ctx, player, stack.method_7909());
                    // Only one winner per scan. Within a scan, the order of ctx.players() settles
                    // ties.
                    return;
                }
            }
        }
    }

    private void win(ModeContext ctx, class_3222 player, class_1792 item) {
        // Stops further scans until the next round (see onEveryTick).
        claimed = true;
        count(ctx, player, "wins", 1);
        // The next round comes after the short pause instead of the rest of the interval.
        fireIn(PAUSE_AFTER_WIN);
        ModeFeedback.centre(ctx, class_2561.method_43469(translationKey("winner"),
                player.method_5476(), item.method_7848()).method_27692(class_124.field_1060), class_3417.field_14709, 1.2f);
        ModeFeedback.triumph(ctx,
                class_2561.method_43469(translationKey("winner.chat"), player.method_5476(),
                        item.method_7848(), letter).method_27692(class_124.field_1060),
                class_2561.method_43473(), new class_1799(item), StatusColor.GREEN);
    }

    // ---- accessors

    public int alphabetSize() { return alphabet.size(); }
    public @Nullable String currentLetter() { return letter; }

    /** Starts a round with {@code forced} as the letter, skipping the spin; the full interval is left. */
    public void forceRound(ModeContext ctx, String forced) {
        // Reuses startRound for the reset and snapshot, then overrides its random letter. If the
        // alphabet is empty, no fresh snapshot is taken.
        startRound(ctx, false);
        // The forced letter is compared with equals against letterOf results, so only a single
        // upper-case, unaccented letter can ever match.
        this.letter = forced;
        // Clearing the spin opens the hunt at once.
        spinLeft = 0;
        claimed = false;
        // Restarts the interval in full, replacing any pause set by a win.
        fireIn(intervalSeconds());
    }

    public boolean isClaimed() { return claimed; }
}
