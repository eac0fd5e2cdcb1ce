// Stand-in for Minecraft 1.21.1's LightningEntity (class_1538): only the members this mod calls.
package net.minecraft;

/** Strikes on its first tick (5 damage and 8 seconds of fire to entities close by) unless cosmetic; gone after 3 ticks. */
public class class_1538 extends class_1297 {
    private boolean cosmetic;
    private boolean struck;

    public class_1538(class_1299<? extends class_1538> type, class_1937 world) {
        super(type, world);
    }

    public void method_29498(boolean cosmetic) { this.cosmetic = cosmetic; }

    /** Whether this bolt deals no damage and sets no fire. */
    public boolean cosmetic() { return cosmetic; }

    @Override
    public void method_5773() {
        if (method_31481()) return;
        baseTick();
        if (!struck) {
            struck = true;
            if (!cosmetic && world != null) {
                double x = method_23317();
                double y = method_23318();
                double z = method_23321();
                class_238 area = new class_238(x - 3.0, y - 3.0, z - 3.0, x + 3.0, y + 6.0 + 3.0, z + 3.0);
                for (class_1297 entity : world.method_8333(this, area, e -> e.method_5805())) {
                    entity.method_5639(8.0F);
                    entity.method_5643(method_48923().lightningBolt(), 5.0F);
                }
            }
        }
        if (field_6012 >= 3) method_31472();
    }

    @Override
    protected double gravity() { return 0.0; }
}
