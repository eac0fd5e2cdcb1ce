// Stand-in for Minecraft 1.21.1's EntityAttribute (class_1320): only the members this mod calls.
package net.minecraft;

/** An attribute: its id, default value and the range its value is clamped to. */
public class class_1320 {
    private final String id;
    private final double defaultValue;
    private final double min;
    private final double max;

    public class_1320(String id, double defaultValue, double min, double max) {
        this.id = id;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    /** The attribute's id, e.g. "minecraft:generic.max_health". */
    public String id() { return id; }

    /** EntityAttribute.getDefaultValue. */
    public double method_6169() { return defaultValue; }

    /** EntityAttribute.clamp. */
    public double method_6165(double value) {
        // Minecraft's base class returns value unchanged; only ClampedEntityAttribute clamps.
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }

    /** EntityAttribute.getTranslationKey. */
    public String method_26830() {
        return "attribute.name." + id.substring(id.indexOf(':') + 1);
    }
}
