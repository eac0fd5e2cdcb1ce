// Stand-in for Minecraft 1.21.1's Enchantment (class_1887): only the members this mod calls.
package net.minecraft;

/**
 * An enchantment: its description and highest level. The vanilla set lives in the enchantment registry of the
 * DynamicRegistryManager ({@code class_5455.builtin().method_30530(class_7924.field_41265)}).
 */
public record class_1887(class_2561 description, int maxLevel) {
    /** The vanilla enchantments of 1.21.1 with their max levels, in registration order. */
    private static final Object[][] VANILLA = {
        {"protection", 4}, {"fire_protection", 4}, {"feather_falling", 4}, {"blast_protection", 4},
        {"projectile_protection", 4}, {"respiration", 3}, {"aqua_affinity", 1}, {"thorns", 3}, {"depth_strider", 3},
        {"frost_walker", 2}, {"binding_curse", 1}, {"soul_speed", 3}, {"swift_sneak", 3}, {"sharpness", 5},
        {"smite", 5}, {"bane_of_arthropods", 5}, {"knockback", 2}, {"fire_aspect", 2}, {"looting", 3},
        {"sweeping_edge", 3}, {"efficiency", 5}, {"silk_touch", 1}, {"unbreaking", 3}, {"fortune", 3},
        {"power", 5}, {"punch", 2}, {"flame", 1}, {"infinity", 1}, {"luck_of_the_sea", 3}, {"lure", 3},
        {"loyalty", 3}, {"impaling", 5}, {"riptide", 3}, {"channeling", 1}, {"multishot", 1}, {"quick_charge", 3},
        {"piercing", 4}, {"density", 5}, {"breach", 4}, {"wind_burst", 3}, {"mending", 1}, {"vanishing_curse", 1}
    };

    /** Builds the enchantment registry (called once by the DynamicRegistryManager). */
    static class_2378<class_1887> createRegistry() {
        class_7923.StandInRegistry<class_1887> registry = new class_7923.StandInRegistry<>(class_7924.field_41265, null);
        for (Object[] row : VANILLA) {
            String path = (String) row[0];
            registry.add(class_2960.method_60656(path),
                new class_1887(class_2561.method_43471("enchantment.minecraft." + path), (Integer) row[1]));
        }
        return registry;
    }

    @Override
    public String toString() {
        return "Enchantment " + description.getString();
    }
}
