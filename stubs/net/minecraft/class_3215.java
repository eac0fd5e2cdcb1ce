// Stand-in for Minecraft 1.21.1's ServerChunkManager (class_3215): only the members this mod calls.
package net.minecraft;

public class class_3215 {
    private final class_3227 lightingProvider = new class_3227();

    /** getLightingProvider. */
    public class_3227 method_17293() {
        return lightingProvider;
    }
}
