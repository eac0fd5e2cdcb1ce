// Stand-in for Minecraft 1.21.1's Util (class_156): only the members this mod calls.
package net.minecraft;

public class class_156 {
    private class_156() {
    }

    /** getMeasuringTimeMs: a monotonic clock in milliseconds. */
    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }
}
