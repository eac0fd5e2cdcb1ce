package com.peldefen.chaoschallengemod.client.hud;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.client.ClientDraw;
import com.peldefen.chaoschallengemod.client.ClientModeStatus;
import com.peldefen.chaoschallengemod.client.screen.ChaosScreen;
import com.peldefen.chaoschallengemod.network.payload.ModeStatusS2CPayload;

import dev.architectury.event.events.client.ClientGuiEvent;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Draws the persistent mode status panel: a vertical stack of rows, one per active mode.
 *
 * <p>Each row is the mode's icon, its name and its status text, with a thin bar underneath
 * that follows the row's progress and pulses once it is nearly spent. New rows fade and slide
 * in from the left.
 *
 * <p>The panel is centred at the top of the screen and stacks <em>down</em>; the cue panel
 * sits underneath it.
 */
@Environment(EnvType.CLIENT)
public final class ModeStatusHud {

    private static final int TOP_MARGIN = 4; // px
    private static final int ROW_HEIGHT = 30; // px
    private static final int ROW_GAP = 2; // px
    private static final int ICON_SIZE = 18; // px
    private static final int TEXT_LEFT = 28; // px
    private static final int PADDING_RIGHT = 8; // px
    private static final int BAR_HEIGHT = 3; // px
    /** The narrowest the panel should be. */
    private static final int MIN_WIDTH = 170; // px
    /** The widest a row is allowed to grow. */
    private static final int MAX_WIDTH = 300; // px
    /** Past this many rows the panel caps, showing the number of hidden rows instead. */
    private static final int MAX_ROWS = 5;
    /** Backdrop: deep blue-black, dark enough to keep white text legible over bright terrain. */
    private static final int BACKDROP = 0x101018;
    /** The pale rim line, brightened by the row's pulse. */
    private static final int EDGE = 0xFFFFFF;

    private static final long ENTER_MILLIS = 260L;
    private static final int ENTER_SLIDE = 14; // px
    /** The progress fraction below which a falling row pulses. */
    private static final float URGENT_BELOW = 0.15F;
    private static final long PULSE_PERIOD = 520L;

    private ModeStatusHud() {}

    public static void register() {
        ClientGuiEvent.RENDER_HUD.register((graphics, tickCounter) -> render(graphics));
    }

    /**
     * The lowest edge this panel reaches, for the cue that rides beneath it: recomputed from the
     * same state {@link #render} draws, so the two can never disagree about where the stack ends.
     */
    public static int bottomY() {
        // Uses the same cap as render, so the cue stack starts exactly under the drawn rows.
        int shown = Math.min(MAX_ROWS, ClientModeStatus.entries().size());
        if (shown == 0) {
            return TOP_MARGIN;
        }
        // The 10 px is the line render draws beneath the last row when more entries exist than
        // MAX_ROWS.
        int extra = ClientModeStatus.entries().size() > MAX_ROWS ? 10 : 0;
        // Three rows: 4 + 3 * 32 = 100 px. Six entries: 4 + 5 * 32 + 10 = 174 px.
        return TOP_MARGIN + shown * (ROW_HEIGHT + ROW_GAP) + extra;
    }

    private static void render(class_332 g) {
        class_310 mc = class_310.method_1551();
        List<ModeStatusS2CPayload.Entry> entries = ClientModeStatus.entries();
        if (mc.field_1724 == null || entries.isEmpty() || mc.field_1690.field_1842) {
            return;
        }
        // The mod's own screen shows this information itself.
        if (mc.field_1755 instanceof ChaosScreen) {
            return;
        }

        // One width for every row, so the rows line up as a single column.
        int rowWidth = panelWidth(mc.field_1772, entries);
        int left = (g.method_51421() - rowWidth) / 2;
        int y = TOP_MARGIN;
        int shown = Math.min(MAX_ROWS, entries.size());
        for (int i = 0; i < shown; i++) {
            drawRow(g, mc, entries.get(i), left, y, rowWidth);
            y += ROW_HEIGHT + ROW_GAP;
        }
        // Capped rather than scrolled: the rows past the cap are summarised as a count.
        if (entries.size() > shown) {
            // Drawn at the y just past the last row, the space bottomY reserves for it.
            g.method_27534(mc.field_1772,
                    class_2561.method_43469(ChaosConstants.guiKey("hud.more"), entries.size() - shown),
                    left + rowWidth / 2,
                    y,
                    0xFF9A9A9A);
        }
    }

    /**
     * Widest the panel needs to be for its widest row, clamped to {@link #MIN_WIDTH} and
     * {@link #MAX_WIDTH}. Computed fresh each frame, because the status text changes.
     */
    private static int panelWidth(class_327 font, List<ModeStatusS2CPayload.Entry> entries) {
        int widest = MIN_WIDTH;
        for (ModeStatusS2CPayload.Entry entry : entries) {
            // Name and status sit on separate lines, so each is measured on its own; starting from
            // MIN_WIDTH keeps every row at least that wide.
            widest = Math.max(widest, TEXT_LEFT + font.method_27525(entry.status()) + PADDING_RIGHT);
            widest = Math.max(widest, TEXT_LEFT + font.method_27525(nameOf(entry)) + PADDING_RIGHT);
        }
        // The clamp comes after the widest row is found, so no row is wider than 300 px.
        return Math.min(MAX_WIDTH, widest);
    }

    /** The mode's display name from the registry, or empty if the mode is unknown. */
    private static class_2561 nameOf(ModeStatusS2CPayload.Entry entry) {
        return ChallengeModeRegistry.get(entry.id())
                .map(challengeMode -> challengeMode.displayName())
                .orElse(class_2561.method_43473());
    }

    private static void drawRow(class_332 g, class_310 mc, ModeStatusS2CPayload.Entry entry,
                                int x, int y, int width) {
        ClientModeStatus.Row row = ClientModeStatus.row(entry.id());
        int rgb = StatusColor.byId(entry.color()).argb() & 0x00FFFFFF;

        // Fades in while sliding in from the left.
        float enter = Math.min(1.0F, row.age() / (float) ENTER_MILLIS);
        // The row starts 14 px to the left and slides right; at 130 ms the offset is -7 px.
        int slide = Math.round(-ENTER_SLIDE * (1.0F - enter));
        float alpha = enter;
        // Clamped so the bar never fills past its track or below empty.
        float glide = Math.max(0.0F, Math.min(1.0F, row.glide()));
        // Only a row that is falling and under 15% pulses.
        float pulse = row.falling && row.target < URGENT_BELOW ? pulse() : 0.0F;

        int cx0 = x + slide;
        int cy0 = y;
        int cx1 = cx0 + width;
        int cy1 = cy0 + ROW_HEIGHT;

        g.method_25294(cx0, cy0, cx1, cy1,
                ClientDraw.withAlpha(BACKDROP, alpha * 0.72F));
        // The rim's alpha runs from 0.12 at rest up to 0.47 at the pulse's peak.
        g.method_49601(cx0, cy0, width, ROW_HEIGHT,
                ClientDraw.withAlpha(EDGE, alpha * (0.12F + 0.35F * pulse)));

        // A bar down the leading edge in the row's colour.
        g.method_25294(cx0, cy0, cx0 + 3, cy1, ClientDraw.withAlpha(rgb, alpha));

        // The entry's own icon, falling back to the mode's icon from the registry.
        ChallengeMode mode = ChallengeModeRegistry.get(entry.id()).orElse(null);
        class_1799 icon = entry.icon().method_7960()
                ? mode == null ? class_1799.field_8037 : mode.icon()
                : entry.icon();

        // A mob is drawn in place of the icon when the entry names one the client can resolve.
        float mobCx = cx0 + 6 + ICON_SIZE / 2.0F;
        float mobCy = cy0 + 3 + ICON_SIZE / 2.0F;
        // The icon grows from 60% to full size, 10.8 px to 18 px, while the row enters.
        float mobSize = ICON_SIZE * (0.6F + 0.4F * enter);
        // An empty entity skips the lookup; a mob the client cannot resolve falls back to the item
        // icon.
        boolean drawn = !entry.entity().isEmpty()
                && CueHud.drawMobIcon(g, entry.entity(), mobCx, mobCy, mobSize);
        if (!drawn) {
            ClientDraw.centredItem(g, icon, mobCx, mobCy, mobSize);
        }

        g.method_51439(mc.field_1772, nameOf(entry), cx0 + TEXT_LEFT, cy0 + 4,
                ClientDraw.withAlpha(0xFFFFFF, alpha), true);
        g.method_51439(mc.field_1772, entry.status(), cx0 + TEXT_LEFT, cy0 + 15,
                ClientDraw.withAlpha(0xC8C8D0, alpha), true);

        // The progress bar: a dark track across the row, filled to the row's eased progress.
        int barLeft = cx0 + 6;
        int barRight = cx0 + width - 6;
        int barTop = cy1 - BAR_HEIGHT - 3;
        g.method_25294(barLeft, barTop, barRight, barTop + BAR_HEIGHT,
                ClientDraw.withAlpha(0x000000, alpha * 0.4F));
        // Example: a 200 px row has a 188 px track, and glide 0.5 fills 94 px. Truncation means a
        // glide under 1/188 draws no fill.
        int fill = (int) ((barRight - barLeft) * glide);
        if (fill > 0) {
            g.method_25294(barLeft, barTop, barLeft + fill, barTop + BAR_HEIGHT,
                    ClientDraw.withAlpha(rgb, alpha * (0.75F + 0.25F * pulse)));
        }
    }

    private static float pulse() {
        // Phase is the time within a 520 ms period as 0 to 1. The shifted sine is 0.5 at phase 0
        // and peaks at 1 a quarter period in, at 130 ms.
        double phase = class_156.method_658() % PULSE_PERIOD / (double) PULSE_PERIOD;
        return (float) ((Math.sin(phase * Math.PI * 2) + 1.0) / 2.0);
    }
}
