// Stand-in for Minecraft 1.21.1's ItemEntity (class_1542): only the members this mod calls.
package net.minecraft;

import java.util.UUID;

/** A stack lying in the world: pickup delay (32767 = never), age (gone after 6000 ticks), thrower. */
public class class_1542 extends class_1297 {
    private static final int NEVER_PICKUP_DELAY = 32767;
    private static final int DESPAWN_AGE = 6000;

    private class_1799 stack = class_1799.field_8037;
    private int pickupDelay;
    private int itemAge;
    private int health = 5;
    private UUID throwerId;
    private class_1297 thrower;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(world, x, y, z, stack, 0.0, 0.2, 0.0);
        class_5819 random = method_59922();
        method_18800(random.method_43058() * 0.2 - 0.1, 0.2, random.method_43058() * 0.2 - 0.1);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack, double vx, double vy, double vz) {
        this(class_1299.field_6052, world);
        method_5808(x, y, z, method_59922().method_43057() * 360.0F, 0.0F);
        method_18800(vx, vy, vz);
        this.stack = stack;
    }

    public class_1799 method_6983() { return stack; }

    /** ItemEntity.setStack. */
    public void method_6979(class_1799 stack) { this.stack = stack; }

    /** ItemEntity.setPickupDelay. */
    public void method_6982(int ticks) { this.pickupDelay = ticks; }

    /** ItemEntity.setToDefaultPickupDelay. */
    public void method_6988() { this.pickupDelay = 10; }

    public void method_6989() { this.pickupDelay = NEVER_PICKUP_DELAY; }

    /** ItemEntity.cannotPickup. */
    public boolean method_6977() { return pickupDelay > 0; }

    /** Ticks left before it can be picked up. */
    public int pickupDelay() { return pickupDelay; }

    /** ItemEntity.setThrower. */
    public void method_48349(class_1297 thrower) {
        this.thrower = thrower;
        this.throwerId = thrower == null ? null : thrower.method_5667();
    }

    /** Ownable.getOwner: the entity that threw it. */
    public class_1297 method_24921() { return thrower; }

    /** The thrower's UUID, or null. */
    public UUID throwerId() { return throwerId; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || stack.method_7960()) return false;
        // The amount is cut to an int before it is subtracted, unlike ItemEntity, which subtracts
        // the float and then truncates. From 5 health, a 0.5 hit leaves 5 here but 4 in the game.
        health -= (int) amount;
        if (health <= 0) method_5768();
        return true;
    }

    @Override
    public void method_5773() {
        if (stack.method_7960()) {
            method_31472();
            return;
        }
        super.method_5773();
        if (method_31481()) return;
        if (pickupDelay > 0 && pickupDelay != NEVER_PICKUP_DELAY) pickupDelay--;
        if (itemAge != -32768) itemAge++;
        if (itemAge >= DESPAWN_AGE) method_31472();
    }

    @Override
    protected double horizontalDrag() { return method_24828() ? 0.588 : 0.98; }

    @Override
    protected void writeCustomData(class_2487 nbt) {
        // Unlike ItemEntity, this stub writes no "Health", so a reloaded item is back at 5.
        nbt.method_10569("Age", itemAge);
        nbt.method_10569("PickupDelay", pickupDelay);
        if (throwerId != null) nbt.method_25927("Thrower", throwerId);
        if (!stack.method_7960()) nbt.method_10566("Item", stack.toNbt());
    }

    @Override
    protected void readCustomData(class_2487 nbt) {
        if (nbt.method_10545("Age")) itemAge = nbt.method_10550("Age");
        if (nbt.method_10545("PickupDelay")) pickupDelay = nbt.method_10550("PickupDelay");
        if (nbt.method_25928("Thrower")) throwerId = nbt.method_25926("Thrower");
        if (nbt.method_10545("Item")) stack = class_1799.fromNbt(nbt.method_10562("Item"));
    }
}
