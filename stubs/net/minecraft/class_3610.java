// Stand-in for Minecraft 1.21.1's FluidState (class_3610): only the members this mod calls.
package net.minecraft;

/** The fluid held by a block state: none, water or lava (source blocks only). */
public final class class_3610 {
    public static final class_3610 EMPTY = new class_3610("empty");
    public static final class_3610 WATER = new class_3610("water");
    public static final class_3610 LAVA = new class_3610("lava");

    private final String fluid;

    private class_3610(String fluid) {
        this.fluid = fluid;
    }

    /** isEmpty. */
    public boolean method_15769() {
        return this == EMPTY;
    }

    /** The fluid's id path: "empty", "water" or "lava" (stand-in helper). */
    public String fluid() {
        return fluid;
    }

    @Override
    public String toString() {
        return "FluidState{minecraft:" + fluid + "}";
    }
}
