// Stand-in for Minecraft 1.21.1's RenderTickCounter (class_9779): only the members this mod calls.
package net.minecraft;

/** The frame's tick timing, handed to HUD callbacks; the mod's HUDs do not read it. */
public interface class_9779 {
}
