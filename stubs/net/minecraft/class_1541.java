// Stand-in for Minecraft 1.21.1's TntEntity (class_1541): only the members this mod calls.
package net.minecraft;

/** Primed TNT: falls, counts its fuse down and explodes with power 4 when it runs out. */
public class class_1541 extends class_1297 {
    private class_1309 causingEntity;
    private int fuse = 80;

    public class_1541(class_1299<? extends class_1541> type, class_1937 world) {
        super(type, world);
    }

    public class_1541(class_1937 world, double x, double y, double z, class_1309 igniter) {
        this(class_1299.field_6063, world);
        method_5808(x, y, z, 0.0F, 0.0F);
        double angle = method_59922().method_43058() * Math.PI * 2.0;
        method_18800(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
        this.causingEntity = igniter;
    }

    public class_1297 method_24921() { return causingEntity; }

    /** TntEntity.getFuse. */
    public int method_6969() { return fuse; }

    /** TntEntity.setFuse. */
    public void method_6967(int fuse) { this.fuse = fuse; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_31481()) return;
        fuse--;
        if (fuse <= 0) {
            method_31472();
            // Unlike Minecraft, which explodes only on the server, this stub explodes on any side.
            world.method_8437(this, method_23317(), method_23318() + 0.0625, method_23321(), 4.0F, class_1937.class_7867.field_40891);
        }
    }

    @Override
    protected void writeCustomData(class_2487 nbt) {
        // Minecraft saves the fuse as a short, not an int.
        nbt.method_10569("fuse", fuse);
    }

    @Override
    protected void readCustomData(class_2487 nbt) {
        if (nbt.method_10545("fuse")) fuse = nbt.method_10550("fuse");
    }
}
