// Stand-in for Minecraft 1.21.1's DamageSource (class_1282): only the members this mod calls.
package net.minecraft;

import java.util.Map;
import java.util.Set;

/** A damage type (by its vanilla id path) with the projectile or direct source and the attacker. */
public class class_1282 {
    private static final Map<String, String> MESSAGE_IDS = Map.ofEntries(
            Map.entry("magic", "magic"), Map.entry("indirect_magic", "indirectMagic"),
            Map.entry("outside_border", "outsideBorder"), Map.entry("generic_kill", "genericKill"),
            Map.entry("out_of_world", "outOfWorld"), Map.entry("fall", "fall"), Map.entry("on_fire", "onFire"),
            Map.entry("in_fire", "inFire"), Map.entry("lava", "lava"), Map.entry("starve", "starve"),
            Map.entry("wither", "wither"), Map.entry("generic", "generic"), Map.entry("player_attack", "player"),
            Map.entry("mob_attack", "mob"), Map.entry("arrow", "arrow"), Map.entry("thrown", "thrown"),
            Map.entry("explosion", "explosion"), Map.entry("player_explosion", "explosion.player"),
            Map.entry("lightning_bolt", "lightningBolt"), Map.entry("falling_anvil", "anvil"),
            Map.entry("falling_block", "fallingBlock"), Map.entry("drown", "drown"),
            Map.entry("fireworks", "fireworks"));
    /** Vanilla damage type tags the stand-in itself consults, by the types they hold. */
    private static final Set<String> BYPASSES_RESISTANCE = Set.of("out_of_world", "generic_kill");
    private static final Set<String> BYPASSES_ARMOR = Set.of("on_fire", "in_wall", "cramming", "drown", "fly_into_wall",
            "generic", "wither", "dragon_breath", "starve", "fall", "ender_pearl", "freeze", "stalagmite", "magic",
            "indirect_magic", "out_of_world", "generic_kill", "sonic_boom", "outside_border");
    private static final Set<String> IS_FIRE = Set.of("in_fire", "campfire", "on_fire", "lava", "hot_floor",
            "unattributed_fireball", "fireball");
    private static final Set<String> NO_KNOCKBACK = Set.of("explosion", "player_explosion", "bad_respawn_point",
            "in_fire", "lightning_bolt", "on_fire", "lava", "hot_floor", "in_wall", "cramming", "drown", "starve",
            "cactus", "fall", "fly_into_wall", "out_of_world", "generic", "magic", "wither", "dragon_breath",
            "dry_out", "sweet_berry_bush", "freeze", "stalagmite", "outside_border", "generic_kill", "campfire");

    private final String type;
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(String type, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    /** The damage type's id path, e.g. "magic". */
    public String type() { return type; }

    /**
     * A damage type missing from MESSAGE_IDS gives its id path, so "in_wall" stays "in_wall". In
     * Minecraft, every damage type carries its own message id, such as "inWall".
     */
    public String method_5525() { return MESSAGE_IDS.getOrDefault(type, type); }

    public class_1297 method_5526() { return source; }

    public class_1297 method_5529() { return attacker; }

    /** Whether this source's damage type is in the tag (e.g. DamageTypeTags.IS_FALL). */
    public boolean method_48789(class_6862<?> tag) {
        return tag != null && tag.contains(class_2960.method_60656(type));
    }

    public boolean method_49708(class_5321<?> key) {
        // Only the key's identifier is compared, with the path taken in the minecraft namespace.
        // The key's registry is never checked, whereas Minecraft's check needs the key to match
        // the entry's own registry key.
        return key != null && key.method_29177() != null && key.method_29177().equals(class_2960.method_60656(type));
    }

    boolean isFire() { return IS_FIRE.contains(type); }

    boolean bypassesArmor() { return BYPASSES_ARMOR.contains(type); }

    boolean bypassesResistance() { return BYPASSES_RESISTANCE.contains(type); }

    boolean knocksBack() { return !NO_KNOCKBACK.contains(type); }

    @Override
    public String toString() {
        return "DamageSource (" + type + ")";
    }
}
