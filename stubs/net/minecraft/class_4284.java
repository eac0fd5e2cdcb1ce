// Stand-in for Minecraft 1.21.1's DataFixTypes (class_4284): only the members this mod calls.
// Only named by PersistentState.Type; nothing is upgraded here, so it has no constants.
package net.minecraft;

public enum class_4284 {
}
