// Stand-in for Minecraft 1.21.1's PressableWidget (class_4264): only the members this mod calls.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** A widget pressed by a click or by Enter/Space while focused: both run onPress. */
public abstract class class_4264 extends class_339 {
    /** The vanilla button sprites. */
    protected static final class_8666 TEXTURES = new class_8666(class_2960.method_60656("widget/button"),
            class_2960.method_60656("widget/button_disabled"), class_2960.method_60656("widget/button_highlighted"));

    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (field_22763 && method_25370() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_SPACE
                || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            method_25306();
            return true;
        }
        return false;
    }

    /** renderWidget: the button background and the message centred on it. */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_52706(TEXTURES.method_52729(field_22763, method_25367()), method_46426(), method_46427(),
                method_25368(), method_25364());
        class_310 client = class_310.method_1551();
        class_327 font = client != null ? client.field_1772 : new class_327();
        context.method_27534(font, method_25369(), method_46426() + method_25368() / 2,
                method_46427() + (method_25364() - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
