// Stand-in for Minecraft 1.21.1's LightingView (class_3565): only the members this mod calls.
package net.minecraft;

public interface class_3565 {
    /** checkBlock: asks for the light around the position to be recomputed. */
    void method_15513(class_2338 pos);
}
