// Stand-in for Minecraft 1.21.1's HitResult (class_239): only the members this mod calls.
package net.minecraft;

public abstract class class_239 {
    protected final class_243 field_1329;

    protected class_239(class_243 pos) {
        this.field_1329 = pos;
    }

    /** getType. */
    public abstract class_239.class_240 method_17783();

    /** getPos: where the ray hit (or ended). */
    public class_243 method_17784() {
        return field_1329;
    }

    /** HitResult.Type. */
    public enum class_240 {
        /** MISS. */
        field_1333,
        /** BLOCK. */
        field_1332,
        /** ENTITY. */
        field_1331
    }
}
