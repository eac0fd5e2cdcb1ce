// Stand-in for Minecraft 1.21.1's ButtonTextures (class_8666): only the members this mod calls.
package net.minecraft;

/** The four sprites of a button: enabled, disabled, and both of them focused. */
public record class_8666(class_2960 enabled, class_2960 disabled, class_2960 enabledFocused,
        class_2960 disabledFocused) {

    public class_8666(class_2960 enabled, class_2960 disabled, class_2960 enabledFocused) {
        this(enabled, disabled, enabledFocused, disabled);
    }

    /** get */
    public class_2960 method_52729(boolean isEnabled, boolean focused) {
        if (isEnabled) {
            return focused ? enabledFocused : enabled;
        }
        return focused ? disabledFocused : disabled;
    }
}
