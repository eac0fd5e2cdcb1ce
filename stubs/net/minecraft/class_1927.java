// Stand-in for Minecraft 1.21.1's Explosion (class_1927): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * An explosion as World.createExplosion makes it, computed plainly: every entity whose distance to the centre is
 * within twice the power takes the game's damage formula (full exposure: no ray checks), through its own damage
 * method, and is pushed away; with destruction, every block within 0.75 x power of the centre that is neither air,
 * fluid, unbreakable (negative hardness) nor blast-proof (hardness 50 and up, like obsidian) becomes air, without drops.
 */
public class class_1927 {
    private final class_1937 world;
    private final class_1297 entity;
    private final double x;
    private final double y;
    private final double z;
    private final float power;
    private final boolean destroysBlocks;
    private final List<class_2338> affectedBlocks = new ArrayList<>();
    private final List<class_1297> damagedEntities = new ArrayList<>();

    public class_1927(class_1937 world, class_1297 entity, double x, double y, double z, float power, boolean destroysBlocks) {
        this.world = world;
        this.entity = entity;
        this.x = x;
        this.y = y;
        this.z = z;
        this.power = power;
        this.destroysBlocks = destroysBlocks;
    }

    /** Damages and pushes the entities in range, then breaks the blocks. */
    public void explode() {
        double reach = power * 2.0;
        class_238 box = new class_238(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        class_1297 attacker = entity instanceof class_1309 ? entity : null;
        for (class_1297 target : world.method_8333(entity, box, candidate -> true)) {
            double dx = target.method_23317() - x;
            double dy = target.method_23320() - y;
            double dz = target.method_23321() - z;
            double distance = Math.sqrt(square(target.method_23317() - x) + square(target.method_23318() - y) + square(dz));
            if (distance / reach > 1.0) {
                continue;
            }
            double impact = 1.0 - distance / reach;
            float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            target.method_5643(target.method_48923().explosion(entity, attacker), damage);
            damagedEntities.add(target);
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (length > 0) {
                target.method_18799(target.method_18798().method_1031(dx / length * impact, dy / length * impact, dz / length * impact));
                target.field_6037 = true;
            }
        }
        if (destroysBlocks) {
            breakBlocks();
        }
    }

    private void breakBlocks() {
        double radius = power * 0.75;
        int r = (int) Math.ceil(radius);
        int cx = (int) Math.floor(x);
        int cy = (int) Math.floor(y);
        int cz = (int) Math.floor(z);
        for (int bx = cx - r; bx <= cx + r; bx++) {
            for (int by = cy - r; by <= cy + r; by++) {
                for (int bz = cz - r; bz <= cz + r; bz++) {
                    if (square(bx + 0.5 - x) + square(by + 0.5 - y) + square(bz + 0.5 - z) > radius * radius) {
                        continue;
                    }
                    class_2338 pos = new class_2338(bx, by, bz);
                    class_2680 state = world.method_8320(pos);
                    if (state.method_26215() || !state.method_26227().method_15769()) {
                        continue;
                    }
                    float hardness = state.method_26214(world, pos);
                    if (hardness < 0.0F || hardness >= 50.0F) {
                        continue;
                    }
                    if (world.method_8652(pos, class_2246.field_10124.method_9564(), 3)) {
                        affectedBlocks.add(pos);
                    }
                }
            }
        }
    }

    private static double square(double value) {
        return value * value;
    }

    /** getAffectedBlocks: the blocks this explosion broke. */
    public List<class_2338> method_8346() {
        return affectedBlocks;
    }

    /** The entities this explosion damaged. */
    public List<class_1297> damagedEntities() {
        return damagedEntities;
    }

    /** The centre. */
    public class_243 position() {
        return new class_243(x, y, z);
    }

    /** getPower. */
    public float power() {
        return power;
    }
}
