// Stand-in for Minecraft 1.21.1's CommandRegistryAccess (class_7157): only the members this mod calls.
// Architectury's CommandRegistrationEvent names it; nothing of it is read here.
package net.minecraft;

public interface class_7157 {
}
