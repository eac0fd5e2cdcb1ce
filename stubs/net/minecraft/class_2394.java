// Stand-in for Minecraft 1.21.1's ParticleEffect (class_2394): only the members this mod calls.
package net.minecraft;

/** A particle to show: a plain value the worlds record. */
public interface class_2394 {
    /** The particle type's id, e.g. minecraft:cloud (stand-in helper). */
    class_2960 id();
}
