// Stand-in for Minecraft 1.21.1's SubtitleS2CPacket (class_5903): only the members this mod calls.
package net.minecraft;

/** Shows the text as the subtitle. */
public record class_5903(class_2561 text) implements class_2596 {
}
