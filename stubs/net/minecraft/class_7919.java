// Stand-in for Minecraft 1.21.1's Tooltip (class_7919): only the members this mod calls.
package net.minecraft;

/** A widget's hover text. */
public class class_7919 {
    private final class_2561 content;

    private class_7919(class_2561 content) {
        this.content = content;
    }

    /** of */
    public static class_7919 method_47407(class_2561 content) {
        return new class_7919(content);
    }

    /** Driver (not Minecraft's): the tooltip's text. */
    public class_2561 text() {
        return content;
    }
}
