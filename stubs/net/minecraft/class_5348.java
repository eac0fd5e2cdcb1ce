// Stand-in for Minecraft 1.21.1's StringVisitable (class_5348): only the members this mod calls.
package net.minecraft;

/** Something that reads as a plain string (the game visits it piece by piece). */
public interface class_5348 {
    String getString();
}
