// Stand-in for Minecraft 1.21.1's FallingBlockEntity (class_1540): only the members this mod calls.
package net.minecraft;

/** A block that falls; on landing it is placed where it lands. Anvils hurt the entities they land on. */
public class class_1540 extends class_1297 {
    private class_2680 blockState;
    private float fallHurtAmount;
    private int fallHurtMax = 40;

    public class_1540(class_1299<? extends class_1540> type, class_1937 world) {
        super(type, world);
    }

    /** Takes the block out of the world and spawns it falling from there. */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(class_1299.field_6089, world);
        entity.blockState = state;
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0.0F, 0.0F);
        if (state.method_27852(class_2246.field_10535)) entity.fallHurtAmount = 2.0F;
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        world.method_8649(entity);
        return entity;
    }

    /** FallingBlockEntity.getBlockState. */
    public class_2680 method_6962() { return blockState; }

    @Override
    protected void onLand(float fallDistance) {
        if (fallHurtAmount > 0.0F) {
            int blocks = (int) Math.ceil(fallDistance - 1.0F);
            if (blocks > 0) {
                float damage = Math.min((float) Math.floor(blocks * fallHurtAmount), fallHurtMax);
                for (class_1297 entity : world.method_8333(this, method_5829(), e -> e.method_5805())) {
                    entity.method_5643(method_48923().fallingAnvil(this), damage);
                }
            }
        }
        class_2338 pos = method_24515();
        if (blockState != null && world.method_8320(pos).method_45474()) {
            world.method_8652(pos, blockState, 3);
        } else if (blockState != null) {
            class_2248.method_9577(world, pos, new class_1799(blockState.method_26204()));
        }
        method_31472();
    }
}
