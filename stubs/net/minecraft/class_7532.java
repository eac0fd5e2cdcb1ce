// Stand-in for Minecraft 1.21.1's PlayerSkinDrawer (class_7532): only the members this mod calls.
package net.minecraft;

/** Draws a player's face: nothing is drawn here. */
public class class_7532 {
    /** draw */
    public static void method_44443(class_332 context, class_2960 texture, int x, int y, int size) {
    }
}
