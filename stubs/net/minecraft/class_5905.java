// Stand-in for Minecraft 1.21.1's TitleFadeS2CPacket (class_5905): only the members this mod calls.
package net.minecraft;

/** Sets the title's fade-in, stay and fade-out times, in ticks. */
public record class_5905(int fadeInTicks, int stayTicks, int fadeOutTicks) implements class_2596 {
}
