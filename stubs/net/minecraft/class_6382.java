// Stand-in for Minecraft 1.21.1's NarrationMessageBuilder (class_6382): only the members this mod calls.
package net.minecraft;

public interface class_6382 {
    /** put */
    void method_37034(class_6381 part, class_2561 text);
}
