// Stand-in for Minecraft 1.21.1's Screen (class_437): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/**
 * A screen: a title, a size, and the children its init() adds. Input goes to the children (a click to the
 * first child that takes it, which becomes focused; keys and typed characters to the focused child), Esc
 * closes the screen when shouldCloseOnEsc. render draws the background, then every child.
 */
public class class_437 implements class_364 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;

    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;
    private boolean initialized;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle */
    public class_2561 method_25440() {
        return field_22785;
    }

    /**
     * init(client, width, height): takes the client and the size; the first time it runs init(), later (the
     * screen shown again) it keeps its children as they are.
     */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        if (!initialized) {
            method_25426();
        }
        initialized = true;
    }

    /** init: adds the children. */
    protected void method_25426() {
    }

    /** clearAndInit: drops the children and the focus, then runs init() again. */
    protected void method_41843() {
        children.clear();
        method_25395(null);
        method_25426();
    }

    /** addDrawableChild */
    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** children */
    public List<class_364> method_25396() {
        return Collections.unmodifiableList(children);
    }

    /** tick: once per client tick while the screen is open. */
    public void method_25393() {
    }

    /** removed: the screen is being replaced. */
    public void method_25432() {
    }

    /** close: back to the game. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() {
        return true;
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** render: the background, then each child widget. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_364 child : List.copyOf(children)) {
            if (child instanceof class_339 widget) {
                widget.method_25394(context, mouseX, mouseY, delta);
            }
        }
    }

    /** renderBackground: a darkening gradient (not in recorded()). */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    /** setFocused */
    public void method_25395(class_364 element) {
        if (focused == element) {
            return;
        }
        if (focused != null) {
            focused.method_25365(false);
        }
        focused = element;
        if (element != null) {
            element.method_25365(true);
        }
    }

    /** getFocused */
    public class_364 method_25399() {
        return focused;
    }

    /** setInitialFocus */
    protected void method_48265(class_364 element) {
        method_25395(element);
    }

    @Override
    public void method_25365(boolean focused) {
    }

    @Override
    public boolean method_25370() {
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                if (children.contains(child)) {
                    method_25395(child);
                }
                if (button == 0) {
                    dragging = true;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        dragging = false;
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25405(mouseX, mouseY) && child.method_25406(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return focused != null && dragging && button == 0
                && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25405(mouseX, mouseY)
                    && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
                return true;
            }
        }
        return false;
    }

    /** Driver (not Minecraft's): the labels of the widgets, in the order they were added. */
    public List<String> widgetLabels() {
        List<String> labels = new ArrayList<>();
        for (class_364 child : children) {
            if (child instanceof class_339 widget && widget.method_25369() != null) {
                labels.add(widget.method_25369().getString());
            }
        }
        return labels;
    }

    /**
     * Driver (not Minecraft's): the first widget whose label is exactly the text, else the only one whose label
     * contains it. Throws if there is none, or several that only contain it.
     */
    public class_339 findWidget(String label) {
        List<class_339> containing = new ArrayList<>();
        for (class_364 child : children) {
            if (child instanceof class_339 widget && widget.method_25369() != null) {
                String text = widget.method_25369().getString();
                if (text.equals(label) || text.strip().equals(label.strip())) {
                    return widget;
                }
                if (text.contains(label)) {
                    containing.add(widget);
                }
            }
        }
        if (containing.size() == 1) {
            return containing.get(0);
        }
        throw new IllegalArgumentException((containing.isEmpty() ? "No widget labelled \"" : "Several widgets contain \"")
                + label + "\" on " + getClass().getSimpleName() + "; labels: " + widgetLabels());
    }

    /**
     * Driver (not Minecraft's): clicks the centre of the widget with this label (see findWidget) through the
     * screen's own mouseClicked/mouseReleased, as the game would. True if the click was taken (false e.g. for
     * an inactive button).
     */
    public boolean pressButton(String label) {
        class_339 widget = findWidget(label);
        double x = widget.method_46426() + widget.method_25368() / 2.0;
        double y = widget.method_46427() + widget.method_25364() / 2.0;
        boolean handled = method_25402(x, y, 0);
        method_25406(x, y, 0);
        return handled;
    }

    /** Driver (not Minecraft's): types each character of the text into the screen (the focused child gets it). */
    public void typeText(String text) {
        for (char c : text.toCharArray()) {
            method_25400(c, 0);
        }
    }
}
