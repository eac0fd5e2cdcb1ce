// Stand-in for Minecraft 1.21.1's ItemCooldownManager (class_1796): only the members this mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Cooldowns per item, counted in the player's ticks. */
public class class_1796 {
    private final Map<class_1792, int[]> entries = new HashMap<>();
    private int tick;

    public boolean method_7904(class_1792 item) {
        return method_7905(item, 0.0F) > 0.0F;
    }

    /** ItemCooldownManager.getCooldownProgress: 1 right after set, 0 when over. */
    public float method_7905(class_1792 item, float tickDelta) {
        int[] entry = entries.get(item);
        if (entry == null || entry[1] <= entry[0]) return 0.0F;
        float total = entry[1] - entry[0];
        float left = entry[1] - (tick + tickDelta);
        return Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void method_7906(class_1792 item, int duration) {
        entries.put(item, new int[]{tick, tick + duration});
    }

    /** ItemCooldownManager.update: one tick passes; finished cooldowns are dropped. */
    public void method_7903() {
        tick++;
        entries.values().removeIf(entry -> entry[1] <= tick);
    }
}
