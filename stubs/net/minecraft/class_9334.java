// Stand-in for Minecraft 1.21.1's DataComponentTypes (class_9334): only the members this mod calls.
package net.minecraft;

/** The item stack components the mod reads and writes. */
public class class_9334 {
    /** CUSTOM_DATA. */
    public static final class_9331<class_9279> field_49628 = class_9331.of("custom_data");
    /** CUSTOM_NAME. */
    public static final class_9331<class_2561> field_49631 = class_9331.of("custom_name");
    /** LORE. */
    public static final class_9331<class_9290> field_49632 = class_9331.of("lore");
    /** PROFILE. */
    public static final class_9331<class_9296> field_49617 = class_9331.of("profile");
    /** FIREWORKS. */
    public static final class_9331<class_9284> field_49616 = class_9331.of("fireworks");
}
