// Stand-in for Minecraft 1.21.1's Vec3i (class_2382): only the members this mod calls.
package net.minecraft;

/** An integer x/y/z triple. Subclasses (BlockPos.Mutable) may change it through the protected setters. */
public class class_2382 implements Comparable<class_2382> {
    private int x;
    private int y;
    private int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    protected class_2382 method_20787(int x) {
        this.x = x;
        return this;
    }

    protected class_2382 method_10099(int y) {
        this.y = y;
        return this;
    }

    protected class_2382 method_20788(int z) {
        this.z = z;
        return this;
    }

    /** getSquaredDistance. */
    public double method_10262(class_2382 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** isWithinDistance: strictly closer than the distance. */
    public boolean method_19771(class_2382 other, double distance) {
        return method_10262(other) < distance * distance;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_2382 v && x == v.x && y == v.y && z == v.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(class_2382 o) {
        if (y != o.y) {
            return Integer.compare(y, o.y);
        }
        return z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x);
    }

    @Override
    public String toString() {
        return "Vec3i{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
