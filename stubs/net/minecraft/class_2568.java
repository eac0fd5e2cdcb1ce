// Stand-in for Minecraft 1.21.1's HoverEvent (class_2568): only the members this mod calls.
package net.minecraft;

import java.util.Objects;

/** What a piece of text shows when hovered: an action and its value. */
public class class_2568 {
    private final class_5247<?> action;
    private final Object contents;

    public <T> class_2568(class_2568.class_5247<T> action, T contents) {
        this.action = Objects.requireNonNull(action);
        this.contents = Objects.requireNonNull(contents);
    }

    /** getAction. */
    public class_2568.class_5247<?> method_10892() {
        return action;
    }

    /** getValue: the contents if the action matches, else null. */
    @SuppressWarnings("unchecked")
    public <T> T method_10891(class_2568.class_5247<T> wanted) {
        return action == wanted ? (T) contents : null;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_2568 h && action == h.action && contents.equals(h.contents);
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, contents);
    }

    @Override
    public String toString() {
        return "HoverEvent{action=" + action + ", value=" + contents + "}";
    }

    /** HoverEvent.Action. */
    public static final class class_5247<T> {
        public static final class_2568.class_5247<class_2568.class_5249> field_24343 = new class_5247<>("show_item");

        private final String name;

        private class_5247(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "<action " + name + ">";
        }
    }

    /** HoverEvent.ItemStackContent: the item shown. */
    public static class class_5249 {
        private final class_1799 stack;

        public class_5249(class_1799 stack) {
            this.stack = stack.method_7972();
        }

        /** asStack. */
        public class_1799 method_27683() {
            // Each call returns a fresh copy here, whereas the game's asStack builds its stack
            // once and hands back that same instance on later calls.
            return stack.method_7972();
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof class_5249 c && class_1799.method_7973(stack, c.stack);
        }

        @Override
        public int hashCode() {
            return stack.method_7909() == null ? 0 : stack.method_7909().hashCode() * 31 + stack.method_7947();
        }

        @Override
        public String toString() {
            return String.valueOf(stack);
        }
    }
}
