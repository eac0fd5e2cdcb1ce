// Stand-in for Minecraft 1.21.1's StackReference (class_5630): only the members this mod calls.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** A slot of an entity seen as a get/set pair. */
public abstract class class_5630 {
    /** StackReference.EMPTY: holds nothing and refuses everything. */
    public static final class_5630 field_27860 = new class_5630() {
        @Override
        public class_1799 method_32327() { return class_1799.field_8037; }

        @Override
        public boolean method_32332(class_1799 stack) { return false; }
    };

    /** StackReference.get. */
    public abstract class_1799 method_32327();

    public abstract boolean method_32332(class_1799 stack);

    /** A reference reading and writing through the given getter and setter. */
    static class_5630 of(Supplier<class_1799> getter, Consumer<class_1799> setter) {
        return new class_5630() {
            @Override
            public class_1799 method_32327() { return getter.get(); }

            @Override
            public boolean method_32332(class_1799 stack) {
                setter.accept(stack);
                return true;
            }
        };
    }
}
