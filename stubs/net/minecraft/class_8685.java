// Stand-in for Minecraft 1.21.1's SkinTextures (class_8685): only the members this mod calls.
package net.minecraft;

/** A player's skin; comp_1626 is the skin texture. */
public record class_8685(class_2960 comp_1626) {
}
