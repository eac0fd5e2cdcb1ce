// Stand-in for Minecraft 1.21.1's WorldRenderer (class_761): only the members this mod calls.
package net.minecraft;

/** Renders nothing; renderWorldBorder is reached once a frame, as in the game (a hook for the mod's mixin). */
public class class_761 {
    /** renderWorldBorder */
    public void method_3243(class_4184 camera) {
    }
}
