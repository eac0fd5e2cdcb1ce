// Stand-in for Minecraft 1.21.1's RegistryWrapper (class_7225): only the members this mod calls.
package net.minecraft;

/** A read view of a registry; WrapperLookup gives the registries, as passed to Recipe.getResult and NBT loading. */
public interface class_7225<T> {
    /** WrapperLookup: implemented by the DynamicRegistryManager. */
    interface class_7874 {
    }
}
