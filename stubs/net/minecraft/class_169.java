// Stand-in for Minecraft 1.21.1's LootContextParameter (class_169): only the members this mod calls.
package net.minecraft;

/** A named, typed parameter of a loot context. */
public final class class_169<T> {
    private final class_2960 id;

    public class_169(class_2960 id) {
        this.id = id;
    }

    /** The parameter's id (stand-in helper; the game's getId). */
    public class_2960 getId() {
        return id;
    }

    @Override
    public String toString() {
        return "<parameter " + id + ">";
    }
}
