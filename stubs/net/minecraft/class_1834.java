// Stand-in for Minecraft 1.21.1's ToolMaterials (class_1834): only the members this mod calls.
package net.minecraft;

/** The vanilla tool tiers with their 1.21.1 durability and mining speed. */
public enum class_1834 implements class_1832 {
    /** WOOD. */
    field_8922(59, 2.0f),
    /** STONE. */
    field_8927(131, 4.0f),
    /** IRON. */
    field_8923(250, 6.0f),
    /** DIAMOND. */
    field_8930(1561, 8.0f),
    /** GOLD. */
    field_8929(32, 12.0f),
    /** NETHERITE. */
    field_22033(2031, 9.0f);

    private final int durability;
    private final float miningSpeed;

    class_1834(int durability, float miningSpeed) {
        this.durability = durability;
        this.miningSpeed = miningSpeed;
    }

    @Override
    public float method_8027() {
        return miningSpeed;
    }

    @Override
    public int getDurability() {
        return durability;
    }

    @Override
    public class_6862<class_2248> getInverseTag() {
        return switch (this) {
            case field_8922 -> class_3481.INCORRECT_FOR_WOODEN_TOOL;
            case field_8927 -> class_3481.INCORRECT_FOR_STONE_TOOL;
            case field_8923 -> class_3481.INCORRECT_FOR_IRON_TOOL;
            case field_8930 -> class_3481.INCORRECT_FOR_DIAMOND_TOOL;
            case field_8929 -> class_3481.INCORRECT_FOR_GOLD_TOOL;
            case field_22033 -> class_3481.INCORRECT_FOR_NETHERITE_TOOL;
        };
    }
}
