// Stand-in for Minecraft 1.21.1's ProjectileEntity (class_1676): only the members this mod calls.
package net.minecraft;

/**
 * A projectile: each tick it moves along its velocity; the nearest entity its path crosses (not its owner until it
 * has left the owner) or else the first block is hit. Subclasses decide what a hit does.
 */
public class class_1676 extends class_1297 {
    private class_1297 owner;
    private boolean leftOwner;

    public class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    public class_1297 method_24921() { return owner; }

    /** ProjectileEntity.setOwner. */
    public void method_7432(class_1297 owner) { this.owner = owner; }

    /** ProjectileEntity.setVelocity(x, y, z, speed, divergence): direction normalized, spread, times speed. */
    public void method_7485(double x, double y, double z, float speed, float divergence) {
        class_5819 random = method_59922();
        double len = Math.sqrt(x * x + y * y + z * z);
        if (len < 1.0E-7) return;
        double vx = x / len + gaussian(random) * 0.0075 * divergence;
        double vy = y / len + gaussian(random) * 0.0075 * divergence;
        double vz = z / len + gaussian(random) * 0.0075 * divergence;
        method_18800(vx * speed, vy * speed, vz * speed);
        double horizontal = Math.sqrt(vx * vx + vz * vz);
        method_36456((float) (Math.atan2(vx, vz) * 180.0 / Math.PI));
        method_36457((float) (Math.atan2(vy, horizontal) * 180.0 / Math.PI));
    }

    private static double gaussian(class_5819 random) {
        return (random.method_43058() + random.method_43058() + random.method_43058() - 1.5) * 0.8;
    }

    /** ProjectileEntity.setVelocity(shooter, pitch, yaw, roll, speed, divergence), plus the shooter's own motion. */
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        double rad = Math.PI / 180.0;
        double f = -Math.sin(yaw * rad) * Math.cos(pitch * rad);
        double g = -Math.sin((pitch + roll) * rad);
        double h = Math.cos(yaw * rad) * Math.cos(pitch * rad);
        method_7485(f, g, h, speed, divergence);
        class_243 sv = shooter.method_18798();
        class_243 v = method_18798();
        method_18800(v.field_1352 + sv.field_1352, v.field_1351 + (shooter.method_24828() ? 0.0 : sv.field_1351),
                v.field_1350 + sv.field_1350);
    }

    /** ProjectileEntity.canHit(Entity). */
    protected boolean canHit(class_1297 entity) {
        if (!entity.method_5863() || entity == this) return false;
        return leftOwner || entity != owner && (owner == null || !owner.method_5685().contains(entity));
    }

    @Override
    public void method_5773() {
        if (method_31481()) return;
        baseTick();
        if (method_31481()) return;
        if (!leftOwner) leftOwner = owner == null || !near(owner);
        fly();
    }

    /** Moves one step, hitting what is in the way. */
    protected void fly() {
        class_243 start = method_19538();
        class_243 v = method_18798();
        class_243 end = start.method_1019(v);
        BlockHit block = raycastBlocks(world, start, end, false);
        if (block != null) end = block.pos();
        class_238 area = method_5829().method_18804(v).method_1014(1.0);
        class_3966 entityHit = class_1675.method_18075(this, start, end, area, this::canHit, start.method_1025(end) + 1.0E-7);
        if (entityHit != null) {
            onEntityHit(entityHit.method_17782());
        } else if (block != null) {
            onBlockHit(block);
        }
        if (method_31481() || stopped()) return;
        class_243 now = method_18798();
        method_5814(method_23317() + now.field_1352, method_23318() + now.field_1351, method_23321() + now.field_1350);
        double drag = drag();
        method_18800(now.field_1352 * drag, now.field_1351 * drag - gravity(), now.field_1350 * drag);
    }

    /** True once the projectile no longer moves by itself (stuck in a block). */
    protected boolean stopped() { return false; }

    protected double drag() { return 0.99; }

    protected void onEntityHit(class_1297 entity) { }

    protected void onBlockHit(BlockHit hit) { }

    private boolean near(class_1297 entity) {
        double reach = entity.method_17681() / 2.0 + 1.0;
        return Math.abs(method_23317() - entity.method_23317()) <= reach
                && Math.abs(method_23321() - entity.method_23321()) <= reach
                && method_23318() >= entity.method_23318() - 1.0
                && method_23318() <= entity.method_23318() + entity.method_17682() + 1.0;
    }
}
