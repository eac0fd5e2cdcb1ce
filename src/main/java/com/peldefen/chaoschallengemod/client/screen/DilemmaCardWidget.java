/*
 * Draws one clickable choice card and hands a press to the callback it was built with. Each frame
 * fills the background, outlines it, draws the icon at three times its size, then the label
 * wrapped to the card's inner width, then the number badge in the top-left corner. The wrapped
 * label is built on the first frame and reused after that.
 */
package com.peldefen.chaoschallengemod.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4264;
import net.minecraft.class_5489;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

/**
 * One choice card: an enlarged icon, the wrapped label and the number key
 * that also picks it. Hover changes the card's tint, its border and the
 * number's colour, never the label.
 */
@Environment(EnvType.CLIENT)
public final class DilemmaCardWidget extends class_4264 {

  private static final int PADDING = 10;
  private static final int ICON = 16;
  private static final float ICON_SCALE = 3.0F;

  /**
   * ARGB colours: the hover fill is both lighter and more opaque than the idle one.
   */
  private static final int BG = 0xC0101010;
  private static final int BG_HOVER = 0xD0202830;
  private static final int EDGE_DIM = 0x90000000;

  private final class_1799 icon;
  private final class_2561 label;
  private final int number;
  private final int accent;
  private final Runnable onChoose;

  /** Wrapped once, on the first render: the label never changes. */
  private class_5489 wrapped = class_5489.field_26528;

  public DilemmaCardWidget(int x, int y, int width, int height,
      class_1799 icon, class_2561 label, int number, int accent, Runnable onChoose) {
    // The button message is empty: the label is drawn by hand, and method_47399 narrates it.
    super(x, y, width, height, class_2561.method_43473());
    this.icon = icon;
    this.label = label;
    this.number = number;
    this.accent = accent;
    this.onChoose = onChoose;
  }

  @Override
  public void method_25306() {
    onChoose.run();
  }

  @Override
  protected void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
    class_327 font = class_310.method_1551().field_1772;
    // hovered picks the fill, the border and the badge colour. When not hovered, the accent keeps
    // its RGB but takes alpha 0x90, so 0xFF55AA33 becomes 0x9055AA33.
    boolean hovered = method_49606();

    // Fill the card: no vanilla button texture is drawn.
    g.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759,
        hovered ? BG_HOVER : BG);

    // One-pixel border, dimmed while the card is not hovered.
    drawBorder(g, hovered ? accent : (accent & 0x00FFFFFF) | EDGE_DIM);

    // 16 pixels times the 3.0 scale is 48. On a 150-wide card the icon starts at x + 51, so it is
    // centred, and 14 pixels below the top.
    int iconSize = class_3532.method_15375(ICON * ICON_SCALE);
    int iconX = method_46426() + (field_22758 - iconSize) / 2;
    int iconY = method_46427() + PADDING + 4;

    var pose = g.method_51448();
    pose.method_22903();
    // The translation comes before the scale, so the item drawn at (0, 0) in scaled space lands
    // exactly at iconX, iconY. The push and pop keep the scale away from the label and badge.
    pose.method_46416(iconX, iconY, 0.0F);
    pose.method_22905(ICON_SCALE, ICON_SCALE, 1.0F);
    g.method_51427(icon, 0, 0);
    pose.method_22909();

    // A reference comparison with the empty constant means "not yet wrapped". The wrap width is
    // the card width minus both paddings (130 for a 150-wide card), and it stays fixed from that
    // first render.
    if (wrapped == class_5489.field_26528) {
      wrapped = class_5489.method_30890(font, label, field_22758 - PADDING * 2);
    }
    // The text starts 8 pixels under the icon: y + 70 with the sizes above, centred on the card's
    // middle column.
    int textTop = iconY + iconSize + 8;
    wrapped.method_30888(g, method_46426() + field_22758 / 2, textTop);

    // The number key that also picks this card.
    class_2561 badge = class_2561.method_43470(String.valueOf(number))
        .method_27692(hovered ? class_124.field_1068 : class_124.field_1063);
    // The badge sits at a fixed 6-pixel inset. Its formatting colour, white on hover and dark grey
    // otherwise, decides how it looks.
    g.method_51439(font, badge, method_46426() + 6, method_46427() + 6, -1, false);
  }

  /**
   * Four one-pixel fills along the inside edge of the bounds, so the border overlaps the
   * background rather than enlarging the card.
   */
  private void drawBorder(class_332 g, int color) {
    int x0 = method_46426();
    int y0 = method_46427();
    g.method_25294(x0, y0, x0 + field_22758, y0 + 1, color);
    g.method_25294(x0, y0 + field_22759 - 1, x0 + field_22758, y0 + field_22759, color);
    g.method_25294(x0, y0, x0 + 1, y0 + field_22759, color);
    g.method_25294(x0 + field_22758 - 1, y0, x0 + field_22758, y0 + field_22759, color);
  }

  @Override
  protected void method_47399(class_6382 builder) {
    // Narrates the label as a button, since the widget's own message is empty.
    builder.method_37034(class_6381.field_33788, class_2561.method_43469("narration.button", label));
  }
}
