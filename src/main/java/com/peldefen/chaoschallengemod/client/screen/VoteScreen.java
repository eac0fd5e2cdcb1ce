package com.peldefen.chaoschallengemod.client.screen;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;
import com.peldefen.chaoschallengemod.network.payload.VoteS2CPayload;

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
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_7532;

import org.lwjgl.glfw.GLFW;

/**
 * The vote: one button per candidate, a shrinking timer, and how many players still
 * have to vote. A vote cannot be changed once cast.
 *
 * <p>The screen closes itself in {@link #method_25393} a second after the local
 * timer runs out.
 */
@Environment(EnvType.CLIENT)
public final class VoteScreen extends class_437 implements ChaosScreen {

    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int GAP = 4;
    private static final int BAR_WIDTH = 220;
    private static final int BAR_HEIGHT = 5;
    private static final int BAR_BG = 0x80000000;
    private static final int VEIL = 0x73000000;

    /**
     * Read when the screen is constructed, so it records whichever screen is current at that
     * moment.
     */
    private final class_437 previous = safePrevious();

    private List<String> candidates;
    private int totalSeconds;
    private long openedAt;
    private int voted;
    private int total;

    /** Once the spin starts, the screen stays in it. */
    private boolean spinning;
    private String spinName = "";
    private int spinTick;

    /** -1 while undecided. After it, no button can be pressed. */
    private int chosen = -1;

    public VoteScreen(final VoteS2CPayload payload) {
        super(class_2561.method_43471(ChaosConstants.guiKey("vote.title")));

        this.openedAt = System.nanoTime();
        read(payload);
    }

    /** Takes updated vote data while open and lays the screen out again. */
    public void apply(final VoteS2CPayload payload) {
        read(payload);

        // Only re-laid out once field_22787 is set; before that there is nothing to rebuild.
        if (this.field_22787 != null) {
            this.method_41843();
        }
    }

    private void read(final VoteS2CPayload payload) {
        this.candidates = List.copyOf(payload.candidates());
        // At least one second, so progress in render never divides by zero.
        this.totalSeconds = Math.max(1, payload.seconds());
        this.voted = payload.voted();
        this.total = payload.total();

        // The countdown restarts with every update.
        this.openedAt = System.nanoTime();

        // Entering the spin clears the choice.
        if (payload.spinning() && !this.spinning) {
            // Only the step into the spin acts. Later updates with spinning set leave spinTick
            // running, so the slowdown does not restart, and no update ever leaves the spin.
            this.spinning = true;
            this.chosen = -1;
            this.spinTick = 0;
        }
    }

    /** Never returns to another vote or dilemma screen. */
    private static class_437 safePrevious() {
        final class_437 current = class_310.method_1551().field_1755;
        return current instanceof VoteScreen || current instanceof DilemmaScreen ? null : current;
    }

    @Override
    protected void method_25426() {
        // While spinning, no vote buttons are built.
        if (spinning) {
            return;
        }

        final int blockHeight = candidates.size() * (BUTTON_HEIGHT + GAP);
        // Centres the button block but keeps it at y 50 or lower, below the timer bar at 46 to 51.
        // Height 240 with 3 candidates: block 72, top 84.
        final int top = Math.max(50, this.field_22790 / 2 - blockHeight / 2);

        for (int i = 0; i < candidates.size(); i++) {
            final int index = i;

            // The leading spaces leave room for the face drawn over the button's left edge in
            // render.
            final class_2561 label = class_2561.method_43470("     " + (i + 1) + ".  " + candidates.get(i));

            final class_4185 button = class_4185.method_46430(label, ignored -> vote(index))
                    .method_46434(this.field_22789 / 2 - BUTTON_WIDTH / 2, top + i * (BUTTON_HEIGHT + GAP), BUTTON_WIDTH, BUTTON_HEIGHT)
                    .method_46431();

            // Greyed out once a vote is cast.
            button.field_22763 = chosen < 0;

            this.method_37063(button);
        }
    }

    /** Skin of the named player, or the default skin if they are not online. */
    private class_2960 skinOf(final String name) {
        final class_634 connection = this.field_22787 == null ? null : this.field_22787.method_1562();
        final class_640 info = connection == null ? null : connection.method_2874(name);

        return info != null ? info.method_52810().comp_1626() : class_1068.method_4649();
    }

    /** Number keys 1 to 9 vote for the matching candidate. */
    @Override
    public boolean method_25404(final int key, final int scanCode, final int modifiers) {
        if ((key >= GLFW.GLFW_KEY_1) && (key <= GLFW.GLFW_KEY_9)) {
            // Key 1 maps to index 0. Keys past the last candidate are dropped by vote's range
            // check but still count as handled.
            vote((key - GLFW.GLFW_KEY_1));
            return true;
        }

        return super.method_25404(key, scanCode, modifiers);
    }

    private void vote(final int index) {
        // Ignored while spinning, after a vote, or out of range. The choice is cleared only on
        // entering the spin, which then blocks voting for good, so at most one vote is ever sent
        // from this screen.
        if (this.spinning || (this.chosen >= 0) || (index < 0) || (index >= candidates.size())) {
            return;
        }

        this.chosen = index;
        ClientNetworking.sendVote(index);

        // Re-laid out so the buttons come back disabled.
        this.method_41843();
    }

    /** Returns to the screen that was open before. */
    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(this.previous);
    }

    /** Closes once the timer has been over for a second. */
    @Override
    public void method_25393() {
        // Because read restarts openedAt, an update arriving late pushes this close back.
        if (this.remaining() <= -1) {
            this.method_25419();
        }
    }

    /** Escape only closes the screen once a vote is cast. */
    @Override
    public boolean method_25422() {
        return this.chosen >= 0;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private float remaining() {
        // Not clamped: it goes negative after time is up, which method_25393 relies on.
        return this.totalSeconds - (System.nanoTime() - this.openedAt) / 1_000_000_000F;
    }

    @Override
    public void method_25394(final class_332 context, final int mouseX, final int mouseY, final float deltaTicks) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, VEIL);
        super.method_25394(context, mouseX, mouseY, deltaTicks);

        if (this.spinning) {
            renderSpin(context);
            return;
        }

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, 0xFFFFFFFF);

        // Clamped for display, so the number holds at 0 during the extra second before closing.
        final float remaining = Math.max(0, this.remaining());
        final float progress = class_3532.method_15363(remaining / this.totalSeconds, 0, 1);

        // Red for the last quarter of the time.
        final int color = (progress < 0.25f) ? 0xFFFF5555 : 0xFFFFD24A;

        // Rounded up: 4.1 s left shows 5.
        context.method_27534(
                this.field_22793, class_2561.method_43470(String.valueOf((int) Math.ceil(remaining))).method_27692(class_124.field_1067),
                this.field_22789 / 2, 32, color
        );

        final int left = this.field_22789 / 2 - BAR_WIDTH / 2;
        final int barY = 46;

        context.method_25294(left, barY, left + BAR_WIDTH, barY + BAR_HEIGHT, BAR_BG);
        context.method_25294(left, barY, left + (int) (BAR_WIDTH * progress), barY + BAR_HEIGHT, color);

        // Face of each candidate, drawn over the left margin of its button.
        final int blockHeight = candidates.size() * (BUTTON_HEIGHT + GAP);
        // Must match the layout in method_25426, or the faces drift off their buttons.
        final int top = Math.max(50, this.field_22790 / 2 - blockHeight / 2);

        for (int i = 0; i < candidates.size(); i++) {
            final int y = top + i * (BUTTON_HEIGHT + GAP);

            class_7532.method_44443(
                    context, skinOf(candidates.get(i)),
                    this.field_22789 / 2 - BUTTON_WIDTH / 2 + 3, y + 2, 16
            );
        }

        // Clamped so a voted count above total never shows a negative number.
        final int missing = Math.max(0, this.total - this.voted);

        context.method_27534(
                this.field_22793,
                class_2561.method_43469(ChaosConstants.guiKey("vote.waiting"), missing)
                        .method_27692(missing == 0 ? class_124.field_1060 : class_124.field_1080),
                this.field_22789 / 2, top + blockHeight + 8, (missing == 0) ? 0xFF8FE3A0 : 0xFFAAAAAA
        );

        // Repeats the vote that was cast.
        if ((this.chosen >= 0) && (this.chosen < candidates.size())) {
            context.method_27534(
                    this.field_22793,
                    class_2561.method_43469(ChaosConstants.guiKey("vote.done"), candidates.get(this.chosen)).method_27692(class_124.field_1080),
                    this.field_22789 / 2, this.field_22790 - 30, 0xFFAAAAAA
            );
        }
    }

    /**
     * Tie break: cycles through random candidate names. What is shown here is only
     * for display; nothing is sent from it.
     */
    private void renderSpin(final class_332 context) {
        context.method_27534(
                this.field_22793, class_2561.method_43471(ChaosConstants.guiKey("vote.tie")).method_27692(class_124.field_1065),
                this.field_22789 / 2, this.field_22790 / 2 - 40, 0xFFFFD24A
        );

        // Returns before counting, so spinTick stays at 0 while there are no candidates.
        if (candidates.isEmpty()) {
            return;
        }

        // Counted per rendered frame, so the spin speed follows the frame rate.
        this.spinTick++;

        // Changes names less often as it runs, down to every eighth frame.
        final int every = Math.min(8, (2 + (this.spinTick / 12)));

        // every is 2 for frames 0 to 11, 3 for 12 to 23, and 8 from frame 72 on. spinTick is
        // already 1 on the first frame, so the empty check supplies the first name.
        if (this.spinName.isEmpty() || (this.spinTick % every == 0)) {
            // A pick may repeat the name already shown.
            this.spinName = candidates.get((int) (Math.random() * candidates.size()));
        }

        class_7532.method_44443(context, skinOf(spinName), this.field_22789 / 2 - 16, this.field_22790 / 2 - 16, 32);

        context.method_27534(
                this.field_22793, class_2561.method_43470(spinName).method_27692(class_124.field_1067),
                this.field_22789 / 2, this.field_22790 / 2 + 22, 0xFFFFFFFF
        );
    }
}
