// Stand-in for Minecraft 1.21.1's DrawContext (class_332): only the members this mod calls.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.joml.Vector3f;

/**
 * Draws nothing: it records every text, tooltip line, item and entity it is asked to draw, at its position on
 * the GUI (the matrix stack's translation and scale applied), so a screen or HUD can be read back.
 * Text outside the active scissor area is not recorded, as it would not be seen. Gradients are kept in
 * entries() only (with their two colours); fills, borders and textures are accepted and forgotten.
 */
public class class_332 {
    /** Driver (not Minecraft's): one thing drawn. kind is "text", "tooltip", "item", "entity" or "gradient". */
    public record Entry(String kind, int x, int y, String text) {
        @Override
        public String toString() {
            return kind + " " + x + "," + y + ": " + text;
        }
    }

    private final int scaledWidth;
    private final int scaledHeight;
    private final class_4587 matrices = new class_4587();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<Entry> entries = new ArrayList<>();

    /** Driver (not Minecraft's): a context for a GUI of this scaled size. */
    public class_332(int scaledWidth, int scaledHeight) {
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
    }

    /** Driver (not Minecraft's): everything drawn, in order, with kind and position. */
    public List<Entry> entries() {
        return Collections.unmodifiableList(entries);
    }

    /**
     * Driver (not Minecraft's): everything drawn, in order, as strings: a text or tooltip line is its string,
     * an item is "[item Name]" ("[item Name xN]" for a stack of N), an entity "[entity Name]"; gradients are left out.
     */
    public List<String> recorded() {
        List<String> out = new ArrayList<>(entries.size());
        for (Entry entry : entries) {
            if (entry.kind().equals("gradient")) {
                continue;
            }
            out.add(switch (entry.kind()) {
                case "item" -> "[item " + entry.text() + "]";
                case "entity" -> "[entity " + entry.text() + "]";
                default -> entry.text();
            });
        }
        return out;
    }

    /** getScaledWindowWidth */
    public int method_51421() {
        return scaledWidth;
    }

    /** getScaledWindowHeight */
    public int method_51443() {
        return scaledHeight;
    }

    /** getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    /** enableScissor: later drawing is cut to this area (and to the enclosing one). */
    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] area = transformed(x1, y1, x2, y2);
        int[] outer = scissors.peek();
        if (outer != null) {
            area = new int[] {Math.max(area[0], outer[0]), Math.max(area[1], outer[1]),
                    Math.min(area[2], outer[2]), Math.min(area[3], outer[3])};
        }
        scissors.push(area);
    }

    /** disableScissor */
    public void method_44380() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors.pop();
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** fillGradient: kept in entries() as "gradient", its text the start and end ARGB colours ("66E04030 00E04030"). */
    public void method_25296(int startX, int startY, int endX, int endY, int colorStart, int colorEnd) {
        int[] at = transformed(startX, startY, endX, endY);
        entries.add(new Entry("gradient", at[0], at[1], String.format("%08X %08X", colorStart, colorEnd)));
    }

    /** drawBorder */
    public void method_49601(int x, int y, int width, int height, int color) {
    }

    /** drawGuiTexture */
    public void method_52706(class_2960 texture, int x, int y, int width, int height) {
    }

    /** drawText: returns the x where the text ends. */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null) {
            return x;
        }
        return recordText("text", textRenderer, text, x, y);
    }

    /** drawText */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return recordText("text", textRenderer, class_327.stringOf(text), x, y);
    }

    /** drawText */
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return recordText("text", textRenderer, class_327.stringOf(text), x, y);
    }

    /** drawTextWithShadow */
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51439(textRenderer, text, x, y, color, true);
    }

    /** drawCenteredTextWithShadow */
    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color, true);
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_51439(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color, true);
    }

    /** drawTooltip: the lines next to the mouse. */
    public void method_51434(class_327 textRenderer, List<class_2561> lines, int x, int y) {
        int lineY = y - 12;
        for (class_2561 line : lines) {
            recordText("tooltip", textRenderer, class_327.stringOf(line), x + 12, lineY);
            lineY += 10;
        }
    }

    /** drawOrderedTooltip */
    public void method_51447(class_327 textRenderer, List<? extends class_5481> lines, int x, int y) {
        int lineY = y - 12;
        for (class_5481 line : lines) {
            recordText("tooltip", textRenderer, class_327.stringOf(line), x + 12, lineY);
            lineY += 10;
        }
    }

    /** drawItem: nothing for an empty stack. */
    public void method_51427(class_1799 stack, int x, int y) {
        recordItem(stack, x, y);
    }

    /** drawItemWithoutEntity */
    public void method_51445(class_1799 stack, int x, int y) {
        recordItem(stack, x, y);
    }

    /** Records an entity drawn at (x, y), e.g. by InventoryScreen.drawEntity. */
    void recordEntity(class_1297 entity, float x, float y) {
        if (entity == null) {
            return;
        }
        int[] at = transformed((int) x, (int) y, (int) x, (int) y);
        entries.add(new Entry("entity", at[0], at[1], class_327.stringOf(entity.method_5864().method_5897())));
    }

    private void recordItem(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) {
            return;
        }
        int[] at = transformed(x, y, x + 16, y + 16);
        if (!visible(at)) {
            return;
        }
        String name = class_327.stringOf(stack.method_7964());
        int count = stack.method_7947();
        entries.add(new Entry("item", at[0], at[1], count > 1 ? name + " x" + count : name));
    }

    private int recordText(String kind, class_327 textRenderer, String text, int x, int y) {
        int width = textRenderer.method_1727(text);
        int[] at = transformed(x, y, x + width, y + textRenderer.field_2000);
        if (visible(at)) {
            entries.add(new Entry(kind, at[0], at[1], text));
        }
        return x + width;
    }

    private boolean visible(int[] box) {
        int[] area = scissors.peek();
        return area == null
                || (box[0] < area[2] && box[2] > area[0] && box[1] < area[3] && box[3] > area[1]);
    }

    /** The box (x1, y1)-(x2, y2) moved and scaled by the current matrix. */
    private int[] transformed(int x1, int y1, int x2, int y2) {
        Vector3f a = matrices.method_23760().method_23761().transformPosition(new Vector3f(x1, y1, 0));
        Vector3f b = matrices.method_23760().method_23761().transformPosition(new Vector3f(x2, y2, 0));
        return new int[] {Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y))};
    }
}
