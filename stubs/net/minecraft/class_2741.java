// Stand-in for Minecraft 1.21.1's Properties (class_2741): only the members this mod calls.
package net.minecraft;

/** The block-state properties the registered blocks carry. */
public class class_2741 {
    /** HORIZONTAL_FACING: north (default), south, west, east. */
    public static final class_2753 field_12481 = class_2753.of("facing",
        class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    /** BED_PART. The stand-in's default is FOOT, the half a player places. */
    public static final class_2754<class_2742> field_12483 = new class_2754<>("part", class_2742.class,
        java.util.List.of(class_2742.field_12557, class_2742.field_12560));
    /** PERSISTENT (leaves placed by a player). */
    public static final class_2746 field_12514 = class_2746.of("persistent");
    /** DOUBLE_BLOCK_HALF. The default is LOWER. */
    public static final class_2754<class_2756> field_12533 = new class_2754<>("half", class_2756.class,
        java.util.List.of(class_2756.field_12607, class_2756.field_12609));
}
