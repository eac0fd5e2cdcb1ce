// Stand-in for Minecraft 1.21.1's Camera (class_4184): only the members this mod calls.
package net.minecraft;

/** The camera: at the eyes of the entity it follows. */
public class class_4184 {
    private class_243 pos = class_243.field_1353;

    /** getPos */
    public class_243 method_19326() {
        return pos;
    }

    /** Driver (not Minecraft's): moves the camera to the entity's eyes. */
    public void update(class_1297 focused) {
        pos = focused.method_33571();
    }
}
