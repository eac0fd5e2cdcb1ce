// Stand-in for Minecraft 1.21.1's Text (class_2561): only the members this mod calls.
package net.minecraft;

import com.mojang.brigadier.Message;

import java.util.List;

/**
 * A text tree: a literal string or a translation key with arguments, a style, and siblings appended after it.
 * getString() resolves translations through Language (class_2477). Every Text here is a MutableText (class_5250).
 */
public interface class_2561 extends Message, class_5348 {
    /** The resolved plain text: this node's content, then each sibling's. */
    @Override
    String getString();

    /** getStyle. */
    class_2583 method_10866();

    /** getSiblings. */
    List<class_2561> method_10855();

    /** copy: the same content, style and siblings, in a new MutableText. */
    class_5250 method_27661();

    /** translatable(key, args): args may be Texts (resolved in turn) or plain values (String.valueOf). */
    static class_5250 method_43469(String key, Object... args) {
        return class_5250.translatable(key, args);
    }

    /** literal. */
    static class_5250 method_43470(String string) {
        return class_5250.literal(string);
    }

    /** translatable(key). */
    static class_5250 method_43471(String key) {
        return class_5250.translatable(key, new Object[0]);
    }

    /** empty. */
    static class_5250 method_43473() {
        return class_5250.literal("");
    }
}
