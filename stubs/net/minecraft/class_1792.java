// Stand-in for Minecraft 1.21.1's Item (class_1792): only the members this mod calls.
package net.minecraft;

import java.util.Set;

/**
 * An item: its max stack size, durability and, for a block item, its block. Its id is the ITEM registry's.
 */
public class class_1792 implements class_1935 {
    private final int maxCount;
    private final int maxDamage;
    private final class_2248 block;
    private final Set<String> correctFor;

    public class_1792(Settings settings) {
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
        this.block = settings.block;
        this.correctFor = Set.copyOf(settings.correctFor);
    }

    /** getName: the translatable item name. */
    public class_2561 method_7848() {
        return class_2561.method_43471(getTranslationKey());
    }

    /** "item.minecraft.stick", or the block's key for a block item (stand-in helper; the game's getTranslationKey). */
    public String getTranslationKey() {
        if (block != null) {
            return block.getTranslationKey();
        }
        class_2960 id = id();
        return id == null ? "item.unregistered" : "item." + id.toString().replace(':', '.');
    }

    /** asItem. */
    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** The block a block item places, null for other items (stand-in helper; the game's BlockItem.getBlock). */
    public class_2248 getBlock() {
        return block;
    }

    /** Max stack size: 64, 16 (eggs, pearls, signs...) or 1 (tools, armour, buckets...) (stand-in helper). */
    public int getMaxCount() {
        return maxCount;
    }

    /** Durability, 0 for items that do not wear (stand-in helper). */
    public int getMaxDamage() {
        return maxDamage;
    }

    /** Whether mining the state with this item yields its drops (stand-in helper; the game's isCorrectForDrops). */
    public boolean isCorrectForDrops(class_2680 state) {
        class_2960 id = state.method_26204().id();
        return id != null && correctFor.contains(id.method_12832());
    }

    /** The item's registry id, null before registration (stand-in helper). */
    public class_2960 id() {
        class_6880.class_6883<class_1792> entry = class_7923.field_41178.getEntry(this);
        return entry == null ? null : entry.method_40237().method_29177();
    }

    @Override
    public String toString() {
        class_2960 id = id();
        return id == null ? "unregistered item" : id.toString();
    }

    /** The item facts (stand-in version of the game's Item.Settings). */
    public static class Settings {
        int maxCount = 64;
        int maxDamage;
        class_2248 block;
        Set<String> correctFor = Set.of();

        public Settings maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** Durability; a damageable item stacks to 1. */
        public Settings maxDamage(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }

        public Settings block(class_2248 block) {
            this.block = block;
            return this;
        }

        /** Blocks (ids in the minecraft namespace) this item harvests, besides any tool rules (shears: cobweb). */
        public Settings correctFor(String... blocks) {
            this.correctFor = Set.of(blocks);
            return this;
        }
    }
}
