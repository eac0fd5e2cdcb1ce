// Stand-in for Minecraft 1.21.1's AbstractNbtNumber (class_2514): only the members this mod calls.
// One concrete class for the byte, short, int, long, float and double tags (type ids 1 to 6), which the game
// splits into NbtByte, NbtShort, ... subclasses.
package net.minecraft;

public final class class_2514 implements class_2520 {
    private final byte type;
    private final Number value;

    /**
     * Value's class goes unchecked: type 1 keeps 300, though NbtByte holds a byte.
     */
    public class_2514(byte type, Number value) {
        if (type < 1 || type > 6) {
            throw new IllegalArgumentException("Not a numeric tag type: " + type);
        }
        this.type = type;
        this.value = value;
    }

    public Number value() {
        return value;
    }

    @Override
    public byte method_10711() {
        return type;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2514 other && other.type == type && other.value.equals(value);
    }

    @Override
    public int hashCode() {
        return 31 * type + value.hashCode();
    }

    /** SNBT: 1b, 2s, 3, 4L, 5.0f, 6.0d. */
    @Override
    public String toString() {
        return switch (type) {
            case 1 -> value + "b";
            case 2 -> value + "s";
            case 4 -> value + "L";
            case 5 -> value + "f";
            case 6 -> value + "d";
            default -> value.toString();
        };
    }
}
