// Stand-in for Minecraft 1.21.1's RotationAxis (class_7833): only the members this mod calls.
package net.minecraft;

import org.joml.Quaternionf;

/** A rotation about an axis, as a JOML quaternion. */
@FunctionalInterface
public interface class_7833 {
    class_7833 field_40718 = radians -> new Quaternionf().rotationZ(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
