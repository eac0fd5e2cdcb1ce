// Stand-in for Minecraft 1.21.1's MobEntity (class_1308): only the members this mod calls.
package net.minecraft;

/** A mob: target, persistence, the no-AI flag and a leash holder, all plain state. */
public class class_1308 extends class_1309 {
    private class_1309 target;
    private boolean persistent;
    private boolean aiDisabled;
    private class_1297 leashHolder;

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        addAttribute(class_5134.field_23721, type.attackDamage());
    }

    public class_1309 method_5968() { return target; }

    public void method_5980(class_1309 target) { this.target = target; }

    public void method_5971() { this.persistent = true; }

    /** MobEntity.isPersistent. */
    public boolean method_17326() { return persistent; }

    public void method_5977(boolean aiDisabled) { this.aiDisabled = aiDisabled; }

    public boolean method_5987() { return aiDisabled; }

    public class_1297 method_60952() {
        if (leashHolder != null && leashHolder.method_31481()) leashHolder = null;
        return leashHolder;
    }

    public void method_60964(class_1297 holder, boolean sendPacket) { this.leashHolder = holder; }

    /** Leashable.detachLeash. */
    public void method_60963() { this.leashHolder = null; }

    /** MobEntity.tryAttack: a melee hit for the attack damage attribute. */
    public boolean method_6121(class_1297 target) {
        // Only the damage call happens in this stub. Minecraft's tryAttack also applies attack
        // knockback, enchantment effects and fire aspect.
        return target.method_5643(method_48923().mobAttack(this), (float) method_26825(class_5134.field_23721));
    }

    @Override
    protected void writeCustomData(class_2487 nbt) {
        super.writeCustomData(nbt);
        nbt.method_10556("NoAI", aiDisabled);
        nbt.method_10556("PersistenceRequired", persistent);
    }

    @Override
    protected void readCustomData(class_2487 nbt) {
        super.readCustomData(nbt);
        if (nbt.method_10545("NoAI")) aiDisabled = nbt.method_10577("NoAI");
        if (nbt.method_10545("PersistenceRequired")) persistent = nbt.method_10577("PersistenceRequired");
    }
}
