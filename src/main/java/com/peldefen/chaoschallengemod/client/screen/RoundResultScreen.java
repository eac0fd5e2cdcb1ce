/*
 * Shows the outcome of a round from a RoundResultS2CPayload: a coloured headline for hunters or
 * hiders, a detail line, up to eight winner names with their faces, and a shrinking bar with a
 * seconds countdown. Every timing decision reads the same openedAt nanoTime stamp, taken when the
 * screen is constructed. Rendering calls method_25419 once secondsLeft reaches zero, and key and
 * click handlers call it once the guard has passed. That method reports to the server only on its
 * first call, then switches to the screen captured in previous.
 */
package com.peldefen.chaoschallengemod.client.screen;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;
import com.peldefen.chaoschallengemod.network.payload.RoundResultS2CPayload;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1068;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_7532;

/**
 * Shown when a round ends: who won and how long until the next one. Closes itself
 * when the clock runs out; after a short guard, any key or click closes it early.
 */
@Environment(EnvType.CLIENT)
public final class RoundResultScreen extends class_437 implements ChaosScreen {

    /**
     * Bar size is in pixels. BAR_BG and VEIL are ARGB colours with partial alpha, so the game
     * stays visible behind the card.
     */
    private static final int BAR_WIDTH = 220;
    private static final int BAR_HEIGHT = 5;
    private static final int BAR_BG = 0x80000000;
    private static final int VEIL = 0x73000000;
    private static final int LINE_HEIGHT = 20;
    private static final int FACE = 16;

    /**
     * Names past this count become one summary line; with 11 winners, 8 rows are drawn and that
     * line reports 3.
     */
    private static final int MAX_NAMES = 8;

    /** Input is ignored for this long after opening. */
    private static final double GUARD_SECONDS = 1.0;

    /**
     * A field initializer, so it runs during construction and captures whatever screen is open
     * before this one replaces it.
     */
    private final class_437 previous = safePrevious();
    private final boolean huntersWon;
    private final int survivors;
    private final int totalSeconds;
    private final List<String> winners;

    /**
     * Set at construction, so the guard and countdown count from creation rather than from the
     * first frame drawn.
     */
    private final long openedAt = System.nanoTime();

    /** The server has to hear about it only once, however it got dismissed. */
    private boolean reported;

    public RoundResultScreen(final RoundResultS2CPayload payload) {
        super(class_2561.method_43471(ChaosConstants.guiKey("round.title")));
        this.huntersWon = payload.huntersWon();
        this.survivors = payload.survivors();
        // Kept at least 1 so drawClock's elapsed / totalSeconds never divides by zero; a payload
        // of 0 seconds gives a one-second card.
        this.totalSeconds = Math.max(1, payload.seconds());
        this.winners = List.copyOf(payload.winners());
    }

    /** Never returns to another chaos screen. */
    private static class_437 safePrevious() {
        // The screen open at this moment, before this card is shown.
        final class_437 current = class_310.method_1551().field_1755;
        return current instanceof ChaosScreen ? null : current;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /** Tells the server once, however the card was dismissed. */
    @Override
    public void method_25419() {
        // Closing can be reached from rendering as well as from key and click input, so the flag
        // keeps the server message to one.
        if (!reported) {
            reported = true;
            ClientNetworking.sendRoundScreenClosed();
        }

        // Goes back to the captured screen, which is null when the earlier screen was itself a
        // ChaosScreen.
        this.field_22787.method_1507(previous);
    }

    private boolean guarded() {
        // Converts nanoseconds to seconds; 0.6 s after opening this is true, so input is swallowed
        // without closing.
        return (System.nanoTime() - openedAt) / 1_000_000_000D < GUARD_SECONDS;
    }

    /**
     * Counts on the monotonic clock, so the number cannot jump when the wall clock
     * changes.
     */
    private int secondsLeft() {
        final double elapsed = (System.nanoTime() - openedAt) / 1_000_000_000D;
        // Worked example: 10 s total and 7.2 s elapsed give 2.8, which ceil makes 3. It only
        // reaches 0 once elapsed is at least totalSeconds, because any positive remainder rounds
        // up to 1.
        return (int) Math.ceil(Math.max(0, totalSeconds - elapsed));
    }

    @Override
    public void method_25394(final class_332 context, final int mouseX, final int mouseY, final float deltaTicks) {
        // The card expires from within rendering; the return stops drawing onto a screen that has
        // just been replaced.
        if (secondsLeft() <= 0) {
            method_25419();
            return;
        }

        context.method_25294(0, 0, this.field_22789, this.field_22790, VEIL);
        super.method_25394(context, mouseX, mouseY, deltaTicks);

        // Starts 60 px above the centre but never above y 40; a 200 px tall window gives 100 - 60
        // = 40.
        int y = Math.max(40, this.field_22790 / 2 - 60);

        final class_2561 headline = class_2561.method_43471(ChaosConstants.guiKey(huntersWon ? "round.hunters" : "round.hiders"))
                .method_27695(class_124.field_1067, huntersWon ? class_124.field_1061 : class_124.field_1060);

        context.method_27534(this.field_22793, headline, this.field_22789 / 2, y, 0xFFFFFFFF);
        y += 16;

        // Hunters get a plain line; for hiders it says how many survived.
        final class_2561 detail = huntersWon
                ? class_2561.method_43471(ChaosConstants.guiKey("round.hunters.detail"))
                : class_2561.method_43469(ChaosConstants.guiKey("round.hiders.detail"), survivors);

        context.method_27534(this.field_22793, detail.method_27661().method_27692(class_124.field_1080), this.field_22789 / 2, y, 0xFFFFFFFF);
        y += 20;

        for (int i = 0; i < Math.min(winners.size(), MAX_NAMES); i++) {
            final String name = winners.get(i);
            final int width = this.field_22793.method_1727(name);
            // Centres face, 4 px gap and name as one block; a 60 px name makes an 80 px block
            // starting 40 px left of centre.
            final int left = this.field_22789 / 2 - (FACE + 4 + width) / 2;

            // The 16 px face is raised 4 px so it sits around the text row drawn at y.
            class_7532.method_44443(context, skinOf(name), left, y - 4, FACE);
            context.method_27535(this.field_22793, class_2561.method_43470(name).method_27692(class_124.field_1068), left + FACE + 4, y, 0xFFFFFFFF);
            y += LINE_HEIGHT;
        }
        // The count is only of names not drawn as rows above.
        if (winners.size() > MAX_NAMES) {
            context.method_27534(this.field_22793,
                    class_2561.method_43469(ChaosConstants.guiKey("round.more"), winners.size() - MAX_NAMES).method_27692(class_124.field_1063),
                    this.field_22789 / 2, y, 0xFFFFFFFF);
            y += LINE_HEIGHT;
        }

        // Placed 8 px below the last row drawn, so the clock moves down as more winners are
        // listed.
        drawClock(context, y + 8);
    }

    @Override
    public boolean method_25404(final int key, final int scanCode, final int modifiers) {
        if (!guarded()) {
            method_25419();
        }
        // Returns true even during the guard, so the key is consumed either way.
        return true;
    }

    @Override
    public boolean method_25402(final double mouseX, final double mouseY, final int button) {
        if (!guarded()) {
            method_25419();
        }
        return true;
    }

    private class_2960 skinOf(final String name) {
        // Either the client or its connection can be missing; any null along the chain falls back
        // to the default skin.
        final class_634 connection = this.field_22787 == null ? null : this.field_22787.method_1562();
        final class_640 info = connection == null ? null : connection.method_2874(name);

        return info != null ? info.method_52810().comp_1626() : class_1068.method_4649();
    }

    private void drawClock(final class_332 context, final int y) {
        final double elapsed = (System.nanoTime() - openedAt) / 1_000_000_000D;
        // Fraction of time left, clamped to 0..1; 10 s total and 2.5 s elapsed give 0.75, which
        // fills 165 of the 220 px bar.
        final float remaining = (float) class_3532.method_15350(1 - elapsed / totalSeconds, 0, 1);

        final int left = this.field_22789 / 2 - BAR_WIDTH / 2;
        context.method_25294(left, y, left + BAR_WIDTH, y + BAR_HEIGHT, BAR_BG);
        context.method_25294(left, y, left + (int) (BAR_WIDTH * remaining), y + BAR_HEIGHT, 0xFFFFFFFF);

        context.method_27534(this.field_22793,
                class_2561.method_43469(ChaosConstants.guiKey("round.next"), secondsLeft()).method_27692(class_124.field_1080),
                this.field_22789 / 2, y + BAR_HEIGHT + 4, 0xFFFFFFFF);
    }
}
