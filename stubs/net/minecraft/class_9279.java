// Stand-in for Minecraft 1.21.1's NbtComponent (class_9279): only the members this mod calls.
package net.minecraft;

/** Custom data on a stack: an NBT compound kept as a private copy, handed out as copies. */
public final class class_9279 {
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    /** of: wraps a copy of the compound. */
    public static class_9279 method_57456(class_2487 nbt) {
        return new class_9279(nbt.method_10553());
    }

    /** copyNbt. */
    public class_2487 method_57461() {
        return nbt.method_10553();
    }

    /** contains: whether the compound has the key. */
    public boolean method_57450(String key) {
        return nbt.method_10545(key);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_9279 other && nbt.equals(other.nbt);
    }

    @Override
    public int hashCode() {
        return nbt.hashCode();
    }

    @Override
    public String toString() {
        return nbt.toString();
    }
}
