// Stand-in for Minecraft 1.21.1's SpawnGroup (class_1311): only the members this mod calls.
package net.minecraft;

public enum class_1311 {
    /** MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC. */
    field_6302("monster"), field_6294("creature"), field_6303("ambient"), field_30092("axolotls"),
    field_34447("underground_water_creature"), field_6300("water_creature"), field_24460("water_ambient"), field_17715("misc");

    private final String name;

    class_1311(String name) {
        this.name = name;
    }

    /** SpawnGroup.getName. */
    public String method_6133() { return name; }
}
