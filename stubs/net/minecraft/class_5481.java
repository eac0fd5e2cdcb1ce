// Stand-in for Minecraft 1.21.1's OrderedText (class_5481): only the members this mod calls.
package net.minecraft;

public interface class_5481 {
}
