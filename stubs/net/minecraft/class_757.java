// Stand-in for Minecraft 1.21.1's GameRenderer (class_757): only the members this mod calls.
package net.minecraft;

/** Holds the camera and the floating item (the totem-style flourish), shown for 40 client ticks. */
public class class_757 {
    private static final class_5944 POSITION_COLOR_PROGRAM = new class_5944("position_color");
    private static final int FLOATING_ITEM_TICKS = 40;

    private final class_4184 camera = new class_4184();
    private class_1799 floatingItem;
    private int floatingItemTimeLeft;

    /** getPositionColorProgram */
    public static class_5944 method_34540() {
        return POSITION_COLOR_PROGRAM;
    }

    /** getCamera */
    public class_4184 method_19418() {
        return camera;
    }

    /** showFloatingItem */
    public void method_3189(class_1799 stack) {
        floatingItem = stack;
        floatingItemTimeLeft = FLOATING_ITEM_TICKS;
    }

    /** Driver (not Minecraft's): the item floating on screen, or null once it is gone. */
    public class_1799 floatingItem() {
        return floatingItemTimeLeft > 0 ? floatingItem : null;
    }

    /** Counts the floating item down (each client tick). */
    void tick() {
        if (floatingItemTimeLeft > 0 && --floatingItemTimeLeft == 0) {
            floatingItem = null;
        }
    }

    /** Draws the floating item in the middle of the screen while it is shown. */
    void renderFloatingItem(class_332 context) {
        if (floatingItem() != null) {
            // The 8-pixel offset centres a 16-pixel item; the game instead draws it scaled and
            // spinning.
            context.method_51427(floatingItem, context.method_51421() / 2 - 8, context.method_51443() / 2 - 8);
        }
    }
}
