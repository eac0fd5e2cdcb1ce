// Stand-in for Minecraft 1.21.1's TextFieldWidget (class_342): only the members this mod calls.
package net.minecraft;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

/**
 * A one-line text box. Characters typed while it is focused are written at the end of its text; Backspace
 * deletes the last one. Every change of the text runs the changed listener with the new text.
 */
public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    /** setChangedListener */
    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    /** setPlaceholder: shown while the text is empty. */
    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    /** setText: the whole text (cut to the maximum length); the listener hears it. */
    public void method_1852(String newText) {
        text = newText.length() > maxLength ? newText.substring(0, maxLength) : newText;
        changed();
    }

    /** write: appends what fits of the string, leaving out control characters and §. */
    public void method_1867(String string) {
        StringBuilder clean = new StringBuilder();
        for (char c : string.toCharArray()) {
            if (valid(c)) {
                clean.append(c);
            }
        }
        int room = maxLength - text.length();
        if (room <= 0 || clean.length() == 0) {
            return;
        }
        text = text + clean.substring(0, Math.min(room, clean.length()));
        changed();
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || !field_22763) {
            return false;
        }
        if (valid(chr)) {
            method_1867(Character.toString(chr));
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370() || !field_22763) {
            return false;
        }
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!text.isEmpty()) {
                text = text.substring(0, text.length() - 1);
                changed();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && button == 0 && method_25405(mouseX, mouseY)) {
            method_25365(true);
            return true;
        }
        return false;
    }

    /** renderWidget: the text, or the placeholder while it is empty. */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int textY = method_46427() + (method_25364() - 8) / 2;
        if (!text.isEmpty()) {
            context.method_51433(textRenderer, text, method_46426() + 4, textY, 0xE0E0E0, true);
        } else if (placeholder != null) {
            context.method_27535(textRenderer, placeholder, method_46426() + 4, textY, 0x707070);
        }
    }

    private void changed() {
        if (changedListener != null) {
            changedListener.accept(text);
        }
    }

    private static boolean valid(char c) {
        return c != '§' && c >= ' ' && c != 127;
    }
}
