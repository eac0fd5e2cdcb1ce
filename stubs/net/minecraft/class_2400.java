// Stand-in for Minecraft 1.21.1's SimpleParticleType (class_2400): only the members this mod calls.
package net.minecraft;

/** A particle type without parameters; it is its own effect. */
public class class_2400 implements class_2394 {
    private final class_2960 id;

    public class_2400(class_2960 id) {
        this.id = id;
    }

    @Override
    public class_2960 id() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
