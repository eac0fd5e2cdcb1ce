// Stand-in for Minecraft 1.21.1's NbtHelper (class_2512): only the members this mod calls.
package net.minecraft;

import java.util.Map;

public class class_2512 {
    private class_2512() {
    }

    /** fromBlockState: {Name:"<block id>"} plus Properties:{name:"value",...} when the state has properties. */
    public static class_2487 method_10686(class_2680 state) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", class_7923.field_41175.method_10221(state.method_26204()).toString());
        Map<class_2769<?>, Comparable<?>> entries = state.getEntries();
        if (!entries.isEmpty()) {
            class_2487 properties = new class_2487();
            entries.forEach((property, value) -> properties.method_10582(property.getName(), value.toString()));
            nbt.method_10566("Properties", properties);
        }
        return nbt;
    }

    /**
     * Reads what fromBlockState wrote (readable stand-in name; the game's NbtHelper.toBlockState also takes a
     * block lookup): the named block's state with the listed properties, air for an unknown name; unknown
     * properties or values are skipped.
     */
    public static class_2680 toBlockState(class_2487 nbt) {
        class_2960 id = class_2960.method_12829(nbt.method_10558("Name"));
        class_2248 block = id == null ? null : class_7923.field_41175.method_10223(id);
        if (block == null) {
            return class_2246.field_10124.method_9564();
        }
        class_2680 state = block.method_9564();
        class_2487 properties = nbt.method_10562("Properties");
        for (class_2769<?> property : block.getProperties()) {
            if (properties.method_10573(property.getName(), 8)) {
                state = with(state, property, properties.method_10558(property.getName()));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, String name) {
        for (T value : property.getValues()) {
            if (value.toString().equals(name)) {
                return state.method_11657(property, value);
            }
        }
        return state;
    }
}
