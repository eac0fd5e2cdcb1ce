// Stand-in for Minecraft 1.21.1's ClickableWidget (class_339): only the members this mod calls.
package net.minecraft;

/**
 * A widget with a position, a size, a message and a tooltip. A left click inside it while it is active runs
 * onClick; rendering draws the widget (renderWidget) and, while the mouse is over it, its tooltip.
 */
public abstract class class_339 implements class_364 {
    private int x;
    private int y;
    /** width */
    public int field_22758;
    /** height */
    public int field_22759;
    /** active: an inactive widget ignores clicks and keys. */
    public boolean field_22763 = true;
    private class_2561 message;
    private class_7919 tooltip;
    private boolean focused;
    private boolean hovered;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    /** render: remembers whether the mouse is over the widget, draws it, then the tooltip on hover. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        hovered = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
        method_48579(context, mouseX, mouseY, delta);
        if (hovered && tooltip != null) {
            class_310 client = class_310.method_1551();
            class_327 font = client != null ? client.field_1772 : new class_327();
            context.method_51447(font, font.method_1728(tooltip.text(), 170), mouseX, mouseY);
        }
    }

    /** renderWidget */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /** appendClickableNarrations: nothing is narrated here. */
    protected void method_47399(class_6382 builder) {
    }

    /** onClick: what a left click does. */
    public void method_25348(double mouseX, double mouseY) {
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && button == 0 && method_25405(mouseX, mouseY)) {
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    /** isHovered */
    public boolean method_49606() {
        return hovered;
    }

    /** isSelected: hovered or focused. */
    public boolean method_25367() {
        return hovered || focused;
    }

    /** getX */
    public int method_46426() {
        return x;
    }

    /** getY */
    public int method_46427() {
        return y;
    }

    /** getWidth */
    public int method_25368() {
        return field_22758;
    }

    /** getHeight */
    public int method_25364() {
        return field_22759;
    }

    /** setPosition */
    public void method_48229(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** setWidth */
    public void method_25358(int width) {
        this.field_22758 = width;
    }

    /** getMessage */
    public class_2561 method_25369() {
        return message;
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** setTooltip */
    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

}
