// Stand-in for Minecraft 1.21.1's ComponentType (class_9331): only the members this mod calls.
package net.minecraft;

/** The type of an item stack component, typed by its value. */
public interface class_9331<T> {
    /** The component's id (stand-in helper). */
    class_2960 id();

    /** A component type with an id (stand-in helper; the game builds them with ComponentType.builder()). */
    static <T> class_9331<T> of(String path) {
        class_2960 id = class_2960.method_60656(path);
        return new class_9331<T>() {
            @Override
            public class_2960 id() {
                return id;
            }

            @Override
            public String toString() {
                return id.toString();
            }
        };
    }
}
