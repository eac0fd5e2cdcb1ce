// Stand-in for Minecraft 1.21.1's BatEntity (class_1420): only the members this mod calls.
package net.minecraft;

public class class_1420 extends class_1308 {
    private boolean roosting;

    public class_1420(class_1299<? extends class_1420> type, class_1937 world) {
        super(type, world);
    }

    /** BatEntity.isRoosting. */
    public boolean method_6450() { return roosting; }

    public void method_6449(boolean roosting) { this.roosting = roosting; }

    /** Bats fly: no gravity. */
    @Override
    protected double gravity() { return 0.0; }
}
