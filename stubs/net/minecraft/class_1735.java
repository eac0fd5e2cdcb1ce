// Stand-in for Minecraft 1.21.1's Slot (class_1735): only the members this mod calls.
package net.minecraft;

/** A screen handler slot: one index of an inventory. */
public class class_1735 {
    public final class_1263 field_7871;
    private final int index;
    /** ScreenHandler slot id (Slot.id). */
    public int field_7874;

    /**
     * Drops x and y; the game's Slot keeps them.
     */
    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
    }

    public int method_34266() { return index; }

    /** Slot.getStack. */
    public class_1799 method_7677() { return field_7871.method_5438(index); }

    /** Slot.setStack. */
    public void method_7673(class_1799 stack) {
        field_7871.method_5447(index, stack);
        field_7871.method_5431();
    }

    /** Slot.hasStack. */
    public boolean method_7681() { return !method_7677().method_7960(); }
}
