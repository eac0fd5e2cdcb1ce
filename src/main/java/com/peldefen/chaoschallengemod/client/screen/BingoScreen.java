package com.peldefen.chaoschallengemod.client.screen;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.modes.SurvivalBingoMode;
import com.peldefen.chaoschallengemod.challenge.util.BingoTier;
import com.peldefen.chaoschallengemod.client.ClientBingoState;
import com.peldefen.chaoschallengemod.client.ClientDraw;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1068;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_7532;

/**
 * The bingo board, centred in the window, with a panel for each other player on
 * alternating sides of it. Clicking a cell claims it; the server validates
 * everything.
 */
@Environment(EnvType.CLIENT)
public final class BingoScreen extends class_437 implements ChaosScreen {

    /**
     * The board is GRID × GRID cells numbered 0 to 24 row by row, so cell i sits in column i %
     * GRID and row i / GRID. Every loop below depends on this.
     */
    private static final int GRID = 5;

    private static final int CELL = 30;
    private static final int GAP = 3;
    private static final int BOARD = GRID * CELL + (GRID - 1) * GAP;       // 162
    private static final int HEADER_H = 22;
    private static final int NUM_W = 14;                // row numbers sit left of the board

    /** Columns on either side of the board, and the gap between. */
    private static final int PANEL_W = 56;
    private static final int PANEL_GAP = 10;

    private static final int MINI_CELL = 8;             // the mini board inside a panel
    private static final int MINI_GAP = 1;
    private static final int MINI_BOARD = GRID * MINI_CELL + (GRID - 1) * MINI_GAP; // 44
    /**
     * This is the vertical step between panels in one column. Three per side span 3 × 69 = 207 px
     * from contentTop, roughly the card's height down to the legend (22 + 162 + 22 = 206).
     */
    private static final int ENTRY_H = 69;
    private static final int ENTRIES_PER_SIDE = 3;      // per side

    /** Both panel columns, the row numbers and the board. */
    private static final int TOTAL_W = PANEL_W + PANEL_GAP + NUM_W + BOARD + PANEL_GAP + PANEL_W; // 308

    /** The whole card is centred on the middle of the window. */
    private int originX() {
        // This goes negative when the window is narrower than 308 px, and the card then runs off
        // the left edge.
        return (this.field_22789 - TOTAL_W) / 2;
    }

    /** Top of the header row, with header and board centred vertically. */
    private int contentTop() {
        int card = HEADER_H + BOARD;
        // Only the header and the board are centred; the progress line above and the legend below
        // are not counted. The extra 4 px nudges everything down. For example, a height of 240
        // gives (240 − 184) / 2 + 4 = 32.
        return (this.field_22790 - card) / 2 + 4;
    }

    private static final int CARD_BG = 0xF0241C38;      // the card panel behind everything
    private static final int CARD_EDGE = 0xFFF0C040;
    private static final int CELL_FREE = 0xFFF2E6CC;    // a free slot
    /** A bottom strip on each cell shows the rarity tier. */
    private static final int TIER_BAR = 4;
    /** Room under the board for the rarity legend. */
    private static final int LEGEND_H = 22;
    private static final int CELL_EDGE = 0xFF6B5B44;
    private static final int CELL_NUMBER = 0xFF6B5B44;
    private static final int CLAIMED_VEIL = 0x55000000;
    private static final int PANEL_BG = 0x40FFFFFF;

    /** A distinct letter colour for each column, like the physical card. */
    private static final int[] HEADER_COLORS = {
            0xFFE0503C, 0xFFE08A2C, 0xFF48C05A, 0xFF3C8CE0, 0xFFB45AE0
    };

    /**
     * This array and HEADER_COLORS are both indexed by column, so each needs GRID entries.
     */
    private static final String[] HEADER_LETTERS = {"B", "I", "N", "G", "O"};

    public BingoScreen() {
        super(class_2561.method_43471(ChaosConstants.guiKey("bingo.title")));
    }

    /** The board's left and top edges, in screen pixels. */
    private int boardX() {
        return originX() + PANEL_W + PANEL_GAP + NUM_W;
    }

    private int boardY() {
        return contentTop() + HEADER_H;
    }

    /** The Done button sits below the legend, but never off the bottom of the window. */
    @Override
    protected void method_25426() {
        // The button goes 6 px below the legend. Math.min keeps its 20 px height plus a 6 px
        // margin inside the window, so on short windows it can overlap the board or the legend.
        int bottom = boardY() + BOARD + LEGEND_H + 6;
        this.method_37063(class_4185.method_46430(class_5244.field_24334, b -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 100, Math.min(bottom, this.field_22790 - 26), 200, 20)
                .method_46431());
    }

    /** Clicking a cell asks the server to claim it. */
    @Override
    public boolean method_25402(double mx, double my, int button) {
        // cellAt covers all 25 slots whatever the item count, so a click on an undrawn slot is
        // still sent.
        int cell = cellAt(mx, my);
        if (cell >= 0) {
            // No local check of the current holder is made here; the request goes out for claimed
            // cells too.
            ClientNetworking.claimBingoCell(cell);
            return true;
        }
        return super.method_25402(mx, my, button);
    }

    /** Which cell sits under (mx, my), or -1. */
    private int cellAt(double mx, double my) {
        for (int i = 0; i < GRID * GRID; i++) {
            int x = boardX() + (i % GRID) * (CELL + GAP);
            int y = boardY() + (i / GRID) * (CELL + GAP);
            // The bounds are half-open, so clicks in the 3 px gaps hit no cell and fall through to
            // super.
            if (mx >= x && mx < x + CELL && my >= y && my < y + CELL) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float partial) {
        super.method_25394(g, mx, my, partial);

        List<class_1799> items = ClientBingoState.items();
        // With no items, only this message is drawn; the card, panels and legend are all skipped.
        if (items.isEmpty()) {
            g.method_27534(this.field_22793,
                    class_2561.method_43471(ChaosConstants.guiKey("bingo.gone"))
                            .method_27692(class_124.field_1080),
                    this.field_22789 / 2, this.field_22790 / 2, 0xFFAAAAAA);
            return;
        }

        // Order matters: the card is painted first as the background, and the tooltip last so
        // nothing covers it.
        drawCardPanel(g);
        drawHeader(g);
        drawRowNumbers(g);
        drawBoard(g, items, mx, my);
        drawPlayerPanels(g);
        drawTierLegend(g);
        drawTooltip(g, items, mx, my);
    }

    /** Colour swatch + tier name for every tier, centred under the board. */
    private void drawTierLegend(class_332 g) {
        int y = boardY() + BOARD + 7;

        int width = 0;
        for (BingoTier tier : BingoTier.values()) {
            // Each entry is a 6 px swatch plus 3 px space (9), the label, and a 12 px gap. This
            // must match the advance in the drawing loop. The trailing 12 after the last entry is
            // included, so the row sits 6 px left of true centre.
            width += 9
                    + this.field_22793.method_27525(class_2561.method_43471(ChaosConstants.guiKey(
                    "bingo.tier." + tier.name().toLowerCase(Locale.ROOT)))) + 12;
        }
        // If the legend is wider than the board, this starts left of the board's edge.
        int x = boardX() + (BOARD - width) / 2;

        for (BingoTier tier : BingoTier.values()) {
            g.method_25294(x, y + 1, x + 6, y + 7, tier.tint());
            class_2561 label = class_2561.method_43471(
                    ChaosConstants.guiKey("bingo.tier." + tier.name().toLowerCase(Locale.ROOT)));
            g.method_51439(this.field_22793, label, x + 9, y, 0xFFD8D8D8, false);
            x += 9 + this.field_22793.method_27525(label) + 12;
        }
    }

    private void drawCardPanel(class_332 g) {
        int x = originX() - 8;
        // The 20 px above the header holds the progress line drawn at y + 6.
        int y = contentTop() - 20;                      // make room for the progress line
        int right = originX() + TOTAL_W + 8;
        // The card ends at the legend, so the Done button below sits outside it.
        int bottom = boardY() + BOARD + LEGEND_H;

        g.method_25294(x, y, right, bottom, CARD_BG);
        g.method_49601(x, y, right - x, bottom - y, CARD_EDGE);

        // Claimed cells against the size of the board.
        int owned = ClientBingoState.claimedCount();
        int total = ClientBingoState.items().size();
        g.method_27534(this.field_22793,
                class_2561.method_43469(ChaosConstants.guiKey("bingo.progress"), owned, total)
                        .method_27692(class_124.field_1080),
                this.field_22789 / 2, y + 6, 0xFFB0A8C0);
    }

    /** The B-I-N-G-O letters above their columns. */
    private void drawHeader(class_332 g) {
        int y = contentTop();
        for (int col = 0; col < GRID; col++) {
            int x = boardX() + col * (CELL + GAP);
            // The letter blocks are HEADER_H − 4 = 18 px tall, leaving a 4 px gap above the board.
            g.method_25294(x, y, x + CELL, y + HEADER_H - 4, HEADER_COLORS[col]);
            g.method_49601(x, y, CELL, HEADER_H - 4, CARD_EDGE);
            g.method_25300(this.field_22793, HEADER_LETTERS[col],
                    x + CELL / 2, y + 5, 0xFFFFFFFF);
        }
    }

    /** 1-5 down the side of the board. */
    private void drawRowNumbers(class_332 g) {
        for (int row = 0; row < GRID; row++) {
            // (30 − 9) / 2 + 1 = 11 centres a 9 px text line in the cell, nudged down by 1.
            int y = boardY() + row * (CELL + GAP) + (CELL - 9) / 2 + 1;
            // boardX − 8 centres the number in the 14 px column left of the board.
            g.method_25300(this.field_22793, String.valueOf(row + 1),
                    boardX() - NUM_W / 2 - 1, y, CARD_EDGE);
        }
    }

    private void drawBoard(class_332 g, List<class_1799> items, int mx, int my) {
        // Items beyond 25 are ignored. With fewer items, the trailing cells are simply not drawn.
        for (int i = 0; i < items.size() && i < GRID * GRID; i++) {
            int x = boardX() + (i % GRID) * (CELL + GAP);
            int y = boardY() + (i / GRID) * (CELL + GAP);

            String holder = ClientBingoState.ownerOf(i);
            // An empty string from ownerOf means unclaimed; the code relies on it never being
            // null.
            boolean claimed = !holder.isEmpty();

            // A claimed cell is filled with the holder's colour.
            g.method_25294(x, y, x + CELL, y + CELL,
                    claimed ? ClientBingoState.colorOf(holder) : CELL_FREE);
            g.method_49601(x, y, CELL, CELL, claimed ? CARD_EDGE : CELL_EDGE);

            // The cell number in the corner, like the physical card.
            g.method_51433(this.field_22793, String.valueOf(i + 1),
                    x + 2, y + 2, claimed ? 0xFF201830 : CELL_NUMBER, false);

            // The item itself, pushed down a touch to leave room for the corner number.
            class_1799 stack = items.get(i);
            // (30 − 16) / 2 + 2 = 9 puts the 16 px item at y + 9 to y + 25, just above the tier
            // strip at y + 25 to y + 29.
            g.method_51427(stack, x + (CELL - 16) / 2, y + (CELL - 16) / 2 + 2);
            if (claimed) {
                g.method_25294(x + 1, y + 1, x + CELL - 1, y + CELL - 1, CLAIMED_VEIL);
            }

            // Rarity tier strip, dimmed once the cell is claimed.
            int tint = SurvivalBingoMode.tierOf(stack.method_7909()).tint();
            g.method_25294(x + 1, y + CELL - TIER_BAR - 1, x + CELL - 1, y + CELL - 1,
                    claimed ? (tint & 0x00FFFFFF) | 0x70000000 : tint);

            if (hovering(mx, my, x, y, CELL, CELL)) {
                // The 1 px outline is drawn outside the cell, inside the 3 px gap.
                g.method_49601(x - 1, y - 1, CELL + 2, CELL + 2, 0xFFFFFFFF);
            }
        }
    }

    /**
     * Panels for the other players, alternating left and right of the board so the
     * board itself stays centred.
     */
    private void drawPlayerPanels(class_332 g) {
        // With no local player, me is empty, so no one is skipped as yourself.
        String me = this.field_22787 != null && this.field_22787.field_1724 != null
                ? this.field_22787.field_1724.method_7334().getName() : "";

        int index = 0;
        for (String player : ClientBingoState.players()) {
            if (player.equals(me)) {
                // Your own board is the big one.
                continue;
            }
            // At most six other players are shown; any beyond that are not drawn.
            if (index >= ENTRIES_PER_SIDE * 2) {
                break;
            }
            // Alternate sides so neither fills up before the other.
            boolean left = (index % 2) == 0;
            // The right column starts at originX + 252 and ends at 308, the right edge of TOTAL_W.
            int x = left
                    ? originX()
                    : originX() + PANEL_W + PANEL_GAP + NUM_W + BOARD + PANEL_GAP;
            // Indexes 0 and 1 share row 0, 2 and 3 row 1, and 4 and 5 row 2.
            int y = contentTop() + (index / 2) * ENTRY_H;
            drawPlayerPanel(g, player, x, y);
            index++;
        }
    }

    private void drawPlayerPanel(class_332 g, String player, int x, int y) {
        int color = ClientBingoState.colorOf(player);
        List<class_1799> items = ClientBingoState.items();

        class_7532.method_44443(g, skinOf(player), x, y, 12);
        g.method_51433(this.field_22793,
                this.field_22793.method_27523(player, PANEL_W - 16), x + 15, y + 2, color, false);

        // An inset of 6 centres the 44 px mini board in the 56 px panel.
        int bx = x + 6;
        int by = y + 15;

        // A backing behind the mini board.
        g.method_25294(bx - 2, by - 2, bx + MINI_BOARD + 2, by + MINI_BOARD + 2, PANEL_BG);

        for (int i = 0; i < GRID * GRID; i++) {
            int cx = bx + (i % GRID) * (MINI_CELL + MINI_GAP);
            int cy = by + (i / GRID) * (MINI_CELL + MINI_GAP);
            String holder = ClientBingoState.ownerOf(i);
            if (player.equals(holder)) {
                g.method_25294(cx, cy, cx + MINI_CELL, cy + MINI_CELL, color);
            } else {
                g.method_25294(cx, cy, cx + MINI_CELL, cy + MINI_CELL, 0x40000000);
            }
            // The item at half scale, so each mini cell shows which one it is.
            if (i < items.size()) {
                ClientDraw.smallItem(g, items.get(i), cx, cy, 0.5f);
            }
            // Cells held by someone else are darkened.
            if (!holder.isEmpty() && !player.equals(holder)) {
                // This is drawn after the item so other players' cells are dimmed over it, while
                // this player's cells keep their colour under the item.
                g.method_25294(cx, cy, cx + MINI_CELL, cy + MINI_CELL, 0x99000000);
            }
        }

        // How many cells this player holds.
        int owned = ClientBingoState.cellsOf(player).size();
        // x + 28 is the horizontal centre of the 56 px panel.
        g.method_25300(this.field_22793, String.valueOf(owned), x + 28, by + MINI_BOARD + 3, color);
    }

    private void drawTooltip(class_332 g, List<class_1799> items, int mx, int my) {
        // The bounds mirror drawBoard. Only the first hovered cell gets a tooltip, then the method
        // returns.
        for (int i = 0; i < items.size() && i < GRID * GRID; i++) {
            int x = boardX() + (i % GRID) * (CELL + GAP);
            int y = boardY() + (i / GRID) * (CELL + GAP);
            if (!hovering(mx, my, x, y, CELL, CELL)) {
                continue;
            }
            String holder = ClientBingoState.ownerOf(i);
            List<class_2561> lines = new ArrayList<>();
            lines.add(items.get(i).method_7964());
            lines.add(holder.isEmpty()
                    ? class_2561.method_43471(ChaosConstants.guiKey("bingo.free"))
                    .method_27692(class_124.field_1063)
                    : class_2561.method_43469(ChaosConstants.guiKey("bingo.claimed_by"), holder)
                    .method_27692(class_124.field_1060));
            g.method_51434(this.field_22793, lines, mx, my);
            return;
        }
    }

    /** The player's skin from the tab list, or the default skin if they're not in it. */
    private class_2960 skinOf(String name) {
        class_634 connection = field_22787 == null
                ? null : field_22787.method_1562();
        class_640 info = connection == null ? null : connection.method_2874(name);
        return info != null ? info.method_52810().comp_1626()
                : class_1068.method_4649();
    }

    private static boolean hovering(int mx, int my, int x, int y, int w, int h) {
        // The bounds are half-open, matching cellAt.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /** Does not pause the game. */
    @Override
    public boolean method_25421() {
        return false;
    }
}
