// Stand-in for Minecraft 1.21.1's PersistentProjectileEntity (class_1665): only the members this mod calls.
package net.minecraft;

/**
 * An arrow-like projectile: a hit deals ceil(speed x damage) with the arrow as source and removes it; a refused hit
 * bounces it back. In a block it stops where it hit and stays (gone after 1200 ticks).
 */
public class class_1665 extends class_1676 {
    public class_1665.class_1666 field_7572 = class_1666.field_7592;
    private double damage = 2.0;
    private boolean inGround;
    private class_2338 stuckIn;
    private int inGroundTime;
    private class_1799 stack = class_1799.field_8037;

    public class_1665(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
    }

    protected class_1665(class_1299<? extends class_1665> type, class_1309 owner, class_1937 world, class_1799 stack) {
        this(type, world);
        method_5808(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321(), owner.method_36454(), owner.method_36455());
        method_7432(owner);
        if (owner instanceof class_1657) field_7572 = class_1666.field_7593;
        this.stack = stack == null ? class_1799.field_8037 : stack.method_7972();
    }

    public void method_7438(double damage) { this.damage = damage; }

    /** PersistentProjectileEntity.getDamage. */
    public double method_7448() { return damage; }

    /** Whether it is stuck in a block. */
    public boolean inGround() { return inGround; }

    /** The stack it was shot as (picked up when allowed). */
    public class_1799 stack() { return stack; }

    @Override
    protected double gravity() { return method_5740() ? 0.0 : 0.05; }

    @Override
    protected boolean stopped() { return inGround; }

    @Override
    protected void fly() {
        if (inGround) {
            if (stuckIn != null && world.method_8320(stuckIn).method_26215()) {
                inGround = false;
                stuckIn = null;
            } else {
                if (++inGroundTime >= 1200) method_31472();
                return;
            }
        }
        super.fly();
    }

    @Override
    protected void onEntityHit(class_1297 entity) {
        double speed = Math.sqrt(method_18798().method_1027());
        // Minecraft adds a random bonus to this amount when the arrow is critical, and keeps a
        // piercing arrow after a hit; this stub does neither.
        int amount = (int) Math.ceil(Math.max(0.0, Math.min(speed * damage, Integer.MAX_VALUE)));
        class_1297 owner = method_24921();
        class_1282 source = method_48923().arrow(this, owner == null ? this : owner);
        if (entity.method_5643(source, amount)) {
            method_31472();
            return;
        }
        method_18799(method_18798().method_1021(-0.1));
        method_36456(method_36454() + 180.0F);
        // A bounced arrow that has nearly stopped is simply removed here; Minecraft first drops
        // its stack when pickup is allowed.
        if (method_18798().method_1027() < 1.0E-7) method_31472();
    }

    @Override
    protected void onBlockHit(BlockHit hit) {
        class_243 v = method_18798();
        class_243 back = v.method_1029().method_1021(0.05);
        method_5814(hit.pos().field_1352 - back.field_1352, hit.pos().field_1351 - back.field_1351, hit.pos().field_1350 - back.field_1350);
        method_18799(class_243.field_1353);
        inGround = true;
        stuckIn = hit.blockPos();
        inGroundTime = 0;
    }

    @Override
    protected void writeCustomData(class_2487 nbt) {
        nbt.method_10549("damage", damage);
        nbt.method_10556("inGround", inGround);
        // Minecraft stores pickup as the permission's ordinal byte and also saves the arrow's
        // stack, which this stub does not.
        nbt.method_10582("pickup", field_7572.name());
    }

    @Override
    protected void readCustomData(class_2487 nbt) {
        if (nbt.method_10545("damage")) damage = nbt.method_10574("damage");
        if (nbt.method_10545("inGround")) inGround = nbt.method_10577("inGround");
        if (nbt.method_10545("pickup")) field_7572 = class_1666.valueOf(nbt.method_10558("pickup"));
    }

    /** PickupPermission: DISALLOWED, ALLOWED, CREATIVE_ONLY. */
    public static enum class_1666 {
        field_7592, field_7593, field_7594;
    }
}
