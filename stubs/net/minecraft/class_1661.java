// Stand-in for Minecraft 1.21.1's PlayerInventory (class_1661): only the members this mod calls.
package net.minecraft;

import java.util.List;

/** 36 main slots (hotbar 0-8), 4 armour slots (36-39, boots first) and the offhand (40), plus the selected slot. */
public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    public int field_7545;
    /** The owner (PlayerInventory.player). */
    public final class_1657 field_7546;
    private final List<class_2371<class_1799>> combined = List.of(field_7547, field_7548, field_7544);
    private int changeCount;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    /** PlayerInventory.getHotbarSize. */
    public static int method_7368() { return 9; }

    /** PlayerInventory.getMainHandStack. */
    public class_1799 method_7391() {
        return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037;
    }

    @Override
    public int method_5439() { return 41; }

    @Override
    public class_1799 method_5438(int slot) {
        for (class_2371<class_1799> list : combined) {
            // A negative slot gives the empty stack in this stub, while Minecraft's
            // PlayerInventory passes the negative index on to the list, which throws.
            if (slot < list.size()) return slot >= 0 ? list.get(slot) : class_1799.field_8037;
            slot -= list.size();
        }
        return class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        for (class_2371<class_1799> list : combined) {
            if (slot < list.size()) {
                // A negative slot is silently ignored here, where Minecraft's setStack throws on
                // it.
                if (slot >= 0) list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960()) return class_1799.field_8037;
        method_5447(slot, class_1799.field_8037);
        return stack;
    }

    @Override
    public void method_5431() { changeCount++; }

    /** PlayerInventory.getChangeCount. */
    public int method_7364() { return changeCount; }

    @Override
    public void method_5448() {
        for (class_2371<class_1799> list : combined) {
            for (int i = 0; i < list.size(); i++) list.set(i, class_1799.field_8037);
        }
    }

    @Override
    public boolean method_5442() {
        for (class_2371<class_1799> list : combined) {
            for (class_1799 stack : list) {
                if (!stack.method_7960()) return false;
            }
        }
        return true;
    }

    /** PlayerInventory.getEmptySlot: the first empty main slot, or -1. */
    public int method_7376() {
        for (int i = 0; i < field_7547.size(); i++) {
            if (field_7547.get(i).method_7960()) return i;
        }
        return -1;
    }

    /** PlayerInventory.getOccupiedSlotWithRoomForStack: selected slot, offhand (40), then main; -1 if none. */
    public int method_7390(class_1799 stack) {
        if (canStackAddMore(method_5438(field_7545), stack)) return field_7545;
        if (canStackAddMore(method_5438(40), stack)) return 40;
        for (int i = 0; i < field_7547.size(); i++) {
            if (canStackAddMore(field_7547.get(i), stack)) return i;
        }
        return -1;
    }

    private static boolean canStackAddMore(class_1799 existing, class_1799 stack) {
        return !existing.method_7960() && class_1799.method_31577(existing, stack)
                && existing.method_7947() < existing.method_7914();
    }

    /** PlayerInventory.getSlotWithStack: the main slot holding the same item and components, or -1. */
    public int method_7395(class_1799 stack) {
        for (int i = 0; i < field_7547.size(); i++) {
            class_1799 s = field_7547.get(i);
            if (!s.method_7960() && class_1799.method_31577(stack, s)) return i;
        }
        return -1;
    }

    /** Inserts as much of the stack as fits (the stack shrinks); false when nothing fitted. */
    public boolean method_7394(class_1799 stack) {
        return method_7367(-1, stack);
    }

    /** PlayerInventory.insertStack(slot, stack); slot -1 means anywhere. */
    public boolean method_7367(int slot, class_1799 stack) {
        // Damaged stacks take no separate path in this stub; Minecraft's insertStack puts a
        // damaged stack whole into an empty main slot, or deletes it for a creative player,
        // instead of merging it.
        if (stack.method_7960()) return false;
        int original = stack.method_7947();
        while (!stack.method_7960()) {
            int target = slot == -1 ? method_7390(stack) : slot;
            if (target == -1) target = method_7376();
            if (target == -1) break;
            int left = addStack(target, stack);
            if (left == stack.method_7947()) break;
            stack.method_7939(left);
        }
        if (stack.method_7947() == original && field_7546 != null && field_7546.method_7337()) {
            stack.method_7939(0);
            return true;
        }
        if (stack.method_7947() == original) return false;
        method_5431();
        return true;
    }

    /** Puts as much of the stack into the slot as fits; returns what is left. */
    private int addStack(int slot, class_1799 stack) {
        int count = stack.method_7947();
        class_1799 existing = method_5438(slot);
        if (existing.method_7960()) {
            class_1799 placed = stack.method_7972();
            int moved = Math.min(count, stack.method_7914());
            placed.method_7939(moved);
            method_5447(slot, placed);
            return count - moved;
        }
        if (!class_1799.method_31577(existing, stack)) return count;
        int moved = Math.min(count, existing.method_7914() - existing.method_7947());
        if (moved <= 0) return count;
        // Neither branch sets the bobbing animation time of the stack it fills, which Minecraft's
        // addStack sets to 5.
        existing.method_7939(existing.method_7947() + moved);
        return count - moved;
    }

    /** PlayerInventory.removeOne: takes this very stack out of the inventory. */
    public void method_7378(class_1799 stack) {
        for (class_2371<class_1799> list : combined) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == stack) {
                    list.set(i, class_1799.field_8037);
                    return;
                }
            }
        }
    }

    public boolean method_7379(class_1799 stack) {
        for (class_2371<class_1799> list : combined) {
            for (class_1799 s : list) {
                if (!s.method_7960() && class_1799.method_31577(s, stack)) return true;
            }
        }
        return false;
    }

    /** Copies every slot and the selected slot from another inventory. */
    public void method_7377(class_1661 other) {
        for (int i = 0; i < method_5439(); i++) method_5447(i, other.method_5438(i));
        field_7545 = other.field_7545;
    }

    /** PlayerInventory.dropAll: every stack is thrown out by the player. */
    public void method_7388() {
        for (class_2371<class_1799> list : combined) {
            for (int i = 0; i < list.size(); i++) {
                class_1799 stack = list.get(i);
                if (!stack.method_7960()) {
                    list.set(i, class_1799.field_8037);
                    field_7546.method_7329(stack, true, false);
                }
            }
        }
    }

    /** Takes one item (or the whole stack) out of the selected slot. */
    class_1799 takeSelected(boolean entireStack) {
        class_1799 stack = method_7391();
        if (stack.method_7960()) return class_1799.field_8037;
        return method_5434(field_7545, entireStack ? stack.method_7947() : 1);
    }

    public class_2499 method_7384(class_2499 list) {
        for (int i = 0; i < method_5439(); i++) {
            class_1799 stack = method_5438(i);
            if (stack.method_7960()) continue;
            class_2487 entry = new class_2487();
            // Minecraft stores Slot as a byte and encodes the item's own keys into the same
            // compound, not under an Item key as this stub does.
            entry.method_10569("Slot", i < 36 ? i : i < 40 ? 100 + i - 36 : 150);
            entry.method_10566("Item", stack.toNbt());
            list.add(entry);
        }
        return list;
    }

    public void method_7397(class_2499 list) {
        method_5448();
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            int slot = entry.method_10550("Slot");
            class_1799 stack = class_1799.fromNbt(entry.method_10562("Item"));
            if (stack.method_7960()) continue;
            if (slot >= 0 && slot < 36) method_5447(slot, stack);
            else if (slot >= 100 && slot < 104) method_5447(36 + slot - 100, stack);
            else if (slot == 150) method_5447(40, stack);
        }
    }

    public class_2561 method_5476() { return method_5477(); }

    public class_2561 method_5477() { return class_2561.method_43471("container.inventory"); }
}
