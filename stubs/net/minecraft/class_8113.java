// Stand-in for Minecraft 1.21.1's DisplayEntity (class_8113): only the members this mod calls.
package net.minecraft;

/** A display: no physics; keeps teleport duration and brightness override from its NBT. */
public class class_8113 extends class_1297 {
    private int teleportDuration;
    private int blockLight = -1;
    private int skyLight = -1;

    public class_8113(class_1299<?> type, class_1937 world) {
        super(type, world);
        method_5875(true);
    }

    /** Interpolation ticks of teleports. */
    public int teleportDuration() { return teleportDuration; }

    /** The brightness override as {block, sky}, or null when it follows the world's light. */
    public int[] brightness() { return blockLight < 0 ? null : new int[]{blockLight, skyLight}; }

    @Override
    protected void tickMovement() { }

    @Override
    protected void writeCustomData(class_2487 nbt) {
        nbt.method_10569("teleport_duration", teleportDuration);
        if (blockLight >= 0) {
            class_2487 light = new class_2487();
            light.method_10569("block", blockLight);
            light.method_10569("sky", skyLight);
            nbt.method_10566("brightness", light);
        }
    }

    @Override
    protected void readCustomData(class_2487 nbt) {
        if (nbt.method_10545("teleport_duration")) teleportDuration = Math.max(0, Math.min(nbt.method_10550("teleport_duration"), 59));
        if (nbt.method_10545("brightness")) {
            class_2487 light = nbt.method_10562("brightness");
            blockLight = light.method_10550("block");
            skyLight = light.method_10550("sky");
        }
    }

    /** DisplayEntity.BlockDisplayEntity: shows the block state given as "block_state". */
    public static class class_8115 extends class_8113 {
        private class_2487 blockState = new class_2487();

        public class_8115(class_1299<?> type, class_1937 world) {
            super(type, world);
        }

        /** The shown block state, as the NbtHelper compound it was given. */
        public class_2487 blockStateNbt() { return blockState; }

        @Override
        protected void writeCustomData(class_2487 nbt) {
            super.writeCustomData(nbt);
            nbt.method_10566("block_state", blockState);
        }

        @Override
        protected void readCustomData(class_2487 nbt) {
            super.readCustomData(nbt);
            if (nbt.method_10545("block_state")) blockState = nbt.method_10562("block_state");
        }
    }

    /** DisplayEntity.ItemDisplayEntity: shows the stack in its slot 0 ("item"). */
    public static class class_8122 extends class_8113 {
        private class_1799 stack = class_1799.field_8037;

        public class_8122(class_1299<?> type, class_1937 world) {
            super(type, world);
        }

        /** The shown stack. */
        public class_1799 stack() { return stack; }

        @Override
        public class_5630 method_32318(int slot) {
            return slot == 0 ? class_5630.of(() -> stack, s -> stack = s.method_7972()) : super.method_32318(slot);
        }

        @Override
        protected void writeCustomData(class_2487 nbt) {
            super.writeCustomData(nbt);
            if (!stack.method_7960()) nbt.method_10566("item", stack.toNbt());
        }

        @Override
        protected void readCustomData(class_2487 nbt) {
            super.readCustomData(nbt);
            if (nbt.method_10545("item")) stack = class_1799.fromNbt(nbt.method_10562("item"));
        }
    }
}
