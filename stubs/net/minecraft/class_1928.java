// Stand-in for Minecraft 1.21.1's GameRules (class_1928): only the members this mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/** The server's game rules; each instance holds its own values, starting from the defaults. */
public class class_1928 {
    private static final Map<class_4313<?>, Supplier<? extends class_4315<?>>> RULE_TYPES = new LinkedHashMap<>();

    /** DO_DAYLIGHT_CYCLE: whether the time of day advances each tick. */
    public static final class_4313<class_4310> field_19396 = register("doDaylightCycle", () -> new class_4310(true));

    private final Map<class_4313<?>, class_4315<?>> rules = new LinkedHashMap<>();

    public class_1928() {
        RULE_TYPES.forEach((key, factory) -> rules.put(key, factory.get()));
    }

    private static <T extends class_4315<T>> class_4313<T> register(String name, Supplier<T> factory) {
        class_4313<T> key = new class_4313<>(name);
        RULE_TYPES.put(key, factory);
        return key;
    }

    /** get: the rule for the key. */
    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        return (T) rules.get(key);
    }

    /** getBoolean. */
    public boolean method_8355(class_4313<class_4310> key) {
        return method_20746(key).method_20753();
    }

    /** GameRules.BooleanRule. */
    public static class class_4310 extends class_4315<class_4310> {
        private boolean value;

        public class_4310(boolean value) {
            this.value = value;
        }

        /** get. */
        public boolean method_20753() {
            return value;
        }

        /** set: changes the value (the server argument is where the game sends the change; nothing listens here). */
        public void method_20758(boolean value, net.minecraft.server.MinecraftServer server) {
            this.value = value;
        }

        @Override
        public String toString() {
            return Boolean.toString(value);
        }
    }

    /** GameRules.Key: a rule's name. */
    public static final class class_4313<T extends class_4315<T>> {
        private final String name;

        class_4313(String name) {
            this.name = name;
        }

        /** getName. */
        public String method_20771() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** GameRules.Rule: a rule's value. */
    public abstract static class class_4315<T extends class_4315<T>> {
    }
}
