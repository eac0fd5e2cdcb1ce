// Stand-in for Minecraft 1.21.1's Inventory (class_1263): only the members this mod calls.
package net.minecraft;

public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);

    class_1799 method_5441(int slot);

    void method_5447(int slot, class_1799 stack);

    void method_5431();

    void method_5448();

    /** Inventory.isEmpty. */
    default boolean method_5442() {
        for (int i = 0; i < method_5439(); i++) {
            if (!method_5438(i).method_7960()) return false;
        }
        return true;
    }

    /** Inventory.removeStack(slot, amount): splits up to amount off the slot. */
    default class_1799 method_5434(int slot, int amount) {
        // Minecraft's Inventory leaves isEmpty and removeStack to each implementation; this stub
        // supplies defaults that scan slots and split the stack.
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) return class_1799.field_8037;
        int taken = Math.min(amount, stack.method_7947());
        class_1799 split = stack.method_7972();
        split.method_7939(taken);
        stack.method_7934(taken);
        if (stack.method_7960()) method_5447(slot, class_1799.field_8037);
        method_5431();
        return split;
    }

    /** Inventory.count(Item). */
    default int method_18861(class_1792 item) {
        int count = 0;
        for (int i = 0; i < method_5439(); i++) {
            class_1799 stack = method_5438(i);
            if (stack.method_31574(item)) count += stack.method_7947();
        }
        return count;
    }
}
