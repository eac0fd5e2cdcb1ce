// Stand-in for Minecraft 1.21.1's BlockState (class_2680): only the members this mod calls.
package net.minecraft;

import java.util.Map;

/** A block state: the block plus its property values. Interned: one object per distinct state. */
public class class_2680 extends class_4970.class_4971 {
    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> entries, int rawId) {
        super(block, entries, rawId);
    }
}
