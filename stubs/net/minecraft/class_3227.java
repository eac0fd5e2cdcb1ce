// Stand-in for Minecraft 1.21.1's ServerLightingProvider (class_3227): only the members this mod calls.
package net.minecraft;

/** Nothing to recompute: World.getLightLevel derives light from the stored blocks each time it is asked. */
public class class_3227 implements class_3565 {
    @Override
    public void method_15513(class_2338 pos) {
    }
}
