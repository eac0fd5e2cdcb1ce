// Stand-in for Minecraft 1.21.1's LootTable (class_52): only the members this mod calls or its mixins target.
package net.minecraft;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/** A loot table: its pools, here what they roll for a context. */
public class class_52 {
    private final Function<class_47, List<class_1799>> pools;

    public class_52(Function<class_47, List<class_1799>> pools) {
        this.pools = pools;
    }

    /** generateUnprocessedLoot: every stack the pools roll, as rolled. Block and mob rolls both pass here. */
    public void method_328(class_47 context, Consumer<class_1799> output) {
        pools.apply(context).forEach(output);
    }

    /** generateLoot(LootContext, Consumer): the rolled stacks, split to their max count. Block drops come this way. */
    public void method_320(class_47 context, Consumer<class_1799> output) {
        method_328(context, method_332(context.method_299(), output));
    }

    /** processStacks: passes each stack on, split into stacks of at most its max count. */
    public static Consumer<class_1799> method_332(class_3218 world, Consumer<class_1799> output) {
        return stack -> {
            for (int left = stack.method_7947(); left > 0; ) {
                class_1799 part = stack.method_7972();
                part.method_7939(Math.min(left, stack.method_7914()));
                left -= part.method_7947();
                output.accept(part);
            }
        };
    }
}
