// Stand-in for Minecraft 1.21.1's BlockEntity (class_2586): only the members this mod calls.
package net.minecraft;

/** The extra data of a block that has a block entity; the world creates and removes it with the block. */
public class class_2586 {
    private final class_2338 pos;
    private class_2680 cachedState;
    protected class_1937 world;
    private boolean removed;

    public class_2586(class_2338 pos, class_2680 state) {
        this.pos = pos.method_10062();
        this.cachedState = state;
    }

    /** getPos. */
    public class_2338 method_11016() {
        return pos;
    }

    /** getCachedState. */
    public class_2680 method_11010() {
        return cachedState;
    }

    /** setCachedState. */
    public void method_31664(class_2680 state) {
        this.cachedState = state;
    }

    /** getWorld. */
    public class_1937 method_10997() {
        return world;
    }

    /** setWorld. */
    public void method_31662(class_1937 world) {
        this.world = world;
    }

    /** isRemoved. */
    public boolean method_11015() {
        return removed;
    }

    /** markRemoved. */
    public void method_11012() {
        removed = true;
    }

    /** markDirty: the data changed (the game then saves the chunk; nothing more to do here). */
    public void method_5431() {
    }
}
