/*
 * Draws one toggleable mode as a button row and runs the callback given at construction when
 * pressed. The ON/OFF badge and the narration read ClientModeState each time they are drawn or
 * spoken, so the row follows state changes without being rebuilt. The icon is taken from the mode
 * once. A name too long for the space between icon and badge is cut back and ends in an ellipsis.
 */
package com.peldefen.chaoschallengemod.client.screen;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.client.ClientModeState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

/**
 * One mode as a row: its icon, its name and an ON/OFF badge taken from
 * {@link ClientModeState}. Pressing the row runs the toggle callback.
 */
@Environment(EnvType.CLIENT)
public final class ModeEntryWidget extends class_4264 {

  private static final int ICON_SIZE = 16;
  private static final int PADDING = 6;
  private static final int BADGE_WIDTH = 26;

  private final ChallengeMode mode;
  private final class_1799 icon;
  private final Runnable onToggle;

  public ModeEntryWidget(int x, int y, int width, int height,
      ChallengeMode mode, Runnable onToggle) {
    super(x, y, width, height, class_2561.method_43473());
    this.mode = mode;
    this.icon = mode.icon();
    this.onToggle = onToggle;
  }

  @Override
  public void method_25306() {
    onToggle.run();
  }

  @Override
  protected void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
    // The vanilla button background first, the row on top of it.
    super.method_48579(g, mouseX, mouseY, delta);

    class_327 font = class_310.method_1551().field_1772;
    boolean on = ClientModeState.isActive(mode.id());

    int iconX = method_46426() + PADDING;
    int iconY = method_46427() + (field_22759 - ICON_SIZE) / 2;
    g.method_51427(icon, iconX, iconY);

    int textLeft = iconX + ICON_SIZE + PADDING;
    int badgeLeft = method_46426() + field_22758 - PADDING - BADGE_WIDTH;
    // Centred vertically on the font height, then nudged one pixel down.
    int textY = method_46427() + (field_22759 - font.field_2000) / 2 + 1;

    // Dark grey for modes not implemented yet, gold for experimental ones,
    // white for the rest.
    class_124 nameColor;
    if (!mode.isImplemented()) {
      nameColor = class_124.field_1063;
    } else if (mode.isExperimental()) {
      nameColor = class_124.field_1065;
    } else {
      nameColor = class_124.field_1068;
    }

    class_2561 name = mode.displayName().method_27661().method_27692(nameColor);
    // The space between icon and badge minus one padding: a 200-wide row gives 168 - 28 - 6 = 134
    // pixels.
    int available = badgeLeft - textLeft - PADDING;
    g.method_51439(font, trim(font, name, available), textLeft, textY, -1, false);

    class_2561 badge = class_2561.method_43470(on ? "ON" : "OFF")
        .method_27692(on ? class_124.field_1060 : class_124.field_1063);
    g.method_51439(font, badge, badgeLeft, textY, -1, false);
  }

  private static class_2561 trim(class_327 font, class_2561 text, int maxWidth) {
    // A non-positive width skips trimming rather than shrinking the name to nothing.
    if (maxWidth <= 0 || font.method_27525(text) <= maxWidth) {
      return text;
    }
    String plain = text.getString();
    // Drops one character at a time until the text plus an ellipsis fits. If nothing fits, the
    // result is the ellipsis alone.
    while (!plain.isEmpty() && font.method_1727(plain + "\u2026") > maxWidth) {
      plain = plain.substring(0, plain.length() - 1);
    }
    // Rebuilt from the flattened string with the top-level style, which carries the colour set in
    // the render method.
    return class_2561.method_43470(plain + "\u2026").method_27696(text.method_10866());
  }

  @Override
  protected void method_47399(class_6382 builder) {
    // Narrates the name as a button, then whether the mode is active.
    builder.method_37034(class_6381.field_33788,
        class_2561.method_43469("narration.button", mode.displayName()));
    builder.method_37034(class_6381.field_33790, class_2561.method_43471(
        ChaosConstants.guiKey(ClientModeState.isActive(mode.id())
            ? "narration.active" : "narration.inactive")));
  }
}
