// Stand-in for Minecraft 1.21.1's PacketEncoder (class_9142): only the members this mod calls.
package net.minecraft;

/** Writes a value to a buffer. */
@FunctionalInterface
public interface class_9142<O, T> {
    /** encode. */
    void method_56425(O buf, T value);
}
