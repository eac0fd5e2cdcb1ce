// Stand-in for Minecraft 1.21.1's ToolMaterial (class_1832): only the members this mod calls.
package net.minecraft;

/** A tool tier: mining speed, durability and the blocks it is too weak for. */
public interface class_1832 {
    /** getMiningSpeedMultiplier. */
    float method_8027();

    /** Durability of tools of this tier (stand-in helper; the game's getDurability). */
    int getDurability();

    /** Blocks this tier cannot harvest (stand-in helper; the game's getInverseTag). */
    class_6862<class_2248> getInverseTag();
}
