// Stand-in for Minecraft 1.21.1's ScreenHandler (class_1703): only the members this mod calls.
package net.minecraft;

/** A screen's slots; syncing with a client is a no-op here. */
public class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    /** ScreenHandler.syncId. */
    public final int field_7763;

    protected class_1703(int syncId) {
        this.field_7763 = syncId;
    }

    /** The player's own screen: crafting (0-4), armour (5-8, head first), main (9-35), hotbar (36-44), offhand (45). */
    static class_1703 playerScreen(class_1661 inventory) {
        class_1703 handler = new class_1703(0);
        class_1263 crafting = new CraftingSlots();
        for (int i = 0; i < 5; i++) handler.method_7621(new class_1735(crafting, i, 0, 0));
        for (int i = 0; i < 4; i++) handler.method_7621(new class_1735(inventory, 39 - i, 0, 0));
        for (int i = 9; i < 36; i++) handler.method_7621(new class_1735(inventory, i, 0, 0));
        for (int i = 0; i < 9; i++) handler.method_7621(new class_1735(inventory, i, 0, 0));
        handler.method_7621(new class_1735(inventory, 40, 0, 0));
        return handler;
    }

    /** ScreenHandler.addSlot. */
    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    /** ScreenHandler.getSlot. */
    public class_1735 method_7611(int index) { return field_7761.get(index); }

    public void method_7623() { }

    /**
     * ScreenHandler.onSlotClick. The stand-in's only click type is SWAP: the clicked slot's stack trades places with
     * the player's hotbar slot {@code button} (40: the offhand), as a number-key press over a slot does.
     */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (actionType != class_1713.field_7791 || slotIndex < 0 || slotIndex >= field_7761.size()) return;
        if ((button < 0 || button >= 9) && button != 40) return;
        class_1735 slot = field_7761.get(slotIndex);
        class_1799 held = player.method_31548().method_5438(button);
        player.method_31548().method_5447(button, slot.method_7677());
        slot.method_7673(held);
    }

    public void method_34252() { }

    /** The result slot and 2x2 grid of the player's screen. */
    private static final class CraftingSlots implements class_1263 {
        private final class_1799[] stacks = {class_1799.field_8037, class_1799.field_8037, class_1799.field_8037,
                class_1799.field_8037, class_1799.field_8037};

        @Override
        public int method_5439() { return stacks.length; }

        @Override
        public class_1799 method_5438(int slot) { return stacks[slot]; }

        @Override
        public class_1799 method_5441(int slot) {
            class_1799 stack = stacks[slot];
            stacks[slot] = class_1799.field_8037;
            return stack;
        }

        @Override
        public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }

        @Override
        public void method_5431() { }

        @Override
        public void method_5448() { java.util.Arrays.fill(stacks, class_1799.field_8037); }
    }
}
