// Stand-in for Minecraft 1.21.1's DustParticleEffect (class_2390): only the members this mod calls.
package net.minecraft;

import org.joml.Vector3f;

/** A coloured dust particle: RGB in 0..1 and a scale. */
public class class_2390 implements class_2394 {
    private static final class_2960 DUST = class_2960.method_60656("dust");

    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        this.scale = scale;
    }

    @Override
    public class_2960 id() {
        return DUST;
    }

    /** The colour (stand-in helper; the game's getColor). */
    public Vector3f getColor() {
        return new Vector3f(color);
    }

    /** The scale (stand-in helper; the game's getScale). */
    public float getScale() {
        return scale;
    }

    @Override
    public String toString() {
        return "minecraft:dust " + color.x + " " + color.y + " " + color.z + " " + scale;
    }
}
