// Stand-in for Minecraft 1.21.1's EntityAttributes (class_5134): only the members this mod calls.
package net.minecraft;

/** The attributes living entities carry, as direct registry entries with vanilla defaults and ranges. */
public class class_5134 {
    public static final class_6880<class_1320> field_23716 = of("generic.max_health", 20.0, 1.0, 1024.0);
    public static final class_6880<class_1320> field_23719 = of("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final class_6880<class_1320> field_23721 = of("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final class_6880<class_1320> field_49078 = of("generic.gravity", 0.08, -1.0, 1.0);
    public static final class_6880<class_1320> field_49079 = of("generic.safe_fall_distance", 3.0, -1024.0, 1024.0);

    private static class_6880<class_1320> of(String path, double defaultValue, double min, double max) {
        return class_6880.method_40223(new class_1320("minecraft:" + path, defaultValue, min, max));
    }
}
