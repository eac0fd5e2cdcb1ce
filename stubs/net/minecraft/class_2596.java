// Stand-in for Minecraft 1.21.1's Packet (class_2596): only the members this mod calls.
// A marker for what a network handler sends; the game's Packet is generic over its listener, which nothing here needs.
package net.minecraft;

public interface class_2596 {
}
