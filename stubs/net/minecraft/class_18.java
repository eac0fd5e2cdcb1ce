// Stand-in for Minecraft 1.21.1's PersistentState (class_18): only the members this mod calls.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

/** Data saved with a world under data/<id>.dat by the PersistentStateManager (class_26) when it is dirty. */
public abstract class class_18 {
    private boolean dirty;

    /** writeNbt: writes this state's data into the given compound and returns it. */
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    /** markDirty: to be saved at the next save. */
    public void method_80() {
        method_78(true);
    }

    /** setDirty. */
    public void method_78(boolean dirty) {
        this.dirty = dirty;
    }

    /** isDirty. */
    public boolean method_79() {
        return dirty;
    }

    /** PersistentState.Type: how to create a fresh state and how to read a saved one. */
    public record class_8645<T extends class_18>(Supplier<T> constructor,
            BiFunction<class_2487, class_7225.class_7874, T> deserializer, class_4284 type) {
    }
}
