// Stand-in for Minecraft 1.21.1's DoubleBlockHalf (class_2756): only the members this mod calls.
package net.minecraft;

/** The two cells of a two-block-tall block (doors, tall plants). */
public enum class_2756 {
    /** UPPER. */
    field_12609("upper"),
    /** LOWER. */
    field_12607("lower");

    private final String name;

    class_2756(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
