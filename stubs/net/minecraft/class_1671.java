// Stand-in for Minecraft 1.21.1's FireworkRocketEntity (class_1671): only the members this mod calls.
package net.minecraft;

/** Rises faster and faster without gravity and bursts (is removed) when its life time runs out. */
public class class_1671 extends class_1676 {
    private class_1799 stack = class_1799.field_8037;
    private int life;
    private int lifeTime;

    public class_1671(class_1299<? extends class_1671> type, class_1937 world) {
        super(type, world);
    }

    public class_1671(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.FIREWORK_ROCKET, world);
        this.stack = stack == null ? class_1799.field_8037 : stack.method_7972();
        method_5808(x, y, z, 0.0F, 0.0F);
        class_5819 random = method_59922();
        lifeTime = 10 * 2 + random.method_43048(6) + random.method_43048(7);
        method_18800((random.method_43058() - 0.5) * 0.002, 0.05, (random.method_43058() - 0.5) * 0.002);
    }

    /** The firework stack it was made from. */
    public class_1799 stack() { return stack; }

    @Override
    public void method_5773() {
        if (method_31481()) return;
        baseTick();
        class_243 v = method_18798();
        method_18800(v.field_1352 * 1.15, v.field_1351 + 0.04, v.field_1350 * 1.15);
        v = method_18798();
        method_5814(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
        if (++life > lifeTime) method_31472();
    }
}
