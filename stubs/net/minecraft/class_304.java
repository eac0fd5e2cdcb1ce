// Stand-in for Minecraft 1.21.1's KeyBinding (class_304): only the members this mod calls.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * A control: its translation key (key.jump, ...), the key or mouse button bound to it, and whether it is held
 * (isPressed) and how many presses are waiting to be taken (wasPressed).
 */
public class class_304 {
    /** Bound to nothing. */
    public static final int UNBOUND = -1;

    private final String translationKey;
    private final boolean mouse;
    private final int code;
    /** The controls-screen category, e.g. key.categories.movement. */
    private final String category;
    private boolean pressed;
    private int timesPressed;

    /** A control bound to a keyboard key (a GLFW key code, or UNBOUND). */
    public class_304(String translationKey, int code, String category) {
        this(translationKey, false, code, category);
    }

    private class_304(String translationKey, boolean mouse, int code, String category) {
        this.translationKey = translationKey;
        this.mouse = mouse;
        this.code = code;
        this.category = category;
    }

    /** Driver (not Minecraft's): a control bound to a mouse button (0 left, 1 right, 2 middle). */
    public static class_304 mouseButton(String translationKey, int button, String category) {
        return new class_304(translationKey, true, button, category);
    }

    /** getTranslationKey */
    public String method_1431() {
        return translationKey;
    }

    /** getBoundKeyLocalizedText: the English name of the bound key, e.g. "W", "Space", "Left Button". */
    public class_2561 method_16007() {
        return class_2561.method_43470(keyName());
    }

    /** isPressed: held down. */
    public boolean method_1434() {
        return pressed;
    }

    /** wasPressed: takes one waiting press, if any. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** setPressed */
    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    /** Driver (not Minecraft's): the key goes down: held, and one more press waiting. */
    public void press() {
        pressed = true;
        timesPressed++;
    }

    /** Driver (not Minecraft's): the key goes up. */
    public void release() {
        pressed = false;
    }

    private String keyName() {
        if (code == UNBOUND) {
            return "Not Bound";
        }
        if (mouse) {
            return switch (code) {
                case 0 -> "Left Button";
                case 1 -> "Right Button";
                case 2 -> "Middle Button";
                default -> "Button " + (code + 1);
            };
        }
        if ((code >= GLFW.GLFW_KEY_A && code <= GLFW.GLFW_KEY_Z) || (code >= GLFW.GLFW_KEY_0 && code <= GLFW.GLFW_KEY_9)) {
            return String.valueOf((char) code);
        }
        if (code >= GLFW.GLFW_KEY_F1 && code <= GLFW.GLFW_KEY_F25) {
            return "F" + (code - GLFW.GLFW_KEY_F1 + 1);
        }
        return switch (code) {
            case GLFW.GLFW_KEY_SPACE -> "Space";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "Left Shift";
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> "Right Shift";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "Left Control";
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> "Right Control";
            case GLFW.GLFW_KEY_LEFT_ALT -> "Left Alt";
            case GLFW.GLFW_KEY_TAB -> "Tab";
            case GLFW.GLFW_KEY_ENTER -> "Enter";
            case GLFW.GLFW_KEY_ESCAPE -> "Escape";
            case GLFW.GLFW_KEY_SLASH -> "/";
            default -> "Key " + code;
        };
    }
}
