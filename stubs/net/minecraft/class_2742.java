// Stand-in for Minecraft 1.21.1's BedPart (class_2742): only the members this mod calls.
package net.minecraft;

/** The two cells of a bed. */
public enum class_2742 {
    /** HEAD. */
    field_12560("head"),
    /** FOOT. */
    field_12557("foot");

    private final String name;

    class_2742(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
