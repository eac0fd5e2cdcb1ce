// Stand-in for Minecraft 1.21.1's InventoryScreen (class_490): only the members this mod calls.
package net.minecraft;

/** Only the static entity drawing the mod uses for mob icons: the context records the entity. */
public class class_490 {
    /** drawEntity */
    public static void method_48472(class_332 context, float x, float y, float size, org.joml.Vector3f translation,
            org.joml.Quaternionf rotation, org.joml.Quaternionf cameraRotation, class_1309 entity) {
        context.recordEntity(entity, x, y);
    }
}
