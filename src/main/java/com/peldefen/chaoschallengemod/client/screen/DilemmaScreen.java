/*
 * Shows a timed choice between two consequence keys sent by the server and reports the pick back.
 * The payload supplies both keys and the duration. Each key becomes a translated label and an
 * icon, and the first key's tier sets the accent, the heading and the warning. A click on either
 * card, or the 1 or 2 key, calls choose, which sends the choice and then restores the screen
 * captured at construction. The countdown runs from construction time on System.nanoTime and is
 * redrawn every frame as a number and a shrinking bar.
 */
package com.peldefen.chaoschallengemod.client.screen;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.dilemma.Consequence;
import com.peldefen.chaoschallengemod.challenge.dilemma.Consequences;
import com.peldefen.chaoschallengemod.challenge.dilemma.Tier;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;
import com.peldefen.chaoschallengemod.network.payload.DilemmaS2CPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * The dilemma: two cards, picked by click or by the 1 and 2 keys, and a
 * countdown. Escape does not close it.
 */
@Environment(EnvType.CLIENT)
public final class DilemmaScreen extends class_437 implements ChaosScreen {

  private static final int CARD_WIDTH = 150;
  private static final int CARD_HEIGHT = 110;
  private static final int GAP = 20;
  private static final int BAR_WIDTH = 220;
  private static final int BAR_HEIGHT = 5;

  private static final int BAR_BG = 0x80000000;
  private static final int VEIL = 0x73000000;

  private final String firstKey;
  private final String secondKey;
  private final int totalSeconds;
  /**
   * Captured when the object is built, so any delay before the screen is first shown counts
   * against the timer.
   */
  private final long openedAt = System.nanoTime();
  /** The screen to return to; never another dilemma or vote screen. */
  private final class_437 previous = safePrevious();

  public DilemmaScreen(DilemmaS2CPayload payload) {
    super(class_2561.method_43471(ChaosConstants.guiKey("dilemma.title")));
    this.firstKey = payload.first();
    this.secondKey = payload.second();
    // Clamped to at least 1, so a zero or negative duration still gives a one-second timer and
    // left / totalSeconds never divides by zero.
    this.totalSeconds = Math.max(1, payload.seconds());
  }

  private static class_2561 labelFor(String key) {
    // Labels use a fixed prefix followed by the raw key.
    return class_2561.method_43471("dilemma.chaoschallengemod." + key);
  }

  private static class_1799 iconFor(String key) {
    Consequence consequence = Consequences.byKey(key);
    // An unknown key falls back to a fixed item stack, so a key the client does not know still
    // renders a card.
    return consequence == null ? new class_1799(class_1802.field_8407) : consequence.icon();
  }

  private Tier tier() {
    Consequence consequence = Consequences.byKey(firstKey);
    // The tier comes from the first key only; an unknown key counts as HARSH.
    return consequence == null ? Tier.HARSH : consequence.tier();
  }

  private static class_437 safePrevious() {
    // Called from a field initializer, so it reads the screen that is current while the
    // constructor runs. Another dilemma or a vote screen becomes null, so closing never reopens
    // one of them.
    class_437 current = class_310.method_1551().field_1755;
    return current instanceof DilemmaScreen || current instanceof VoteScreen
        ? null
        : current;
  }

  @Override
  protected void method_25426() {
    // The cards are centred as a pair. On a 400-wide screen the first spans 40 to 190 and the
    // second 210 to 360, around the 20-pixel gap. top puts their centre on the vertical middle.
    int top = this.field_22790 / 2 - CARD_HEIGHT / 2;
    int firstX = this.field_22789 / 2 - CARD_WIDTH - GAP / 2;
    int secondX = this.field_22789 / 2 + GAP / 2;

    // Both cards share the tier's accent: neither side is marked as the better one.
    int accent = tier().argb();

    // The first card and key 1 send false; the second card and key 2 send true.
    method_37063(new DilemmaCardWidget(firstX, top, CARD_WIDTH, CARD_HEIGHT,
        iconFor(firstKey), labelFor(firstKey), 1, accent, () -> choose(false)));
    method_37063(new DilemmaCardWidget(secondX, top, CARD_WIDTH, CARD_HEIGHT,
        iconFor(secondKey), labelFor(secondKey), 2, accent, () -> choose(true)));
  }

  private void choose(boolean second) {
    // Clicks and keys share this path: the choice is sent first, then the screen is swapped.
    ClientNetworking.sendDilemmaChoice(second);
    method_25419();
  }

  @Override
  public void method_25419() {
    // Returns to the captured screen, which may be null.
    class_310.method_1551().method_1507(previous);
  }

  /** Seconds left, counted from when this screen was opened. */
  private float remaining() {
    // Wall-clock seconds since construction, clamped at zero so the label and bar never go
    // negative. For example, 20 total seconds with 16.3 elapsed leaves 3.7.
    float elapsed = (System.nanoTime() - openedAt) / 1_000_000_000.0F;
    return Math.max(0.0F, totalSeconds - elapsed);
  }

  @Override
  public boolean method_25404(int keyCode, int scanCode, int modifiers) {
    // Top-row and keypad digits both count. Handled keys return true so nothing else receives
    // them.
    if (keyCode == GLFW.GLFW_KEY_1 || keyCode == GLFW.GLFW_KEY_KP_1) {
      choose(false);
      return true;
    }
    if (keyCode == GLFW.GLFW_KEY_2 || keyCode == GLFW.GLFW_KEY_KP_2) {
      choose(true);
      return true;
    }
    return super.method_25404(keyCode, scanCode, modifiers);
  }

  @Override
  public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
    // The superclass pass draws the background and the cards. The heading, timer and bar then go
    // above the cards at offsets of 44, 31 and 10 pixels.
    super.method_25394(g, mouseX, mouseY, delta);
    int top = this.field_22790 / 2 - CARD_HEIGHT / 2;

    g.method_27534(this.field_22793, tier().title(),
        this.field_22789 / 2, top - 44, 0xFFFFFF);

    float left = remaining();
    // Rounded up, so 3.7 seconds shows as 4 and 0 appears only once the time is fully gone. The
    // timer turns urgent from 5 seconds left onwards.
    int seconds = class_3532.method_15386(left);
    boolean urgent = left <= 5.0F;

    class_2561 timer = class_2561.method_43469(ChaosConstants.guiKey("dilemma.timer"), seconds)
        .method_27692(urgent ? class_124.field_1061 : class_124.field_1054);

    var pose = g.method_51448();
    pose.method_22903();
    // Translate, then double the size, so a timer drawn centred at 0, 0 ends up centred on the
    // screen at twice the normal size.
    pose.method_46416(this.field_22789 / 2.0F, top - 31, 0.0F);
    pose.method_22905(2.0F, 2.0F, 1.0F);
    g.method_27534(this.field_22793, timer, 0, 0, 0xFFFFFF);
    pose.method_22909();

    // With 3.7 of 20 seconds left, the fraction is 0.185, which fills 40 of the 220 pixels.
    drawBar(g, top - 10, left / totalSeconds, urgent);

    // Which warning is shown depends on whether the tier skips an undecided dilemma.
    String warningKey = tier().skipWhenUndecided()
        ? "dilemma.warning_gift"
        : "dilemma.warning";
    class_2561 warning = class_2561.method_43471(ChaosConstants.guiKey(warningKey))
        .method_27692(class_124.field_1080);
    g.method_27534(this.field_22793, warning,
        this.field_22789 / 2, top + CARD_HEIGHT + 14, 0xFFFFFF);
  }

  private void drawBar(class_332 g, int y, float fraction, boolean urgent) {
    int x = this.field_22789 / 2 - BAR_WIDTH / 2;
    g.method_25294(x - 1, y - 1, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, BAR_BG);
    // Floored, then clamped to 0..BAR_WIDTH.
    int filled = class_3532.method_15340(class_3532.method_15375(BAR_WIDTH * fraction), 0, BAR_WIDTH);
    int color = urgent ? 0xFFFF4040 : 0xFFFFD040;
    g.method_25294(x, y, x + filled, y + BAR_HEIGHT, color);
  }

  @Override
  public boolean method_25421() {
    // The game is not paused while the dilemma is open.
    return false;
  }

  @Override
  public boolean method_25422() {
    // Escape does not close the screen, so only a choice leaves it.
    return false;
  }

  @Override
  public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
    // A flat veil instead of the default background.
    g.method_25294(0, 0, this.field_22789, this.field_22790, VEIL);
  }
}
