/*
 * Draws a match summary sent by the server: a title, the formatted match duration, and a
 * scrollable panel of sections, each with an icon, a bold title and rows of labels with
 * right-aligned values. contentHeight, viewportHeight and maxScroll use the same per-section
 * heights that drawSection steps by, so scrolling stops exactly at the end of the last section.
 * Drawing is clipped to the band between TOP_INSET and BOTTOM_INSET. The single button and
 * method_25419 both return to the parent given at construction.
 */
package com.peldefen.chaoschallengemod.client.screen;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.client.ClientDraw;
import com.peldefen.chaoschallengemod.network.payload.MatchSummaryS2CPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

import org.jetbrains.annotations.Nullable;

/**
 * The match summary card. All of its text is composed on the server.
 */
@Environment(EnvType.CLIENT)
public final class SummaryScreen extends class_437 implements ChaosScreen {

    /**
     * LINE is the height of one row in pixels; HEADER_TOP is the offset from a section's top edge
     * to its first row.
     */
    private static final int PANEL_WIDTH = 320;
    private static final int PADDING = 8;
    private static final int LINE = 11;
    private static final int SECTION_GAP = 7;
    private static final int ICON = 12;
    private static final int HEADER_TOP = 14;

    /**
     * Space kept free above the panel for the title and duration, and below it for the button; the
     * viewport is what remains.
     */
    private static final int TOP_INSET = 48;
    private static final int BOTTOM_INSET = 32;

    private static final int PANEL_BG = 0x50000000;
    private static final int PANEL_EDGE = 0x30FFFFFF;

    private final MatchSummaryS2CPayload summary;
    @Nullable
    private final class_437 parent;

    /**
     * Pixel offset of the content, kept within 0..maxScroll() by the scroll handler.
     */
    private int scroll;

    public SummaryScreen(final MatchSummaryS2CPayload summary, @Nullable final class_437 parent) {
        super(class_2561.method_43471(ChaosConstants.guiKey("summary.title")));
        this.summary = summary;
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The button sits 26 px above the bottom edge, inside the space BOTTOM_INSET keeps free,
        // and closes through method_25419.
        this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 26, 200, 20)
                .method_46431());

        // Reset whenever widgets are laid out again, so the list starts back at the top.
        this.scroll = 0;
    }

    private int contentHeight() {
        int height = 0;

        for (final MatchSummaryS2CPayload.Section section : summary.sections()) {
            // Must match drawSection's step: header LINE + 2, the rows, 2 px of border and the
            // gap. A section with 3 lines adds 11 + 2 + 33 + 2 + 7 = 55.
            height += LINE + 2 + section.lines().size() * LINE + 2 + SECTION_GAP;
        }

        return height;
    }

    private int viewportHeight() {
        // Never smaller than one row, even on a very short window.
        return Math.max(LINE, this.field_22790 - TOP_INSET - BOTTOM_INSET);
    }

    private int maxScroll() {
        return Math.max(0, contentHeight() - viewportHeight());
    }

    @Override
    public boolean method_25401(final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
        // A positive scrollY (wheel up) lowers the offset; one notch moves 22 px, and the result
        // is clamped. With scroll 30 and scrollY -1 it becomes 52, or maxScroll if that is
        // smaller.
        this.scroll = Math.max(0, Math.min(maxScroll(), this.scroll - (int) (scrollY * LINE * 2)));
        return true;
    }

    @Override
    public void method_25394(final class_332 context, final int mouseX, final int mouseY, final float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 14, 0xFFFFFF);
        context.method_27534(
                this.field_22793,
                class_2561.method_43469(ChaosConstants.guiKey("summary.duration"), duration()).method_27692(class_124.field_1080),
                this.field_22789 / 2, 27, 0xFF9A9A9A
        );

        final int left = (this.field_22789 - PANEL_WIDTH) / 2;
        final int top = TOP_INSET;
        final int bottom = top + viewportHeight();

        // Clips drawing to the panel rectangle, so rows scrolled outside it are cut off;
        // method_44380 ends the clipping after the loop.
        context.method_44379(left, top, left + PANEL_WIDTH, bottom);

        // Sections above the viewport are still drawn, but the clip hides them.
        int y = top - this.scroll;

        for (final MatchSummaryS2CPayload.Section section : summary.sections()) {
            y = drawSection(context, section, left, y);
        }

        context.method_44380();

        // The hint appears only when the content is taller than the viewport.
        if (maxScroll() > 0) {
            context.method_27534(
                    this.field_22793,
                    class_2561.method_43471(ChaosConstants.guiKey("summary.scroll")).method_27692(class_124.field_1063),
                    this.field_22789 / 2, bottom + 2, 0xFF6A6A6A
            );
        }
    }

    private int drawSection(final class_332 context, final MatchSummaryS2CPayload.Section section, final int left, final int y) {
        final int height = LINE + 2 + section.lines().size() * LINE;

        // The background is 2 px taller than the header and rows; the extra 2 px is the part of
        // contentHeight after the rows.
        context.method_25294(left, y, left + PANEL_WIDTH, y + height + 2, PANEL_BG);
        context.method_49601(left, y, PANEL_WIDTH, height + 2, PANEL_EDGE);

        ClientDraw.smallItem(context, section.icon(), left + PADDING, y + 2, 0.75f);

        context.method_51439(
                this.field_22793,
                section.title().method_27661().method_27692(class_124.field_1067),
                left + PADDING + ICON + 4, y + 3, 0xFFFFFFFF, false
        );

        // The first row starts 14 px down, below the title drawn at y + 3.
        int lineY = y + HEADER_TOP;

        for (final MatchSummaryS2CPayload.Line line : section.lines()) {
            drawLine(context, line, left, lineY);
            lineY += LINE;
        }

        // Returns the next section's top edge, the same step contentHeight adds for each section.
        return y + height + 2 + SECTION_GAP;
    }

    private void drawLine(final class_332 context, final MatchSummaryS2CPayload.Line line, final int left, final int y) {
        // Only the value takes the status colour; label colours are fixed below.
        final int color = StatusColor.byId(line.color()).argb();

        // Detail lines are indented further and marked with a dot.
        final int indent = line.detail() ? 14 : 2;

        final class_2561 label = line.detail()
                ? class_2561.method_43470("\u00b7 ").method_27692(class_124.field_1063).method_10852(line.label())
                : line.label();

        context.method_51439(this.field_22793, label, left + PADDING + indent, y, line.detail() ? 0xFF9A9A9A : 0xFFDDDDDD, false);

        // getString flattens the value to plain text, so any styling it carried is dropped and the
        // status colour applies.
        final String value = line.value().getString();
        context.method_51433(
                this.field_22793, value,
                left + PANEL_WIDTH - PADDING - this.field_22793.method_1727(value), y,
                color, false
        );
    }

    private String duration() {
        // Truncates to whole seconds. For example, 3,725,000 ms gives 62 min, which shows as "1 h
        // 02 min", while 125,000 ms shows as "2 min 05 s".
        final long total = summary.millis() / 1000;
        final long minutes = total / 60;
        final long seconds = total % 60;
        final long hours = minutes / 60;

        return hours > 0
                ? String.format("%d h %02d min", hours, minutes % 60)
                : String.format("%d min %02d s", minutes, seconds);
    }

    /** The screen this card returns to when closed. */
    @Nullable
    public class_437 parent() {
        return parent;
    }

    @Override
    public void method_25419() {
        // The parent is passed through unchanged, even when it is null.
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
