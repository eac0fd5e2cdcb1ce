package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.BingoTier;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.network.ModNetworking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1661;
import net.minecraft.class_1671;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_9279;
import net.minecraft.class_9283;
import net.minecraft.class_9284;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * A shared 5x5 card. A participant claims an open cell by holding its item, and a line completed
 * by one owner earns a fanfare and lasting effects.
 */
public final class SurvivalBingoMode extends AbstractChallengeMode {
    private static final int SIZE = 5;
    /**
     * Must equal the 10 + 10 + 5 items buildCard draws. If the pools yield fewer, the subList call
     * there throws.
     */
    private static final int CELLS = SIZE * SIZE;
    private static final int SCAN_EVERY = 10;
    /** Hotbar slot of the card (the rightmost). */
    private static final int CARD_SLOT = 8;
    /** The same slot, counted one-based. */
    private static final int CARD_SLOT_HUMAN = CARD_SLOT + 1;
    /** NBT marker tagging a stack as a bingo card. */
    private static final String CARD_MARKER = "ChaosBingoCard";

    /** Difficulty pools the card is drawn from. */
    private static final List<class_1792> EASY = List.of(
            class_1802.field_8583, class_1802.field_20412,
            class_1802.field_8831, class_1802.field_8858,
            class_1802.field_8600, class_1802.field_8279,
            class_1802.field_8317, class_1802.field_8713,
            class_1802.field_8465, class_1802.field_8810);
    /**
     * 14 entries, of which 10 are drawn per card.
     */
    private static final List<class_1792> MEDIUM = List.of(
            class_1802.field_8620, class_1802.field_8550,
            class_1802.field_8606, class_1802.field_8276,
            class_1802.field_8054, class_1802.field_8745,
            class_1802.field_8803, class_1802.field_17518,
            class_1802.field_8696, class_1802.field_17532,
            class_1802.field_8725, class_1802.field_8759,
            class_1802.field_17531, class_1802.field_17520);
    /**
     * 8 entries, of which 5 are drawn per card. An item listed in two pools could appear twice on
     * a card, and tierOf would report the first pool checked.
     */
    private static final List<class_1792> HARD = List.of(
            class_1802.field_8477, class_1802.field_8695,
            class_1802.field_8281, class_1802.field_8634,
            class_1802.field_8894, class_1802.field_8777,
            class_1802.field_8687, class_1802.field_27063);

    /** The difficulty an item sits at in the table. Anything unlisted is
     *  medium. */
    public static BingoTier tierOf(class_1792 item) {
        // EASY is tested before HARD, so EASY wins for an item in both.
        if (EASY.contains(item)) return BingoTier.EASY;
        if (HARD.contains(item)) return BingoTier.HARD;
        return BingoTier.MEDIUM;
    }

    /** The climbing fanfare — three lit-firework bursts, rising in pitch. */
    private static final float[] FANFARE_PITCHES = {1.0F, 1.26F, 1.5F};
    /**
     * With three pitches, the bursts fall 1, 7 and 13 ticks after the line completes.
     */
    private static final int BURST_GAP_TICKS = 6;

    /**
     * RGB values for the rocket's explosion colours.
     */
    private static final int FIREWORK_GOLD = 0xF9C22B;
    private static final int FIREWORK_WHITE = 0xF0F0F0;

    /** The 25 item kinds in grid order, row-major. */
    private final List<class_1792> card = new ArrayList<>();
    /** Parallel to {@link #card}: the player name that holds the cell, or null. */
    private final List<String> claimedBy = new ArrayList<>();
    /** Line IDs already celebrated (see {@link #lineIndex}). */
    private final List<Integer> completedLines = new ArrayList<>();

    /**
     * One entry per completed line, so several fanfares can run at once.
     */
    private final List<Celebration> celebrations = new ArrayList<>();

    /**
     * Per-player head start: open cells whose item the player was already
     * holding when the round began or when they joined. Those cells can't
     * be claimed while the item is still held; {@link #releaseWaivers}
     * drops a cell once its item has left the inventory.
     */
    private final Map<UUID, Set<Integer>> headStart = new HashMap<>();

    /**
     * Never reset on enable, so the first scan of a round can come sooner than SCAN_EVERY ticks.
     */
    private int tick;

    public SurvivalBingoMode() {
        super("survival_bingo", ModeCategory.MULTIPLAYER);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8895); }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.good("cells"), MatchStat.good("lines"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        // Must run before snapshot, which reads all 25 cells and their claim state.
        buildCard(ctx);
        ctx.broadcastChat(class_2561
                .method_43469(translationKey("started"), CARD_SLOT_HUMAN)
                .method_27692(class_124.field_1065));
        for (class_3222 player : ctx.participants()) {
            enforceCard(player);
            snapshot(player);
        }
        // A true value opens the card screen for everyone as the round starts.
        broadcast(ctx, true);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Every online player, not only participants, since onPlayerJoin hands a card to anyone
        // who joins.
        for (class_3222 player : ctx.players()) removeCards(player);
        card.clear();
        claimedBy.clear();
        completedLines.clear();
        celebrations.clear();
        // Waivers must not outlive the round.
        headStart.clear();
        // Clear every client's card screen.
        for (class_3222 player : ctx.players()) {
            // Empty lists tell each client to drop its card display.
            ModNetworking
                    .sendBingoCard(player, List.of(), List.of(), List.of(), false);
        }
    }

    @Override
    public void onPlayerJoin(ModeContext ctx, class_3222 player) {
        // The card is empty before a round and after onDisable, so nobody gets a card then.
        if (card.isEmpty()) return;   // mode off, or round not started
        enforceCard(player);
        snapshot(player);
        // No auto-open on join; the card is always one hotbar slot away.
        ModNetworking
                .sendBingoCard(player, cardStacks(), owners(), playerNames(ctx), false);
    }

    // --- the card item -------------------------------------------------------

    /** A fresh bingo card: the mode's own item, named, carrying the marker. */
    private class_1799 createCard() {
        class_1799 stack = new class_1799(class_1802.field_8529);
        class_2487 tag = new class_2487();
        tag.method_10556(CARD_MARKER, true);
        // isCard looks only for this marker, so a card still counts after being renamed.
        stack.method_57379(class_9334.field_49628,
                class_9279.method_57456(tag));
        stack.method_57379(class_9334.field_49631, class_2561
                .method_43471(translationKey("card_item"))
                .method_27692(class_124.field_1065));
        stack.method_57379(class_9334.field_49632,
                new class_9290(List.of(class_2561
                        .method_43471(translationKey("card_hint"))
                        .method_27692(class_124.field_1080))));
        return stack;
    }

    /** Whether the stack carries the bingo card marker. */
    private static boolean isCard(class_1799 stack) {
        class_9279 data = stack.method_57824(
                class_9334.field_49628);
        // Stacks without that data, including empty slots, are not cards.
        return data != null && data.method_57450(CARD_MARKER);
    }

    private void enforceCard(class_3222 player) {
        class_1661 inventory = player.method_31548();
        boolean changed = false;
        // Cards outside the card slot are removed.
        for (int i = 0; i < inventory.method_5439(); i++) {
            // The slot's own card is kept; any other copy is deleted, so a player holds at most
            // one.
            if (i == CARD_SLOT) continue;
            if (isCard(inventory.method_5438(i))) {
                inventory.method_5447(i, class_1799.field_8037);
                changed = true;
            }
        }
        // Restore the card in its slot, moving whatever was there.
        if (!isCard(inventory.method_5438(CARD_SLOT))) {
            // Copied before the slot is overwritten, so the item already there is not lost.
            class_1799 displaced =
                    inventory.method_5438(CARD_SLOT).method_7972();
            inventory.method_5447(CARD_SLOT, createCard());
            // If the displaced stack cannot go back into the inventory, it is dropped at the
            // player.
            if (!displaced.method_7960() && !inventory.method_7394(displaced)) {
                player.method_7328(displaced, false);   // no room left: drop it
            }
            changed = true;
        }
        // Marking the inventory changed and resyncing happens only on a real change, because this
        // runs for every participant each scan.
        if (changed) {
            inventory.method_5431();
            player.field_7512.method_7623();
        }
    }

    /** Round over: remove every card from the inventory. */
    private void removeCards(class_3222 player) {
        class_1661 inventory = player.method_31548();
        boolean changed = false;
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (isCard(inventory.method_5438(i))) {
                inventory.method_5447(i, class_1799.field_8037);
                changed = true;
            }
        }
        if (changed) {
            inventory.method_5431();
            player.field_7512.method_7623();
        }
    }

    @Override
    public boolean onItemUsed(ModeContext ctx, class_3222 player,
            class_1268 hand, class_1799 stack) {
        // Returning false leaves normal item handling alone for other items, or when no round is
        // running.
        if (card.isEmpty() || !isCard(stack)) return false;
        ModNetworking
                .sendBingoCard(player, cardStacks(), owners(), playerNames(ctx), true);
        // Resync the player's open screen handler.
        player.field_7512.method_34252();
        return true;
    }

    @Override
    public boolean onItemDropped(ModeContext ctx, class_3222 player,
            class_1799 stack) {
        // The card does not leave its player; everything else drops normally.
        return !isCard(stack);
    }

    // --- the card ------------------------------------------------------------

    /** 10 easy + 10 medium + 5 hard, shuffled with a seed from the context's random. */
    private void buildCard(ModeContext ctx) {
        // headStart is not cleared here; snapshot replaces or removes each participant's entry
        // afterwards.
        card.clear();
        claimedBy.clear();
        completedLines.clear();
        celebrations.clear();

        List<class_1792> pool = new ArrayList<>();
        pool.addAll(pick(ctx, EASY, 10));
        pool.addAll(pick(ctx, MEDIUM, 10));
        pool.addAll(pick(ctx, HARD, 5));
        // Seeded from the context's random, so the card order follows that generator's state.
        Collections.shuffle(pool, new Random(ctx.random().method_43055()));
        // The pool holds exactly 25 items, so the whole pool becomes the card.
        card.addAll(pool.subList(0, CELLS));
        // Null marks an open cell. Filling every index lets set and get work on all 25 cells.
        for (int i = 0; i < CELLS; i++) claimedBy.add(null);
    }

    /** Records the open cells whose item the player already holds; those
     *  stay waived until the item leaves the inventory. */
    private void snapshot(class_3222 player) {
        Set<Integer> already = new HashSet<>();
        for (int i = 0; i < CELLS; i++) {
            // Claimed cells need no waiver.
            if (claimedBy.get(i) != null) continue;
            if (holds(player, i)) already.add(i);
        }
        if (already.isEmpty()) {
            headStart.remove(player.method_5667());   // don't carry last round's waivers in
            return;
        }
        headStart.put(player.method_5667(), already);
        player.method_7353(class_2561
                .method_43469(translationKey("head_start"), already.size())
                .method_27692(class_124.field_1054), false);
    }

    /** Whether the player's inventory contains the cell's item. */
    private boolean holds(class_3222 player, int cell) {
        // Matches by item kind, since the probe stack is built from the item alone.
        return player.method_31548().method_7379(new class_1799(card.get(cell)));
    }

    private static List<class_1792> pick(ModeContext ctx,
            List<class_1792> from, int count) {
        List<class_1792> copy = new ArrayList<>(from);
        Collections.shuffle(copy, new Random(ctx.random().method_43055()));
        // Math.min keeps subList in bounds if a pool is smaller than the request, though the card
        // would then come up short.
        return copy.subList(0, Math.min(count, copy.size()));
    }

    // --- the scan ------------------------------------------------------------

    @Override
    public void onServerTick(ModeContext ctx) {
        // Runs every tick, ahead of the scan gate, so burst gaps are counted in ticks.
        if (!celebrations.isEmpty()) runCelebrations(ctx);
        if (card.isEmpty() || ++tick % SCAN_EVERY != 0) return;
        for (class_3222 player : ctx.participants()) {
            enforceCard(player);
            releaseWaivers(player);
        }
    }

    /** A waived cell whose item has left the inventory is waived no more:
     *  claiming it is a normal square from here on. */
    private void releaseWaivers(class_3222 player) {
        Set<Integer> waived = headStart.get(player.method_5667());
        if (waived == null) return;
        // Once released, a cell stays claimable even if the item is picked up again. An emptied
        // set stays in the map.
        waived.removeIf(cell -> !holds(player, cell));
    }

    /**
     * Claims a cell for the player if it is open, its item is held and it
     * isn't waived as a head start.
     *
     * @return {@code true} only when the claim was accepted.
     */
    public boolean claim(ModeContext ctx, class_3222 player, int cell) {
        // Out-of-range cells, or no running round, fail silently with no rejection message.
        if (card.isEmpty() || cell < 0 || cell >= CELLS) return false;
        if (claimedBy.get(cell) != null) {
            reject(player, "already_taken");
            return false;
        }
        if (!holds(player, cell)) {
            reject(player, "not_held");
            return false;
        }
        // Items held since the start don't count.
        Set<Integer> waived = headStart.get(player.method_5667());
        if (waived != null && waived.contains(cell)) {
            reject(player, "head_start_cell");
            return false;
        }
        // Cells are stored by profile name. owned, checkLine and playerNames all match by that
        // name.
        claimedBy.set(cell, player.method_7334().getName());
        count(ctx, player, "cells", 1);
        // Counted after the claim is recorded, so the new cell is included.
        sparkle(player, owned(player));
        // Everyone hears the square being taken.
        ding(ctx);
        ModeFeedback.banner(ctx,
                class_2561.method_43469(translationKey("claimed"), player.method_5476(),
                        card.get(cell).method_7848())
                        .method_27692(class_124.field_1060),
                class_2561.method_43473(), new class_1799(card.get(cell)),
                StatusColor.GREEN);
        // Only lines passing through the claimer's cells can change, but all 12 lines are tested;
        // completed ones return at once.
        checkLines(ctx, player);
        // Runs after checkLines, so the synced grid already reflects this claim.
        broadcast(ctx, false);   // keep every grid in sync without opening it
        return true;
    }

    /** The little ding of a claim — for everyone, the claimer included. */
    private static void ding(ModeContext ctx) {
        for (class_3222 listener : ctx.players()) {
            listener.method_17356(class_3417.field_14725.comp_349(),
                    class_3419.field_15250, 0.7F, 1.4F);
        }
    }

    private int owned(class_3222 player) {
        String name = player.method_7334().getName();
        int mine = 0;
        for (int i = 0; i < CELLS; i++) if (name.equals(claimedBy.get(i))) mine++;
        return mine;
    }

    /** A claimed square — sparkles around you and a sound whose pitch
     *  climbs with how many cells you hold. */
    private static void sparkle(class_3222 player, int owned) {
        class_3218 level = player.method_51469();
        level.method_14199(class_2398.field_11211, player.method_23317(),
                player.method_23318() + 1.2, player.method_23321(),
                18, 0.5, 0.6, 0.5, 0.02);
        level.method_14199(class_2398.field_11207, player.method_23317(),
                player.method_23318() + 1.0, player.method_23321(),
                8, 0.3, 0.5, 0.3, 0.03);
        // The pitch rises 0.06 per owned cell. One cell gives 1.06 and ten give 1.6; from 17 cells
        // (1 + 17 × 0.06 = 2.02) it is capped at 2.0.
        float pitch = Math.min(1.0F + owned * 0.06F, 2.0F);
        level.method_43128(null, player.method_23317(), player.method_23318(),
                player.method_23321(), class_3417.field_26980,
                class_3419.field_15248, 0.9F, pitch);
    }

    /** A particle ring around the player, wider with each fanfare burst. */
    private static void crown(class_3222 player, int burst) {
        class_3218 level = player.method_51469();
        // Bursts 0, 1 and 2 give radii of 1.0, 1.7 and 2.4 blocks.
        double radius = 1.0 + burst * 0.7;
        for (int i = 0; i < 24; i++) {
            // 24 points spaced 15 degrees apart close the ring.
            double angle = i * Math.PI * 2 / 24;
            level.method_14199(class_2398.field_11220,
                    player.method_23317() + Math.cos(angle) * radius,
                    player.method_23318() + 0.2,
                    player.method_23321() + Math.sin(angle) * radius,
                    2, 0, 0.1, 0, 0.01);
        }
    }

    private void reject(class_3222 player, String reason) {
        ModeFeedback.punish(player,
                class_2561.method_43471(translationKey(reason))
                        .method_27692(class_124.field_1061));
    }

    // --- lines ---------------------------------------------------------------

    private void checkLines(ModeContext ctx, class_3222 player) {
        for (int i = 0; i < SIZE; i++) {
            checkLine(ctx, player, lineIndex("row", i), rowCells(i));
            checkLine(ctx, player, lineIndex("col", i), columnCells(i));
        }
        checkLine(ctx, player, lineIndex("diag", 0), diagonalCells(true));
        checkLine(ctx, player, lineIndex("diag", 1), diagonalCells(false));
    }

    private void checkLine(ModeContext ctx, class_3222 player,
            int lineId, List<Integer> cells) {
        // Each line is celebrated at most once per round.
        if (completedLines.contains(lineId)) return;
        String owner = player.method_7334().getName();
        // Every cell of the line must belong to this player. An open cell (null) fails the equals
        // test.
        for (int cell : cells) if (!owner.equals(claimedBy.get(cell))) return;

        completedLines.add(lineId);
        count(ctx, player, "lines", 1);
        // The fanfare is spread over ticks by runCelebrations.
        celebrations.add(new Celebration(player.method_5667()));
        // Both effects are given with a duration of Integer.MAX_VALUE.
        player.method_6092(new class_1293(
                class_1294.field_5910, Integer.MAX_VALUE, 0, false, false, true));
        player.method_6092(new class_1293(
                class_1294.field_5914, Integer.MAX_VALUE, 0, false, false, true));

        ModeFeedback.banner(ctx,
                class_2561.method_43469(translationKey("line"), player.method_5476())
                        .method_27695(class_124.field_1065,
                                class_124.field_1067),
                class_2561.method_43473(), icon(), StatusColor.YELLOW);
    }

    /** A pending fanfare for a completed line. */
    private static final class Celebration {
        private final UUID player;
        /**
         * Bursts still to play, starting at one per pitch.
         */
        private int left = FANFARE_PITCHES.length;
        /**
         * The first decrement in runCelebrations reaches 0, so the first burst plays on the next
         * tick.
         */
        private int ticksToNext = 1;   // first burst now

        Celebration(UUID player) { this.player = player; }
    }

    /** Walks the fanfares: one burst + one tone per ring of the climb. */
    private void runCelebrations(ModeContext ctx) {
        celebrations.removeIf(celebration -> {
            // Decrement first; the entry fires only when the count hits zero.
            if (--celebration.ticksToNext > 0) return false;
            class_3222 player = ctx.server().method_3760()
                    .method_14602(celebration.player);
            // If the player is offline, the whole remaining fanfare is dropped.
            if (player == null) return true;             // player left
            // Counts 0, 1, 2 through the climb; it picks both the pitch and the ring width.
            int burst = FANFARE_PITCHES.length - celebration.left;
            launchFirework(player);
            crown(player, burst);
            player.method_51469().method_43128(null,
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14793.comp_349(),
                    class_3419.field_15248, 1.0F,
                    FANFARE_PITCHES[Math.min(burst, FANFARE_PITCHES.length - 1)]);
            celebration.ticksToNext = BURST_GAP_TICKS;
            // Returning true removes the entry after its last burst.
            return --celebration.left <= 0;
        });
    }

    /** A lit rocket in gold and white, launched just above the player. */
    private static void launchFirework(class_3222 player) {
        class_1799 rocket = new class_1799(class_1802.field_8639);
        rocket.method_57379(class_9334.field_49616,
                new class_9284(1,     // flight duration
                        List.of(new class_9283(
                                class_9283.class_1782.field_7977,
                                it.unimi.dsi.fastutil.ints.IntList.of(FIREWORK_GOLD, FIREWORK_WHITE),
                                it.unimi.dsi.fastutil.ints.IntList.of(FIREWORK_GOLD),
                                true, true))));
        player.method_51469().method_8649(new class_1671(
                player.method_51469(), player.method_23317(),
                player.method_23318() + 1.0, player.method_23321(), rocket));
    }

    /** An id for a line, built from its kind and its index. */
    private static int lineIndex(String kind, int i) {
        // Within a kind, indices 0 to 4 give consecutive ids. Kinds differ only by their string
        // hash; overflow just wraps.
        return kind.hashCode() * 31 + i;
    }

    private static List<Integer> rowCells(int row) {
        List<Integer> cells = new ArrayList<>(SIZE);
        // Row-major order, for example row 2 gives cells 10 to 14.
        for (int c = 0; c < SIZE; c++) cells.add(row * SIZE + c);
        return cells;
    }

    private static List<Integer> columnCells(int col) {
        List<Integer> cells = new ArrayList<>(SIZE);
        // Column 1 gives cells 1, 6, 11, 16, 21.
        for (int r = 0; r < SIZE; r++) cells.add(r * SIZE + col);
        return cells;
    }

    private static List<Integer> diagonalCells(boolean topLeftToBottomRight) {
        List<Integer> cells = new ArrayList<>(SIZE);
        for (int i = 0; i < SIZE; i++) {
            // The main diagonal is 0, 6, 12, 18, 24; the other is 4, 8, 12, 16, 20.
            cells.add(topLeftToBottomRight ? i * SIZE + i : i * SIZE + (SIZE - 1 - i));
        }
        return cells;
    }

    // --- the card screen -----------------------------------------------------

    /** Sync the card to every player. */
    private void broadcast(ModeContext ctx, boolean open) {
        // Built once and shared by every send.
        List<class_1799> stacks = cardStacks();
        List<String> owners = owners();
        List<String> names = playerNames(ctx);
        for (class_3222 player : ctx.players()) {
            ModNetworking
                    .sendBingoCard(player, stacks, owners, names, open);
        }
    }

    /** The roster: who is playing, plus any name that holds a square but
     *  is no longer among the participants. */
    private List<String> playerNames(ModeContext ctx) {
        // Insertion order puts current participants first, then departed owners, with no
        // duplicates.
        Set<String> names = new LinkedHashSet<>();
        for (class_3222 player : ctx.participants()) {
            names.add(player.method_7334().getName());
        }
        for (String owner : claimedBy) {
            if (owner != null) names.add(owner);
        }
        return List.copyOf(names);
    }

    /** The card as the screen draws it. */
    public List<class_1799> cardStacks() {
        List<class_1799> stacks = new ArrayList<>(card.size());
        for (class_1792 item : card) stacks.add(new class_1799(item));
        return stacks;
    }

    /** Parallel to {@link #cardStacks}: the holder of each cell ("" = open). */
    public List<String> owners() {
        List<String> list = new ArrayList<>(claimedBy.size());
        // Null becomes "", the marker the screen reads as an open cell.
        for (String owner : claimedBy) list.add(owner == null ? "" : owner);
        return list;
    }

    /** Opens the card screen for one player. */
    public void openFor(ModeContext ctx, class_3222 player) {
        ModNetworking
                .sendBingoCard(player, cardStacks(), owners(), playerNames(ctx), true);
    }

    /** Chat rendering of the card: open cells take their tier's colour,
     *  claimed ones are greyed and struck through. */
    public List<class_2561> renderCard() {
        List<class_2561> lines = new ArrayList<>(SIZE);
        for (int row = 0; row < SIZE; row++) {
            class_5250 line = class_2561.method_43473();
            for (int col = 0; col < SIZE; col++) {
                int cell = row * SIZE + col;
                if (col > 0) line.method_10852(
                        class_2561.method_43470(" | ")
                                .method_27692(class_124.field_1063));
                String owner = claimedBy.get(cell);
                class_5250 name = card.get(cell).method_7848().method_27661();
                line.method_10852(owner == null
                        ? name.method_27692(tierOf(card.get(cell)).chatColor())
                        : name.method_27695(class_124.field_1063,
                                class_124.field_1055));
            }
            lines.add(line);
        }
        return lines;
    }

    /**
     * Unlike ownerOf, this has no range check and throws when the cell is out of range or no card
     * exists.
     */
    public class_1792 itemAt(int cell) { return card.get(cell); }

    public boolean hasCard() { return !card.isEmpty(); }

    /** Who holds a cell right now, if anyone. */
    @Nullable
    public String ownerOf(int cell) {
        // Returns null both for an open cell and for an index outside the card.
        return cell >= 0 && cell < claimedBy.size() ? claimedBy.get(cell) : null;
    }

    public boolean isWaived(class_3222 player, int cell) {
        Set<Integer> waived = headStart.get(player.method_5667());
        return waived != null && waived.contains(cell);
    }

    /** Whether the player has the bingo card in its slot. */
    public boolean holdsCard(class_3222 player) {
        // Only the card slot is checked; a card anywhere else does not count.
        return isCard(player.method_31548().method_5438(CARD_SLOT));
    }
}
