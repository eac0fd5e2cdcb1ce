/*
 * Draws a points table in the top-right corner from the rows ClientStandings holds, showing at
 * most the first six. Each frame it measures the title and the shown rows to size a backdrop, then
 * prints a place number, the name and the right-aligned points per row. Nothing draws with no
 * player, no rows, the HUD hidden, or a ChaosScreen open.
 */
package com.peldefen.chaoschallengemod.client.hud;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.client.ClientStandings;
import com.peldefen.chaoschallengemod.client.screen.ChaosScreen;
import com.peldefen.chaoschallengemod.network.payload.StandingsS2CPayload;

import dev.architectury.event.events.client.ClientGuiEvent;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Points standings drawn top-right, with the leader accented when strictly
 * ahead of the second row.
 */
@Environment(EnvType.CLIENT)
public final class StandingsHud {

    private static final int MARGIN = 4;
    private static final int ROW_HEIGHT = 11;
    private static final int TITLE_HEIGHT = 12;
    private static final int PADDING = 4;
    /**
     * Floor for the box width, however short the title and rows measure.
     */
    private static final int MIN_WIDTH = 90;
    private static final int MAX_ROWS = 6;

    private static final int BACKDROP = 0x88101018;
    private static final int LEADER = 0xFFFFD24A;
    private static final int OTHERS = 0xFFD8D8D8;
    private static final int TITLE = 0xFF8FE3A0;

    private StandingsHud() {
    }

    public static void register() {
        ClientGuiEvent.RENDER_HUD.register((graphics, delta) -> render(graphics));
    }

    private static void render(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        List<StandingsS2CPayload.Row> rows = ClientStandings.rows();
        if (mc.field_1724 == null || rows.isEmpty() || mc.field_1690.field_1842) {
            return;
        }
        if (mc.field_1755 instanceof ChaosScreen) {
            return;
        }

        int shown = Math.min(MAX_ROWS, rows.size());
        class_2561 title = class_2561.method_43471(ChaosConstants.guiKey("standings.title"));

        // Width starts from the larger of the floor and the padded title, then grows to fit each
        // shown row.
        int width = Math.max(MIN_WIDTH,
                mc.field_1772.method_27525(title) + PADDING * 2);
        for (int i = 0; i < shown; i++) {
            StandingsS2CPayload.Row row = rows.get(i);
            String text = row.name() + "  " + row.categories();
            // Each row is measured as name, two spaces and points, plus 20 pixels; rows past the
            // sixth never widen the box.
            width = Math.max(width, mc.field_1772.method_1727(text) + 20);
        }
        // Title strip, one 11-pixel line per row and bottom padding, e.g. three rows give 12 + 33
        // + 4 = 49.
        int height = TITLE_HEIGHT + shown * ROW_HEIGHT + PADDING;

        int right = graphics.method_51421() - MARGIN;
        // The box is anchored by its right edge, so a wider table grows leftwards.
        int left = right - width;
        int top = MARGIN;

        graphics.method_25294(left, top, right, top + height, BACKDROP);
        graphics.method_51439(mc.field_1772, title, left + PADDING, top + PADDING - 1, TITLE, true);

        for (int i = 0; i < shown; i++) {
            StandingsS2CPayload.Row row = rows.get(i);
            int y = top + TITLE_HEIGHT + i * ROW_HEIGHT;
            // Only the first row can be accented, and only when it is alone or its points are
            // strictly greater than the second row's; a 5 to 5 tie leaves both plain.
            boolean leader = i == 0 && (rows.size() == 1
                    || rows.get(1).categories() < row.categories());
            int colour = leader ? LEADER : OTHERS;

            String place = (i + 1) + ".";
            graphics.method_51433(mc.field_1772, place, left + PADDING, y, 0xFF6A6A6A, true);
            graphics.method_51433(mc.field_1772, row.name(), left + PADDING + 12, y, colour, true);

            String points = String.valueOf(row.categories());
            // Points are right-aligned against the inner padding, so numbers of different lengths
            // share one edge.
            graphics.method_51433(mc.field_1772, points,
                    right - PADDING - mc.field_1772.method_1727(points), y, colour, true);
        }
    }
}
