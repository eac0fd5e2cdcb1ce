// Stand-in for Minecraft 1.21.1's Direction (class_2350): only the members this mod calls.
package net.minecraft;

/** The six axis directions, in the game's order (down, up, north, south, west, east). */
public enum class_2350 {
    field_11033("down", 0, -1, 0),
    field_11036("up", 0, 1, 0),
    field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1),
    field_11039("west", -1, 0, 0),
    field_11034("east", 1, 0, 0);

    private final String name;
    private final class_2382 vector;

    class_2350(String name, int x, int y, int z) {
        this.name = name;
        this.vector = new class_2382(x, y, z);
    }

    /** getVector: the unit offset. */
    public class_2382 method_10163() {
        return vector;
    }

    public int method_10148() {
        return vector.method_10263();
    }

    public int method_10164() {
        return vector.method_10264();
    }

    public int method_10165() {
        return vector.method_10260();
    }

    /** getOpposite. */
    public class_2350 method_10153() {
        return values()[ordinal() ^ 1];
    }

    /** asString: "down", "up", "north", ... */
    public String method_15434() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
