/*
 * Draws a panel of recipe cells from ClientGrimoire and turns a click on an affordable cell into a
 * recovery request to the server. Every frame starts with layout(), which works out rows, panel
 * size, board position and scrollbar geometry from the current entry count, title and footer text.
 * The input handlers reuse those fields, so hit tests match the last frame drawn. scroll is the
 * only view state kept between frames; layout, refreshLayout, the wheel handler and scrollTo each
 * clamp it. Affordability compares the player's level with each cost, and the screen changes
 * nothing itself after sending a request.
 */
package com.peldefen.chaoschallengemod.client.screen;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.client.ClientGrimoire;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_437;

/**
 * The grimoire: a scrollable grid of recipes that can be recovered for
 * experience levels. The entries and their prices come from
 * {@link ClientGrimoire}; a click only sends a request to the server.
 */
@Environment(EnvType.CLIENT)
public final class GrimoireScreen extends class_437 implements ChaosScreen {

  /**
   * All sizes are GUI pixels. A cell plus its gap is 24 pixels, so a full row of nine cells is 214
   * wide.
   */
  private static final int COLUMNS = 9;
  private static final int VISIBLE_ROWS = 5;
  private static final int CELL = 22;
  private static final int GAP = 2;
  private static final int PAD = 10;
  private static final int HEADER_H = 22;
  private static final int LINE_H = 10;
  private static final int BAR_W = 3;

  private static final int BOOK_BG = 0xF01E1A2E;
  private static final int BOOK_EDGE = 0xFFB08A3C;
  private static final int CELL_BG = 0x40FFFFFF;
  private static final int CELL_AFFORDABLE = 0xFF4CC24C;
  private static final int CELL_TOO_DEAR = 0x55FF5555;
  private static final int TEXT_DIM = 0xFF9A9A9A;
  private static final int BAR_TRACK = 0x40FFFFFF;
  private static final int BAR_THUMB = 0xFFB08A3C;
  private static final int BAR_THUMB_ACTIVE = 0xFFF0C880;

  /**
   * Geometry written by layout() and read by drawing and hit testing.
   */
  private int boardLeft;
  private int boardTop;
  private int panelLeft;
  private int panelTop;
  private int panelWidth;
  private int panelHeight;
  private int visibleRows;
  private int totalRows;
  private int barX;
  private int barTop;
  private int barTrackH;
  private int barThumbH;

  /** Index of the first visible row. */
  private int scroll;
  /**
   * Set by a press on the scrollbar and cleared when any mouse button is released. While it is
   * set, drags move the thumb even after the cursor leaves the bar.
   */
  private boolean draggingBar;

  public GrimoireScreen() {
    super(class_2561.method_43471(ChaosConstants.guiKey("grimoire.title")));
  }

  @Override
  protected void method_25426() {
    // Layout is also redone every frame; this call only prepares hit testing before the first
    // render.
    layout();
  }

  private void layout() {
    int count = ClientGrimoire.size();
    // Ceiling division with a floor of one row: 0 entries give 1 row, 20 give 3, and 50 give 6, of
    // which 5 are shown.
    totalRows = Math.max(1, (count + COLUMNS - 1) / COLUMNS);
    visibleRows = Math.min(VISIBLE_ROWS, totalRows);
    // Clamp here as well: the list can change while the screen is open.
    scroll = Math.max(0, Math.min(scroll, totalRows - visibleRows));

    // 214 pixels for the nine columns, plus 7 for the bar and its margin when there are more rows
    // than fit, making 221.
    int boardW = COLUMNS * (CELL + GAP) - GAP
        + (totalRows > visibleRows ? BAR_W + GAP + 2 : 0);
    // Five visible rows make 118 pixels.
    int boardH = visibleRows * (CELL + GAP) - GAP;

    // Width follows the board or the widest line of text, whichever is wider.
    int footerLines = ClientGrimoire.more() > 0 ? 2 : 1;
    int textW = Math.max(field_22793.method_27525(field_22785),
        field_22793.method_27525(footerText()));
    if (ClientGrimoire.more() > 0) {
      textW = Math.max(textW, field_22793.method_27525(moreText()));
    }

    panelWidth = Math.max(boardW, textW) + PAD * 2;
    // Header, board, a 6-pixel gap, one or two footer lines, then bottom padding. With five rows
    // and one footer line: 22 + 118 + 6 + 10 + 10 = 166.
    panelHeight = HEADER_H + boardH + 6 + footerLines * LINE_H + PAD;
    panelLeft = (this.field_22789 - panelWidth) / 2;
    panelTop = (this.field_22790 - panelHeight) / 2;

    boardLeft = panelLeft + (panelWidth - boardW) / 2;
    boardTop = panelTop + HEADER_H;

    // The bar sits 4 pixels past the last column, at offsets 218 to 221 inside the widened board.
    barX = boardLeft + COLUMNS * (CELL + GAP) - GAP + 4;
    barTop = boardTop;
    barTrackH = boardH;
    // The thumb height follows the visible share of the rows, with a minimum of 8 pixels: 6 rows
    // with 5 shown give 118 * 5 / 6 = 98.
    barThumbH = totalRows <= visibleRows
        ? barTrackH
        : Math.max(8, barTrackH * visibleRows / totalRows);
  }

  private void scrollTo(double mouseY) {
    // Centres the thumb on the cursor. With travel 20 and one extra row, a cursor at least 10
    // pixels below the thumb's centre in its top position rounds to row 1. Zero travel maps every
    // position to row 0.
    int travel = barTrackH - barThumbH;
    double fraction = travel <= 0 ? 0 : (mouseY - barTop - barThumbH / 2.0) / travel;
    int rows = totalRows - visibleRows;
    scroll = Math.max(0, Math.min(rows, (int) Math.round(fraction * rows)));
  }

  private boolean overScrollbar(double mouseX, double mouseY) {
    // Active only when there is something to scroll. The hit area is GAP pixels wider than the bar
    // on each side.
    return totalRows > visibleRows
        && mouseX >= barX - GAP
        && mouseX <= barX + BAR_W + GAP
        && mouseY >= barTop
        && mouseY <= barTop + barTrackH;
  }

  @Override
  public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
    super.method_25394(g, mouseX, mouseY, delta);
    // Runs before any custom drawing, so entries added or removed since the last frame show up at
    // once.
    layout();

    g.method_25294(panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight, BOOK_BG);
    g.method_49601(panelLeft, panelTop, panelWidth, panelHeight, BOOK_EDGE);

    g.method_27534(field_22793, field_22785,
        panelLeft + panelWidth / 2, panelTop + PAD - 3, BOOK_EDGE);

    int levels = levels();
    int hovered = -1;
    // Only indices from the first visible row onward are drawn, and the last row may be partly
    // filled.
    int first = scroll * COLUMNS;
    int last = Math.min(ClientGrimoire.size(), first + visibleRows * COLUMNS);

    for (int index = first; index < last; index++) {
      int slot = index - first;
      int x = boardLeft + (slot % COLUMNS) * (CELL + GAP);
      int y = boardTop + (slot / COLUMNS) * (CELL + GAP);
      // A cell is affordable when the level is at least the cost. A cell that costs too much gets
      // the red fill and no outline, but it still sets hovered, so its tooltip explains the price.
      boolean canPay = levels >= ClientGrimoire.costAt(index);
      boolean over = mouseX >= x && mouseX < x + CELL && mouseY >= y && mouseY < y + CELL;
      if (over) {
        hovered = index;
      }

      g.method_25294(x, y, x + CELL, y + CELL, canPay ? CELL_BG : CELL_TOO_DEAR);
      if (over && canPay) {
        g.method_49601(x, y, CELL, CELL, CELL_AFFORDABLE);
      }
      // Drawn 3 pixels in, which centres the 16-pixel item in the 22-pixel cell.
      g.method_51427(ClientGrimoire.resultAt(index), x + 3, y + 3);
      drawPrice(g, x, y, ClientGrimoire.costAt(index), canPay);
    }

    drawScrollbar(g, mouseX, mouseY);
    drawFooter(g);

    if (hovered >= 0) {
      // Drawn last so the grid does not paint over it.
      g.method_51434(this.field_22793, tooltipFor(hovered, levels), mouseX, mouseY);
    }
  }

  /**
   * The price in levels, small and right-aligned in the cell's bottom-right
   * corner. Green when affordable, red when not.
   */
  private void drawPrice(class_332 g, int cellX, int cellY, int cost, boolean canPay) {
    var pose = g.method_51448();
    pose.method_22903();
    // Anchored 1 pixel in from the right edge and 7 up from the bottom, at depth 200 so the digits
    // draw over the item.
    pose.method_46416(cellX + CELL - 1.0F, cellY + CELL - 7.0F, 200.0F);
    pose.method_22905(0.7F, 0.7F, 1.0F);
    String number = String.valueOf(cost);
    // Starting at minus the text width puts the right edge on the anchor. The 0.7 scale shrinks
    // that offset along with the glyphs, so the alignment holds.
    g.method_51433(field_22793, number, -field_22793.method_1727(number), 0,
        canPay ? 0xFF7BC96F : 0xFFFF6060, true);
    pose.method_22909();
  }

  private void drawScrollbar(class_332 g, int mouseX, int mouseY) {
    if (totalRows <= visibleRows) {
      return;
    }
    g.method_25294(barX, barTop, barX + BAR_W, barTop + barTrackH, BAR_TRACK);
    // Linear in scroll: row 0 puts the thumb at the top and the last row at the bottom. With
    // travel 20 and one extra row, scroll 1 lands at barTop + 20. The early return above keeps the
    // divisor positive.
    int thumbY = barTop + (barTrackH - barThumbH) * scroll / (totalRows - visibleRows);
    // Highlighted while dragging or while hovered.
    boolean active = draggingBar || overScrollbar(mouseX, mouseY);
    g.method_25294(barX, thumbY, barX + BAR_W, thumbY + barThumbH,
        active ? BAR_THUMB_ACTIVE : BAR_THUMB);
  }

  private void drawFooter(class_332 g) {
    // Six pixels under the board, matching the gap reserved in panelHeight.
    int y = boardTop + visibleRows * (CELL + GAP) - GAP + 6;
    g.method_27534(field_22793, footerText(),
        panelLeft + panelWidth / 2, y, TEXT_DIM);
    if (ClientGrimoire.more() > 0) {
      g.method_27534(field_22793, moreText(),
          panelLeft + panelWidth / 2, y + LINE_H, TEXT_DIM);
    }
  }

  private class_2561 footerText() {
    // The empty message replaces the hint, which otherwise shows the current level and the entry
    // count.
    if (ClientGrimoire.size() == 0) {
      return class_2561.method_43471(ChaosConstants.guiKey("grimoire.empty"));
    }
    return class_2561.method_43469(ChaosConstants.guiKey("grimoire.hint"),
        levels(), ClientGrimoire.size());
  }

  private class_2561 moreText() {
    return class_2561.method_43469(ChaosConstants.guiKey("grimoire.more"),
        ClientGrimoire.more());
  }

  private int levels() {
    // The player's level, or 0 when there is no client or player, so any cost above 0 reads as
    // unaffordable.
    return field_22787 != null && field_22787.field_1724 != null ? field_22787.field_1724.field_7520 : 0;
  }

  private List<class_2561> tooltipFor(int index, int levels) {
    class_1799 result = ClientGrimoire.resultAt(index);
    List<class_2561> lines = new ArrayList<>(3);
    // An empty result stack falls back to the recipe id as plain text.
    lines.add(result.method_7960() ? class_2561.method_43470(ClientGrimoire.idAt(index).toString()) : result.method_7964());
    int cost = ClientGrimoire.costAt(index);
    lines.add(class_2561.method_43469(ChaosConstants.guiKey("grimoire.cost"), cost)
        .method_27692(levels >= cost ? class_124.field_1060 : class_124.field_1061));
    lines.add(class_2561.method_43471(ChaosConstants.guiKey(
        levels >= cost ? "grimoire.click" : "grimoire.short")).method_27692(class_124.field_1063));
    return lines;
  }

  @Override
  public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
    if (totalRows > visibleRows && vertical != 0) {
      // Moves one row per wheel event, whatever its magnitude; a positive value scrolls towards
      // the top.
      scroll = Math.max(0, Math.min(totalRows - visibleRows, scroll - (int) Math.signum(vertical)));
      return true;
    }
    return super.method_25401(mouseX, mouseY, horizontal, vertical);
  }

  @Override
  public boolean method_25402(double mouseX, double mouseY, int button) {
    // The scrollbar is tested before the cells, and no mouse button is filtered out.
    if (overScrollbar(mouseX, mouseY)) {
      draggingBar = true;
      scrollTo(mouseY);
      return true;
    }

    // The same cell geometry as render; both rely on the fields set by layout() on the last frame.
    int first = scroll * COLUMNS;
    int last = Math.min(ClientGrimoire.size(), first + visibleRows * COLUMNS);
    for (int index = first; index < last; index++) {
      int slot = index - first;
      int x = boardLeft + (slot % COLUMNS) * (CELL + GAP);
      int y = boardTop + (slot / COLUMNS) * (CELL + GAP);
      if (mouseX < x || mouseX >= x + CELL || mouseY < y || mouseY >= y + CELL) {
        continue;
      }
      // Checked against the level at click time; only the recipe id is sent.
      if (levels() < ClientGrimoire.costAt(index)) {
        // Too expensive: play a sound instead of sending a request.
        playSound(class_3417.field_15008);
        return true;
      }
      // Nothing changes locally: the grid updates only when ClientGrimoire does.
      ClientNetworking.requestRecoverRecipe(ClientGrimoire.idAt(index));
      playSound(class_3417.field_15015.comp_349());
      return true;
    }
    return super.method_25402(mouseX, mouseY, button);
  }

  @Override
  public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
    if (draggingBar) {
      scrollTo(mouseY);
      return true;
    }
    return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
  }

  @Override
  public boolean method_25406(double mouseX, double mouseY, int button) {
    // Releasing any button ends a drag.
    draggingBar = false;
    return super.method_25406(mouseX, mouseY, button);
  }

  private void playSound(class_3414 sound) {
    // No sound is played when there is no client.
    if (field_22787 != null) {
      field_22787.method_1483().method_4873(class_1109.method_4758(sound, 1.0F));
    }
  }

  /**
   * Clamps the scroll after the grimoire changes. There are no widgets to
   * move: the grid is painted on every frame.
   */
  public void refreshLayout() {
    // Repeats layout's clamp without touching the geometry, which catches up on the next frame.
    // Shrinking from 50 entries to 20 takes scroll from 1 to 0.
    int rows = Math.max(1, (ClientGrimoire.size() + COLUMNS - 1) / COLUMNS);
    scroll = Math.max(0, Math.min(scroll, rows - Math.min(VISIBLE_ROWS, rows)));
  }

  @Override
  public boolean method_25421() {
    // The game keeps running while the grimoire is open.
    return false;
  }
}
