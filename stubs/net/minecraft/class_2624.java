// Stand-in for Minecraft 1.21.1's LockableContainerBlockEntity (class_2624): only the members this mod calls.
// The block entity of every container block (chest, barrel, furnace, hopper, ...): an inventory with the block's
// number of slots.
package net.minecraft;

import java.util.Arrays;

public class class_2624 extends class_2586 implements class_1263 {
    private final class_1799[] slots;

    public class_2624(class_2338 pos, class_2680 state, int size) {
        super(pos, state);
        this.slots = new class_1799[size];
        Arrays.fill(slots, class_1799.field_8037);
    }

    /** size. */
    public int method_5439() {
        return slots.length;
    }

    /** isEmpty. */
    public boolean method_5442() {
        for (class_1799 stack : slots) {
            if (!stack.method_7960()) {
                return false;
            }
        }
        return true;
    }

    /** getStack. */
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : class_1799.field_8037;
    }

    /** removeStack(slot, amount): takes up to amount items out of the slot. */
    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) {
            return class_1799.field_8037;
        }
        int taken = Math.min(amount, stack.method_7947());
        class_1799 result = stack.method_7972();
        result.method_7939(taken);
        stack.method_7939(stack.method_7947() - taken);
        if (stack.method_7960()) {
            slots[slot] = class_1799.field_8037;
        }
        return result;
    }

    /** removeStack(slot): empties the slot and returns what was there. */
    public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        if (slot >= 0 && slot < slots.length) {
            slots[slot] = class_1799.field_8037;
        }
        return stack;
    }

    /** setStack. */
    public void method_5447(int slot, class_1799 stack) {
        if (slot >= 0 && slot < slots.length) {
            slots[slot] = stack == null ? class_1799.field_8037 : stack;
        }
    }

    /** canPlayerUse. */
    public boolean method_5443(class_1657 player) {
        return !method_11015() && player.method_19538().method_1025(class_243.method_24953(method_11016())) <= 64.0;
    }

    /** clear. */
    public void method_5448() {
        Arrays.fill(slots, class_1799.field_8037);
    }

    /** markDirty (BlockEntity and Inventory). */
    @Override
    public void method_5431() {
    }
}
