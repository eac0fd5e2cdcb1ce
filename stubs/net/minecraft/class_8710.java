// Stand-in for Minecraft 1.21.1's CustomPayload (class_8710): only the members this mod calls.
package net.minecraft;

/** A mod's network payload: it names its type, whose codec the network layer looks up. */
public interface class_8710 {
    /** getId. */
    class_8710.class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id: the payload type's identifier. */
    record class_9154<T extends class_8710>(class_2960 id) {
        @Override
        public String toString() {
            return id.toString();
        }
    }
}
