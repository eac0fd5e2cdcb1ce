// Stand-in for Minecraft 1.21.1's SnowballEntity (class_1680): only the members this mod calls.
package net.minecraft;

/** Thrown from its owner's eyes; any hit (0 damage, still a hit) or block removes it. */
public class class_1680 extends class_1676 {
    public class_1680(class_1299<? extends class_1680> type, class_1937 world) {
        super(type, world);
    }

    public class_1680(class_1937 world, class_1309 owner) {
        this(class_1299.SNOWBALL, world);
        method_5808(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321(), owner.method_36454(), owner.method_36455());
        method_7432(owner);
    }

    @Override
    protected double gravity() { return method_5740() ? 0.0 : 0.03; }

    @Override
    protected void onEntityHit(class_1297 entity) {
        float damage = entity.method_5864() == class_1299.field_6099 ? 3.0F : 0.0F;
        entity.method_5643(method_48923().thrown(this, method_24921()), damage);
        method_31472();
    }

    @Override
    protected void onBlockHit(BlockHit hit) {
        method_31472();
    }
}
