// Stand-in for Minecraft 1.21.1's Camera (class_4184): only the members this mod calls.
package net.minecraft;

/** The camera: at the eyes of the entity it follows. */
public class class_4184 {
    private class_243 pos = class_243.field_1353;

    /** getPos */
    public class_243 method_19326() {
        return pos;
    }

    /**
     * update (once a frame, before the world is drawn): to the focused entity's eyes, between its last and current
     * position by tickDelta. Third-person pull-back is left out.
     */
    public void method_19321(class_1922 area, class_1297 focused, boolean thirdPerson, boolean inverseView, float tickDelta) {
        double eyes = focused.method_23320() - focused.method_23318();
        pos = new class_243(focused.field_6014 + (focused.method_23317() - focused.field_6014) * tickDelta,
                focused.field_6036 + (focused.method_23318() - focused.field_6036) * tickDelta + eyes,
                focused.field_5969 + (focused.method_23321() - focused.field_5969) * tickDelta);
    }

    /** Driver (not Minecraft's): moves the camera to the entity's eyes. */
    public void update(class_1297 focused) {
        pos = focused.method_33571();
    }
}
