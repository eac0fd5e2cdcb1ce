// Stand-in for Minecraft 1.21.1's BlockRenderType (class_2464): only the members this mod calls.
package net.minecraft;

/** How a block is drawn: not at all, by its block-entity renderer, or from its block model. */
public enum class_2464 {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    /** MODEL. */
    field_11458
}
