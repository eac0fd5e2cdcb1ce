// Stand-in for Minecraft 1.21.1's DimensionType (class_2874): only the members this mod calls.
package net.minecraft;

import java.util.OptionalLong;

/** comp_642 hasSkyLight, comp_643 hasCeiling; fixedTime is the time of day of a world without day cycle. */
public record class_2874(OptionalLong fixedTime, boolean comp_642, boolean comp_643) {
    public static final class_2874 OVERWORLD = new class_2874(OptionalLong.empty(), true, false);
    public static final class_2874 THE_NETHER = new class_2874(OptionalLong.of(18000L), false, true);
    public static final class_2874 THE_END = new class_2874(OptionalLong.of(6000L), false, false);

    /** hasFixedTime. */
    public boolean hasFixedTime() {
        return fixedTime.isPresent();
    }
}
