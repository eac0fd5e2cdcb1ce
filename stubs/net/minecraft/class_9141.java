// Stand-in for Minecraft 1.21.1's PacketDecoder (class_9141): only the members this mod calls.
package net.minecraft;

/** Reads a value from a buffer. */
@FunctionalInterface
public interface class_9141<I, T> {
    /** decode. */
    T method_56422(I buf);
}
