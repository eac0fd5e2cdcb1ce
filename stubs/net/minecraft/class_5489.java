// Stand-in for Minecraft 1.21.1's MultilineText (class_5489): only the members this mod calls.
package net.minecraft;

import java.util.List;

/** A text wrapped once into lines, drawn line by line. */
public interface class_5489 {
    /** EMPTY: no lines. */
    class_5489 field_26528 = new Lines(null, List.of());

    /** create: the text wrapped to the width. */
    static class_5489 method_30890(class_327 textRenderer, class_2561 text, int width) {
        return new Lines(textRenderer, textRenderer.method_1728(text, width));
    }

    /** drawCenterWithShadow: each line centred on x, the first one at y, 9 px apart. */
    void method_30888(class_332 context, int x, int y);

    /** The stand-in's lines. */
    final class Lines implements class_5489 {
        private final class_327 textRenderer;
        private final List<class_5481> lines;

        Lines(class_327 textRenderer, List<class_5481> lines) {
            this.textRenderer = textRenderer;
            this.lines = List.copyOf(lines);
        }

        @Override
        public void method_30888(class_332 context, int x, int y) {
            int lineY = y;
            for (class_5481 line : lines) {
                context.method_51430(textRenderer, line, x - textRenderer.width(line) / 2, lineY, 0xFFFFFF, true);
                lineY += textRenderer.field_2000;
            }
        }
    }
}
