// Stand-in for Minecraft 1.21.1's ChunkPos (class_1923): only the members this mod calls.
package net.minecraft;

/** A chunk column's coordinates: block coordinate >> 4. */
public class class_1923 {
    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    public class_1923(class_2338 pos) {
        this(class_4076.method_18675(pos.method_10263()), class_4076.method_18675(pos.method_10260()));
    }

    public class_1923(long packed) {
        this((int) packed, (int) (packed >> 32));
    }

    /** toLong. */
    public long method_8324() {
        return method_8331(field_9181, field_9180);
    }

    /** toLong(x, z): x in the low 32 bits, z in the high ones. */
    public static long method_8331(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    /** getStartX. */
    public int method_8326() {
        return field_9181 << 4;
    }

    /** getEndX. */
    public int method_8327() {
        return (field_9181 << 4) + 15;
    }

    /** getStartZ. */
    public int method_8328() {
        return field_9180 << 4;
    }

    /** getEndZ. */
    public int method_8329() {
        return (field_9180 << 4) + 15;
    }

    /** getCenterAtY. */
    public class_2338 method_33943(int y) {
        return new class_2338(method_8326() + 7, y, method_8328() + 7);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(method_8324());
    }

    @Override
    public String toString() {
        return "[" + field_9181 + ", " + field_9180 + "]";
    }
}
