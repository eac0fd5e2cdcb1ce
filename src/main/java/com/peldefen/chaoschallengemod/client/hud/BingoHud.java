/*
 * Draws the 5x5 bingo card on the right edge of the HUD every frame, centred vertically under a
 * header of coloured BINGO letters. It draws only while a player exists and ClientBingoState has a
 * card, and not while the flag in field_1842 is set or BingoScreen is open. Each cell's fill comes
 * from its owner in ClientBingoState: free, the local player, or a rival in that rival's colour.
 * The cell's item is drawn over the fill and then dimmed once the cell is taken.
 */
package com.peldefen.chaoschallengemod.client.hud;

import com.peldefen.chaoschallengemod.client.ClientBingoState;
import com.peldefen.chaoschallengemod.client.ClientDraw;
import com.peldefen.chaoschallengemod.client.screen.BingoScreen;

import dev.architectury.event.events.client.ClientGuiEvent;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** HUD con el cartón siempre visible; las celdas del rival se pintan de su color. */
@Environment(EnvType.CLIENT)
public final class BingoHud {

    private static final int GRID = 5;
    private static final int CELL = 10;
    private static final int GAP = 1;
    /**
     * Five cells and four gaps with no trailing gap: 5 * (10 + 1) - 1 = 54 pixels.
     */
    private static final int BOARD = GRID * (CELL + GAP) - GAP;
    private static final int MARGIN = 4;
    private static final int TITLE_H = 10;

    private static final int BACKDROP = 0x90101020;
    private static final int MINE = 0xFF48C05A;
    private static final int THEIRS = 0x70FFFFFF;
    private static final int FREE = 0x50000000;

    private static final String[] LETTERS = {"B", "I", "N", "G", "O"};
    private static final int[] LETTER_COLORS = {0xFFE0503C, 0xFFE08A2C, 0xFF48C05A, 0xFF3C8CE0, 0xFFB45AE0};

    private BingoHud() {
    }

    public static void register() {
        ClientGuiEvent.RENDER_HUD.register((graphics, delta) -> render(graphics));
    }

    private static void render(class_332 graphics) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1724 == null || !ClientBingoState.hasCard()) {
            return;
        }
        if (minecraft.field_1690.field_1842 || minecraft.field_1755 instanceof BingoScreen) {
            return;
        }

        // Ownership is matched by profile name, so a cell counts as mine only when its owner
        // string equals this name exactly.
        String me = minecraft.field_1724.method_7334().getName();
        // On a 427-pixel-wide screen, left = 427 - 4 - 54 = 369. The header plus the board is 64
        // pixels tall, so top sits 32 pixels above the vertical centre.
        int left = graphics.method_51421() - MARGIN - BOARD;
        int top = graphics.method_51443() / 2 - (TITLE_H + BOARD) / 2;

        graphics.method_25294(left - 3, top - 3, left + BOARD + 3, top + TITLE_H + BOARD + 3, BACKDROP);
        for (int col = 0; col < GRID; col++) {
            // The x passed is the middle of the column's cell, which places each letter over its
            // column.
            graphics.method_25300(minecraft.field_1772, LETTERS[col], left + col * (CELL + GAP) + CELL / 2, top, LETTER_COLORS[col]);
        }

        List<class_1799> items = ClientBingoState.items();
        // Cells are row-major: cell 7 is column 2, row 1, so it is drawn at left + 22, top + 10 +
        // 11.
        for (int cell = 0; cell < GRID * GRID; cell++) {
            int x = left + (cell % GRID) * (CELL + GAP);
            int y = top + TITLE_H + (cell / GRID) * (CELL + GAP);
            String owner = ClientBingoState.ownerOf(cell);
            int color;
            if (owner.isEmpty()) {
                color = FREE;
            } else if (owner.equals(me)) {
                color = MINE;
            } else {
                // Keeps only the RGB of the rival's colour and forces alpha to 0xB0, so every
                // rival fill has the same translucency whatever alpha was stored.
                color = (ClientBingoState.colorOf(owner) & 0x00FFFFFF) | 0xB0000000;
            }
            graphics.method_25294(x, y, x + CELL, y + CELL, color);
            // When fewer than 25 items are known, the remaining cells show only their fill.
            if (cell < items.size()) {
                ClientDraw.smallItem(graphics, items.get(cell), x, y, 0.625F);
            }
            if (!owner.isEmpty()) {
                // velo: el ítem de una celda ya tomada queda atenuado
                graphics.method_25294(x, y, x + CELL, y + CELL, 0x77000000);
            }
        }
        // The outline sits one pixel outside the grid and leaves out the letter header.
        graphics.method_49601(left - 1, top + TITLE_H - 1, BOARD + 2, BOARD + 2, THEIRS);
    }
}
