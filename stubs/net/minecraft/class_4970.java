// Stand-in for Minecraft 1.21.1's AbstractBlock (class_4970): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The plain facts of a block (its Settings) and, nested, the state questions answered from them. */
public abstract class class_4970 {
    final Settings settings;

    protected class_4970(Settings settings) {
        this.settings = settings;
    }

    /** getDefaultMapColor: the vanilla map colour; CLEAR for colourless blocks. */
    public class_3620 method_26403() {
        return settings.mapColor;
    }

    /**
     * The block facts the stand-in answers from (stand-in version of the game's AbstractBlock.Settings). Defaults:
     * a full, opaque, solid cube of hardness 0, colourless, dropping its own item.
     */
    public static class Settings {
        float hardness;
        int luminance;
        class_3620 mapColor = class_3620.field_16008;
        boolean air;
        boolean opaque = true;
        boolean fullCube = true;
        boolean collidable = true;
        boolean replaceable;
        boolean needsSupport;
        boolean requiresTool;
        class_3610 fluid = class_3610.EMPTY;
        boolean blockEntity;
        int containerSize;
        class_2464 renderType = class_2464.field_11458;
        List<class_2769<?>> properties = new ArrayList<>();
        boolean hasItem = true;
        String itemId;
        int itemMaxCount = 64;
        String dropItem;
        int dropCount = 1;
        boolean silkOnly;
        boolean noDrops;
        float slipperiness = 0.6F;

        public static Settings create() {
            return new Settings();
        }

        public Settings strength(float hardness) {
            this.hardness = hardness;
            return this;
        }

        /** Light level emitted, 0 to 15. */
        public Settings luminance(int level) {
            this.luminance = level;
            return this;
        }

        public Settings mapColor(class_3620 color) {
            this.mapColor = color;
            return this;
        }

        /** Air: no collision, replaceable, invisible, no item. */
        public Settings air() {
            this.air = true;
            this.replaceable = true;
            this.renderType = class_2464.INVISIBLE;
            this.hasItem = false;
            this.noDrops = true;
            return noCollision();
        }

        /** Not opaque (glass, leaves, lanterns...). */
        public Settings nonOpaque() {
            this.opaque = false;
            return this;
        }

        /** Not a full cube (torches, rails, chests, plants...). */
        public Settings notFull() {
            this.fullCube = false;
            return this;
        }

        /** Walk-through: neither collidable nor opaque nor a full cube (plants, fluids, portals...). */
        public Settings noCollision() {
            this.collidable = false;
            this.opaque = false;
            this.fullCube = false;
            return this;
        }

        public Settings replaceable() {
            this.replaceable = true;
            return this;
        }

        /** Needs a solid top face below it (plants, torches, rails, beds, doors...). */
        public Settings needsSupport() {
            this.needsSupport = true;
            return this;
        }

        public Settings requiresTool() {
            this.requiresTool = true;
            return this;
        }

        /** A fluid source block: walk-through, replaceable, invisible, no item, no drops. */
        public Settings fluid(class_3610 fluid) {
            this.fluid = fluid;
            this.renderType = class_2464.INVISIBLE;
            this.hasItem = false;
            this.noDrops = true;
            return noCollision().replaceable();
        }

        /** Holds water though not a fluid block (kelp). */
        public Settings waterlogged() {
            this.fluid = class_3610.WATER;
            return this;
        }

        public Settings blockEntity() {
            this.blockEntity = true;
            return this;
        }

        /** Has a block entity holding an inventory of that many slots. */
        public Settings container(int size) {
            this.containerSize = size;
            return blockEntity();
        }

        public Settings render(class_2464 type) {
            this.renderType = type;
            return this;
        }

        public Settings properties(class_2769<?>... properties) {
            this.properties.addAll(List.of(properties));
            return this;
        }

        /** No block item (fire, portals, ...). */
        public Settings noItem() {
            this.hasItem = false;
            this.noDrops = true;
            return this;
        }

        /** The block item's id when it differs from the block's (redstone_wire -> redstone). */
        public Settings item(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public Settings itemMaxCount(int count) {
            this.itemMaxCount = count;
            return this;
        }

        /** Drops this item instead of its own (stone -> cobblestone). */
        public Settings drops(String itemId, int count) {
            this.noDrops = false;
            this.dropItem = itemId;
            this.dropCount = count;
            return this;
        }

        /** Drops itself only when mined with Silk Touch (glass, leaves). */
        public Settings silkOnly() {
            this.silkOnly = true;
            return this;
        }

        public Settings dropsNothing() {
            this.noDrops = true;
            return this;
        }

        /** How slippery its top is: 0.6 for most blocks, 0.98 for ice. */
        public Settings slipperiness(float slipperiness) {
            this.slipperiness = slipperiness;
            return this;
        }
    }

    /** AbstractBlockState: the answers of a block state, from its block's settings and its property values. */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        final int rawId;

        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries, int rawId) {
            super(block, entries);
            this.rawId = rawId;
        }

        @Override
        protected class_2680 withEntries(Map<class_2769<?>, Comparable<?>> entries) {
            return owner.stateFor(entries);
        }

        /** isIn: whether the block is a member of the block tag. */
        public boolean method_26164(class_6862<class_2248> tag) {
            return tag.contains(owner.id());
        }

        /** canPlaceAt: blocks needing support want a solid top face below (an upper half wants its lower half). */
        public boolean method_26184(class_4538 world, class_2338 pos) {
            if (!owner.settings.needsSupport) {
                return true;
            }
            class_2338 below = pos.method_10074();
            class_2680 under = world.method_8320(below);
            if (method_28498(class_2741.field_12533) && method_11654(class_2741.field_12533) == class_2756.field_12609) {
                return under.method_27852(owner);
            }
            return under.method_26206(world, below, class_2350.field_11036);
        }

        /** getBlock. */
        public class_2248 method_26204() {
            return owner;
        }

        /** isSideSolidFullSquare: full solid cubes have full faces on every side. */
        public boolean method_26206(class_1922 world, class_2338 pos, class_2350 direction) {
            return owner.settings.fullCube && owner.settings.collidable;
        }

        /** getHardness: negative for unbreakable blocks. */
        public float method_26214(class_1922 world, class_2338 pos) {
            return owner.settings.hardness;
        }

        /** getLuminance: the light level the block emits. */
        public int method_26213() {
            return owner.settings.luminance;
        }

        /** isAir. */
        public boolean method_26215() {
            return owner.settings.air;
        }

        /** isOpaqueFullCube. */
        public boolean method_26216(class_1922 world, class_2338 pos) {
            return owner.settings.opaque && owner.settings.fullCube;
        }

        /** getRenderType. */
        public class_2464 method_26217() {
            return owner.settings.renderType;
        }

        /** isOpaque. */
        public boolean method_26225() {
            return owner.settings.opaque;
        }

        /** getFluidState. */
        public class_3610 method_26227() {
            return owner.settings.fluid;
        }

        /** isOf. */
        public boolean method_27852(class_2248 block) {
            return owner == block;
        }

        /** hasBlockEntity. */
        public boolean method_31709() {
            return owner.settings.blockEntity;
        }

        /** isReplaceable. */
        public boolean method_45474() {
            return owner.settings.replaceable;
        }

        /** Whether only a suitable tool harvests it (stand-in helper; the game's isToolRequired). */
        public boolean isToolRequired() {
            return owner.settings.requiresTool;
        }

        /** Whether the block stops movement (stand-in helper). */
        public boolean isSolid() {
            return owner.settings.collidable;
        }
    }
}
