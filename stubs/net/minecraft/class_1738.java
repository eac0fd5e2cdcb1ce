// Stand-in for Minecraft 1.21.1's ArmorItem (class_1738): only the members this mod calls.
package net.minecraft;

/** A piece of armour for one slot. */
public class class_1738 extends class_1792 {
    /** The armour slots, in PlayerInventory.armor order (the game's ArmorItem.Type). */
    public enum Slot { FEET, LEGS, CHEST, HEAD }

    private final Slot slot;

    public class_1738(Slot slot, Settings settings) {
        super(settings);
        this.slot = slot;
    }

    /** The slot it is worn in (stand-in helper). */
    public Slot getSlot() {
        return slot;
    }
}
