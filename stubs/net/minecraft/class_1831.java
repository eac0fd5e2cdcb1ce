// Stand-in for Minecraft 1.21.1's ToolItem (class_1831): only the members this mod calls.
package net.minecraft;

/** A tiered tool (pickaxe, axe, shovel, hoe or sword): harvests what its kind mines and its tier allows. */
public class class_1831 extends class_1792 {
    /** The tool kinds (the game's MiningToolItem/SwordItem subclasses). */
    public enum Kind { PICKAXE, AXE, SHOVEL, HOE, SWORD }

    private final class_1832 material;
    private final Kind kind;

    public class_1831(class_1832 material, Kind kind, Settings settings) {
        super(settings.maxDamage(material.getDurability()));
        this.material = material;
        this.kind = kind;
    }

    /** getMaterial. */
    public class_1832 method_8022() {
        return material;
    }

    /** Mineable by the kind and not too hard for the tier; a sword harvests cobwebs. */
    @Override
    public boolean isCorrectForDrops(class_2680 state) {
        if (kind == Kind.SWORD) {
            return state.method_27852(class_7923.field_41175.method_10223(class_2960.method_60656("cobweb")));
        }
        class_6862<class_2248> mineable = switch (kind) {
            case PICKAXE -> class_3481.PICKAXE_MINEABLE;
            case AXE -> class_3481.AXE_MINEABLE;
            case SHOVEL -> class_3481.SHOVEL_MINEABLE;
            default -> class_3481.HOE_MINEABLE;
        };
        return state.method_26164(mineable) && !state.method_26164(material.getInverseTag());
    }
}
