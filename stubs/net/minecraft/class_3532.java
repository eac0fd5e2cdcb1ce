// Stand-in for Minecraft 1.21.1's MathHelper (class_3532): only the members this mod calls.
package net.minecraft;

public class class_3532 {
    private class_3532() {
    }

    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** floor. */
    public static int method_15375(float value) {
        return (int) Math.floor(value);
    }

    /** ceil. */
    public static int method_15386(float value) {
        return (int) Math.ceil(value);
    }
}
