package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.BingoTier;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SurvivalBingoMode extends AbstractChallengeMode {
    private static final int SIZE = 5;
    private static final int CELLS = SIZE * SIZE;
    private static final int SCAN_EVERY = 10;
    /** Hotbar slot of the card (the rightmost). */
    private static final int CARD_SLOT = 8;
    /** The same slot, counted one-based. */
    private static final int CARD_SLOT_HUMAN = CARD_SLOT + 1;
    /** NBT marker tagging a stack as a bingo card. */
    private static final String CARD_MARKER = "ChaosBingoCard";

    /** Difficulty pools the card is drawn from. */
    private static final List<net.minecraft.class_1792> EASY = List.of(
            net.minecraft.class_1802.field_8583, net.minecraft.class_1802.field_20412,
            net.minecraft.class_1802.field_8831, net.minecraft.class_1802.field_8858,
            net.minecraft.class_1802.field_8600, net.minecraft.class_1802.field_8279,
            net.minecraft.class_1802.field_8317, net.minecraft.class_1802.field_8713,
            net.minecraft.class_1802.field_8465, net.minecraft.class_1802.field_8810);
    private static final List<net.minecraft.class_1792> MEDIUM = List.of(
            net.minecraft.class_1802.field_8620, net.minecraft.class_1802.field_8550,
            net.minecraft.class_1802.field_8606, net.minecraft.class_1802.field_8276,
            net.minecraft.class_1802.field_8054, net.minecraft.class_1802.field_8745,
            net.minecraft.class_1802.field_8803, net.minecraft.class_1802.field_17518,
            net.minecraft.class_1802.field_8696, net.minecraft.class_1802.field_17532,
            net.minecraft.class_1802.field_8725, net.minecraft.class_1802.field_8759,
            net.minecraft.class_1802.field_17531, net.minecraft.class_1802.field_17520);
    private static final List<net.minecraft.class_1792> HARD = List.of(
            net.minecraft.class_1802.field_8477, net.minecraft.class_1802.field_8695,
            net.minecraft.class_1802.field_8281, net.minecraft.class_1802.field_8634,
            net.minecraft.class_1802.field_8894, net.minecraft.class_1802.field_8777,
            net.minecraft.class_1802.field_8687, net.minecraft.class_1802.field_27063);

    /** The difficulty an item sits at in the table. Anything unlisted is
     *  medium. */
    public static BingoTier tierOf(net.minecraft.class_1792 item) {
        if (EASY.contains(item)) return BingoTier.EASY;
        if (HARD.contains(item)) return BingoTier.HARD;
        return BingoTier.MEDIUM;
    }

    /** The climbing fanfare — three lit-firework bursts, rising in pitch. */
    private static final float[] FANFARE_PITCHES = {1.0F, 1.26F, 1.5F};
    private static final int BURST_GAP_TICKS = 6;

    private static final int FIREWORK_GOLD = 0xF9C22B;
    private static final int FIREWORK_WHITE = 0xF0F0F0;

    /** The 25 item kinds in grid order, row-major. */
    private final List<net.minecraft.class_1792> card = new ArrayList<>();
    /** Parallel to {@link #card}: the player name that holds the cell, or null. */
    private final List<String> claimedBy = new ArrayList<>();
    /** Line IDs already celebrated (see {@link #lineIndex}). */
    private final List<Integer> completedLines = new ArrayList<>();

    private final List<Celebration> celebrations = new ArrayList<>();

    /**
     * Per-player head start: open cells whose item the player was already
     * holding when the round began or when they joined. Those cells can't
     * be claimed while the item is still held; {@link #releaseWaivers}
     * drops a cell once its item has left the inventory.
     */
    private final Map<java.util.UUID, java.util.Set<Integer>> headStart = new HashMap<>();

    private int tick;

    public SurvivalBingoMode() {
        super("survival_bingo", ModeCategory.MULTIPLAYER);
    }

    @Override public net.minecraft.class_1799 icon() { return new net.minecraft.class_1799(net.minecraft.class_1802.field_8895); }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.good("cells"), MatchStat.good("lines"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        buildCard(ctx);
        ctx.broadcastChat(net.minecraft.class_2561
                .method_43469(translationKey("started"), CARD_SLOT_HUMAN)
                .method_27692(net.minecraft.class_124.field_1065));
        for (net.minecraft.class_3222 player : ctx.participants()) {
            enforceCard(player);
            snapshot(player);
        }
        broadcast(ctx, true);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        for (net.minecraft.class_3222 player : ctx.players()) removeCards(player);
        card.clear();
        claimedBy.clear();
        completedLines.clear();
        celebrations.clear();
        headStart.clear();
        // Clear every client's card screen.
        for (net.minecraft.class_3222 player : ctx.players()) {
            com.peldefen.chaoschallengemod.network.ModNetworking
                    .sendBingoCard(player, List.of(), List.of(), List.of(), false);
        }
    }

    @Override
    public void onPlayerJoin(ModeContext ctx, net.minecraft.class_3222 player) {
        if (card.isEmpty()) return;   // mode off, or round not started
        enforceCard(player);
        snapshot(player);
        // No auto-open on join; the card is always one hotbar slot away.
        com.peldefen.chaoschallengemod.network.ModNetworking
                .sendBingoCard(player, cardStacks(), owners(), playerNames(ctx), false);
    }

    // --- the card item -------------------------------------------------------

    /** A fresh bingo card: the mode's own item, named, carrying the marker. */
    private net.minecraft.class_1799 createCard() {
        net.minecraft.class_1799 stack = new net.minecraft.class_1799(net.minecraft.class_1802.field_8529);
        net.minecraft.class_2487 tag = new net.minecraft.class_2487();
        tag.method_10556(CARD_MARKER, true);
        stack.method_57379(net.minecraft.class_9334.field_49628,
                net.minecraft.class_9279.method_57456(tag));
        stack.method_57379(net.minecraft.class_9334.field_49631, net.minecraft.class_2561
                .method_43471(translationKey("card_item"))
                .method_27692(net.minecraft.class_124.field_1065));
        stack.method_57379(net.minecraft.class_9334.field_49632,
                new net.minecraft.class_9290(List.of(net.minecraft.class_2561
                        .method_43471(translationKey("card_hint"))
                        .method_27692(net.minecraft.class_124.field_1080))));
        return stack;
    }

    /** Whether the stack carries the bingo card marker. */
    private static boolean isCard(net.minecraft.class_1799 stack) {
        net.minecraft.class_9279 data = stack.method_57824(
                net.minecraft.class_9334.field_49628);
        return data != null && data.method_57450(CARD_MARKER);
    }

    private void enforceCard(net.minecraft.class_3222 player) {
        net.minecraft.class_1661 inventory = player.method_31548();
        boolean changed = false;
        // Cards outside the card slot are removed.
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (i == CARD_SLOT) continue;
            if (isCard(inventory.method_5438(i))) {
                inventory.method_5447(i, net.minecraft.class_1799.field_8037);
                changed = true;
            }
        }
        // Restore the card in its slot, moving whatever was there.
        if (!isCard(inventory.method_5438(CARD_SLOT))) {
            net.minecraft.class_1799 displaced =
                    inventory.method_5438(CARD_SLOT).method_7972();
            inventory.method_5447(CARD_SLOT, createCard());
            if (!displaced.method_7960() && !inventory.method_7394(displaced)) {
                player.method_7328(displaced, false);   // no room left: drop it
            }
            changed = true;
        }
        if (changed) {
            inventory.method_5431();
            player.field_7512.method_7623();
        }
    }

    /** Round over: remove every card from the inventory. */
    private void removeCards(net.minecraft.class_3222 player) {
        net.minecraft.class_1661 inventory = player.method_31548();
        boolean changed = false;
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (isCard(inventory.method_5438(i))) {
                inventory.method_5447(i, net.minecraft.class_1799.field_8037);
                changed = true;
            }
        }
        if (changed) {
            inventory.method_5431();
            player.field_7512.method_7623();
        }
    }

    @Override
    public boolean onItemUsed(ModeContext ctx, net.minecraft.class_3222 player,
            net.minecraft.class_1268 hand, net.minecraft.class_1799 stack) {
        if (card.isEmpty() || !isCard(stack)) return false;
        com.peldefen.chaoschallengemod.network.ModNetworking
                .sendBingoCard(player, cardStacks(), owners(), playerNames(ctx), true);
        // Resync the player's open screen handler.
        player.field_7512.method_34252();
        return true;
    }

    @Override
    public boolean onItemDropped(ModeContext ctx, net.minecraft.class_3222 player,
            net.minecraft.class_1799 stack) {
        // The card does not leave its player; everything else drops normally.
        return !isCard(stack);
    }

    // --- the card ------------------------------------------------------------

    /** 10 easy + 10 medium + 5 hard, shuffled with a seed from the context's random. */
    private void buildCard(ModeContext ctx) {
        card.clear();
        claimedBy.clear();
        completedLines.clear();
        celebrations.clear();

        List<net.minecraft.class_1792> pool = new ArrayList<>();
        pool.addAll(pick(ctx, EASY, 10));
        pool.addAll(pick(ctx, MEDIUM, 10));
        pool.addAll(pick(ctx, HARD, 5));
        Collections.shuffle(pool, new java.util.Random(ctx.random().method_43055()));
        card.addAll(pool.subList(0, CELLS));
        for (int i = 0; i < CELLS; i++) claimedBy.add(null);
    }

    /** Records the open cells whose item the player already holds; those
     *  stay waived until the item leaves the inventory. */
    private void snapshot(net.minecraft.class_3222 player) {
        java.util.Set<Integer> already = new java.util.HashSet<>();
        for (int i = 0; i < CELLS; i++) {
            if (claimedBy.get(i) != null) continue;
            if (holds(player, i)) already.add(i);
        }
        if (already.isEmpty()) {
            headStart.remove(player.method_5667());   // don't carry last round's waivers in
            return;
        }
        headStart.put(player.method_5667(), already);
        player.method_7353(net.minecraft.class_2561
                .method_43469(translationKey("head_start"), already.size())
                .method_27692(net.minecraft.class_124.field_1054), false);
    }

    /** Whether the player's inventory contains the cell's item. */
    private boolean holds(net.minecraft.class_3222 player, int cell) {
        return player.method_31548().method_7379(new net.minecraft.class_1799(card.get(cell)));
    }

    private static List<net.minecraft.class_1792> pick(ModeContext ctx,
            List<net.minecraft.class_1792> from, int count) {
        List<net.minecraft.class_1792> copy = new ArrayList<>(from);
        Collections.shuffle(copy, new java.util.Random(ctx.random().method_43055()));
        return copy.subList(0, Math.min(count, copy.size()));
    }

    // --- the scan ------------------------------------------------------------

    @Override
    public void onServerTick(ModeContext ctx) {
        if (!celebrations.isEmpty()) runCelebrations(ctx);
        if (card.isEmpty() || ++tick % SCAN_EVERY != 0) return;
        for (net.minecraft.class_3222 player : ctx.participants()) {
            enforceCard(player);
            releaseWaivers(player);
        }
    }

    /** A waived cell whose item has left the inventory is waived no more:
     *  claiming it is a normal square from here on. */
    private void releaseWaivers(net.minecraft.class_3222 player) {
        java.util.Set<Integer> waived = headStart.get(player.method_5667());
        if (waived == null) return;
        waived.removeIf(cell -> !holds(player, cell));
    }

    /**
     * Claims a cell for the player if it is open, its item is held and it
     * isn't waived as a head start.
     *
     * @return {@code true} only when the claim was accepted.
     */
    public boolean claim(ModeContext ctx, net.minecraft.class_3222 player, int cell) {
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
        java.util.Set<Integer> waived = headStart.get(player.method_5667());
        if (waived != null && waived.contains(cell)) {
            reject(player, "head_start_cell");
            return false;
        }
        claimedBy.set(cell, player.method_7334().getName());
        count(ctx, player, "cells", 1);
        sparkle(player, owned(player));
        // Everyone hears the square being taken.
        ding(ctx);
        com.peldefen.chaoschallengemod.challenge.util.ModeFeedback.banner(ctx,
                net.minecraft.class_2561.method_43469(translationKey("claimed"), player.method_5476(),
                        card.get(cell).method_7848())
                        .method_27692(net.minecraft.class_124.field_1060),
                net.minecraft.class_2561.method_43473(), new net.minecraft.class_1799(card.get(cell)),
                StatusColor.GREEN);
        checkLines(ctx, player);
        broadcast(ctx, false);   // keep every grid in sync without opening it
        return true;
    }

    /** The little ding of a claim — for everyone, the claimer included. */
    private static void ding(ModeContext ctx) {
        for (net.minecraft.class_3222 listener : ctx.players()) {
            listener.method_17356(net.minecraft.class_3417.field_14725.comp_349(),
                    net.minecraft.class_3419.field_15250, 0.7F, 1.4F);
        }
    }

    private int owned(net.minecraft.class_3222 player) {
        String name = player.method_7334().getName();
        int mine = 0;
        for (int i = 0; i < CELLS; i++) if (name.equals(claimedBy.get(i))) mine++;
        return mine;
    }

    /** A claimed square — sparkles around you and a sound whose pitch
     *  climbs with how many cells you hold. */
    private static void sparkle(net.minecraft.class_3222 player, int owned) {
        net.minecraft.class_3218 level = player.method_51469();
        level.method_14199(net.minecraft.class_2398.field_11211, player.method_23317(),
                player.method_23318() + 1.2, player.method_23321(),
                18, 0.5, 0.6, 0.5, 0.02);
        level.method_14199(net.minecraft.class_2398.field_11207, player.method_23317(),
                player.method_23318() + 1.0, player.method_23321(),
                8, 0.3, 0.5, 0.3, 0.03);
        float pitch = Math.min(1.0F + owned * 0.06F, 2.0F);
        level.method_43128(null, player.method_23317(), player.method_23318(),
                player.method_23321(), net.minecraft.class_3417.field_26980,
                net.minecraft.class_3419.field_15248, 0.9F, pitch);
    }

    /** A particle ring around the player, wider with each fanfare burst. */
    private static void crown(net.minecraft.class_3222 player, int burst) {
        net.minecraft.class_3218 level = player.method_51469();
        double radius = 1.0 + burst * 0.7;
        for (int i = 0; i < 24; i++) {
            double angle = i * Math.PI * 2 / 24;
            level.method_14199(net.minecraft.class_2398.field_11220,
                    player.method_23317() + Math.cos(angle) * radius,
                    player.method_23318() + 0.2,
                    player.method_23321() + Math.sin(angle) * radius,
                    2, 0, 0.1, 0, 0.01);
        }
    }

    private void reject(net.minecraft.class_3222 player, String reason) {
        com.peldefen.chaoschallengemod.challenge.util.ModeFeedback.punish(player,
                net.minecraft.class_2561.method_43471(translationKey(reason))
                        .method_27692(net.minecraft.class_124.field_1061));
    }

    // --- lines ---------------------------------------------------------------

    private void checkLines(ModeContext ctx, net.minecraft.class_3222 player) {
        for (int i = 0; i < SIZE; i++) {
            checkLine(ctx, player, lineIndex("row", i), rowCells(i));
            checkLine(ctx, player, lineIndex("col", i), columnCells(i));
        }
        checkLine(ctx, player, lineIndex("diag", 0), diagonalCells(true));
        checkLine(ctx, player, lineIndex("diag", 1), diagonalCells(false));
    }

    private void checkLine(ModeContext ctx, net.minecraft.class_3222 player,
            int lineId, List<Integer> cells) {
        if (completedLines.contains(lineId)) return;
        String owner = player.method_7334().getName();
        for (int cell : cells) if (!owner.equals(claimedBy.get(cell))) return;

        completedLines.add(lineId);
        count(ctx, player, "lines", 1);
        // The fanfare is spread over ticks by runCelebrations.
        celebrations.add(new Celebration(player.method_5667()));
        player.method_6092(new net.minecraft.class_1293(
                net.minecraft.class_1294.field_5910, Integer.MAX_VALUE, 0, false, false, true));
        player.method_6092(new net.minecraft.class_1293(
                net.minecraft.class_1294.field_5914, Integer.MAX_VALUE, 0, false, false, true));

        com.peldefen.chaoschallengemod.challenge.util.ModeFeedback.banner(ctx,
                net.minecraft.class_2561.method_43469(translationKey("line"), player.method_5476())
                        .method_27695(net.minecraft.class_124.field_1065,
                                net.minecraft.class_124.field_1067),
                net.minecraft.class_2561.method_43473(), icon(), StatusColor.YELLOW);
    }

    /** A pending fanfare for a completed line. */
    private static final class Celebration {
        private final java.util.UUID player;
        private int left = FANFARE_PITCHES.length;
        private int ticksToNext = 1;   // first burst now

        Celebration(java.util.UUID player) { this.player = player; }
    }

    /** Walks the fanfares: one burst + one tone per ring of the climb. */
    private void runCelebrations(ModeContext ctx) {
        celebrations.removeIf(celebration -> {
            if (--celebration.ticksToNext > 0) return false;
            net.minecraft.class_3222 player = ctx.server().method_3760()
                    .method_14602(celebration.player);
            if (player == null) return true;             // player left
            int burst = FANFARE_PITCHES.length - celebration.left;
            launchFirework(player);
            crown(player, burst);
            player.method_51469().method_43128(null,
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    net.minecraft.class_3417.field_14793.comp_349(),
                    net.minecraft.class_3419.field_15248, 1.0F,
                    FANFARE_PITCHES[Math.min(burst, FANFARE_PITCHES.length - 1)]);
            celebration.ticksToNext = BURST_GAP_TICKS;
            return --celebration.left <= 0;
        });
    }

    /** A lit rocket in gold and white, launched just above the player. */
    private static void launchFirework(net.minecraft.class_3222 player) {
        net.minecraft.class_1799 rocket = new net.minecraft.class_1799(net.minecraft.class_1802.field_8639);
        rocket.method_57379(net.minecraft.class_9334.field_49616,
                new net.minecraft.class_9284(1,     // flight duration
                        List.of(new net.minecraft.class_9283(
                                net.minecraft.class_9283.class_1782.field_7977,
                                it.unimi.dsi.fastutil.ints.IntList.of(FIREWORK_GOLD, FIREWORK_WHITE),
                                it.unimi.dsi.fastutil.ints.IntList.of(FIREWORK_GOLD),
                                true, true))));
        player.method_51469().method_8649(new net.minecraft.class_1671(
                player.method_51469(), player.method_23317(),
                player.method_23318() + 1.0, player.method_23321(), rocket));
    }

    /** An id for a line, built from its kind and its index. */
    private static int lineIndex(String kind, int i) {
        return kind.hashCode() * 31 + i;
    }

    private static List<Integer> rowCells(int row) {
        List<Integer> cells = new ArrayList<>(SIZE);
        for (int c = 0; c < SIZE; c++) cells.add(row * SIZE + c);
        return cells;
    }

    private static List<Integer> columnCells(int col) {
        List<Integer> cells = new ArrayList<>(SIZE);
        for (int r = 0; r < SIZE; r++) cells.add(r * SIZE + col);
        return cells;
    }

    private static List<Integer> diagonalCells(boolean topLeftToBottomRight) {
        List<Integer> cells = new ArrayList<>(SIZE);
        for (int i = 0; i < SIZE; i++) {
            cells.add(topLeftToBottomRight ? i * SIZE + i : i * SIZE + (SIZE - 1 - i));
        }
        return cells;
    }

    // --- the card screen -----------------------------------------------------

    /** Sync the card to every player. */
    private void broadcast(ModeContext ctx, boolean open) {
        List<net.minecraft.class_1799> stacks = cardStacks();
        List<String> owners = owners();
        List<String> names = playerNames(ctx);
        for (net.minecraft.class_3222 player : ctx.players()) {
            com.peldefen.chaoschallengemod.network.ModNetworking
                    .sendBingoCard(player, stacks, owners, names, open);
        }
    }

    /** The roster: who is playing, plus any name that holds a square but
     *  is no longer among the participants. */
    private List<String> playerNames(ModeContext ctx) {
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (net.minecraft.class_3222 player : ctx.participants()) {
            names.add(player.method_7334().getName());
        }
        for (String owner : claimedBy) {
            if (owner != null) names.add(owner);
        }
        return List.copyOf(names);
    }

    /** The card as the screen draws it. */
    public List<net.minecraft.class_1799> cardStacks() {
        List<net.minecraft.class_1799> stacks = new ArrayList<>(card.size());
        for (net.minecraft.class_1792 item : card) stacks.add(new net.minecraft.class_1799(item));
        return stacks;
    }

    /** Parallel to {@link #cardStacks}: the holder of each cell ("" = open). */
    public List<String> owners() {
        List<String> list = new ArrayList<>(claimedBy.size());
        for (String owner : claimedBy) list.add(owner == null ? "" : owner);
        return list;
    }

    /** Opens the card screen for one player. */
    public void openFor(ModeContext ctx, net.minecraft.class_3222 player) {
        com.peldefen.chaoschallengemod.network.ModNetworking
                .sendBingoCard(player, cardStacks(), owners(), playerNames(ctx), true);
    }

    /** Chat rendering of the card: open cells take their tier's colour,
     *  claimed ones are greyed and struck through. */
    public List<net.minecraft.class_2561> renderCard() {
        List<net.minecraft.class_2561> lines = new ArrayList<>(SIZE);
        for (int row = 0; row < SIZE; row++) {
            net.minecraft.class_5250 line = net.minecraft.class_2561.method_43473();
            for (int col = 0; col < SIZE; col++) {
                int cell = row * SIZE + col;
                if (col > 0) line.method_10852(
                        net.minecraft.class_2561.method_43470(" | ")
                                .method_27692(net.minecraft.class_124.field_1063));
                String owner = claimedBy.get(cell);
                net.minecraft.class_5250 name = card.get(cell).method_7848().method_27661();
                line.method_10852(owner == null
                        ? name.method_27692(tierOf(card.get(cell)).chatColor())
                        : name.method_27695(net.minecraft.class_124.field_1063,
                                net.minecraft.class_124.field_1055));
            }
            lines.add(line);
        }
        return lines;
    }

    public net.minecraft.class_1792 itemAt(int cell) { return card.get(cell); }

    public boolean hasCard() { return !card.isEmpty(); }

    /** Who holds a cell right now, if anyone. */
    @org.jetbrains.annotations.Nullable
    public String ownerOf(int cell) {
        return cell >= 0 && cell < claimedBy.size() ? claimedBy.get(cell) : null;
    }

    public boolean isWaived(net.minecraft.class_3222 player, int cell) {
        java.util.Set<Integer> waived = headStart.get(player.method_5667());
        return waived != null && waived.contains(cell);
    }

    /** Whether the player has the bingo card in its slot. */
    public boolean holdsCard(net.minecraft.class_3222 player) {
        return isCard(player.method_31548().method_5438(CARD_SLOT));
    }
}
