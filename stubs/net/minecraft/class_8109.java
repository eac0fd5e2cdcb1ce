// Stand-in for Minecraft 1.21.1's DamageSources (class_8109): only the members this mod calls.
package net.minecraft;

/** Makes the damage sources entities take; the readable ones are what the stand-in itself deals. */
public class class_8109 {
    /**
     * Each call builds a new source named by a string; the game's DamageSources instead hands out
     * one cached source per fixed damage type, built from registered damage type entries.
     */
    public class_1282 method_48831() { return new class_1282("magic", null, null); }

    public class_1282 method_51846() { return new class_1282("outside_border", null, null); }

    public class_1282 method_51847() { return new class_1282("generic_kill", null, null); }

    public class_1282 generic() { return new class_1282("generic", null, null); }

    public class_1282 outOfWorld() { return new class_1282("out_of_world", null, null); }

    public class_1282 fall() { return new class_1282("fall", null, null); }

    public class_1282 onFire() { return new class_1282("on_fire", null, null); }

    public class_1282 inFire() { return new class_1282("in_fire", null, null); }

    public class_1282 starve() { return new class_1282("starve", null, null); }

    public class_1282 wither() { return new class_1282("wither", null, null); }

    public class_1282 lightningBolt() { return new class_1282("lightning_bolt", null, null); }

    public class_1282 mobAttack(class_1309 attacker) { return new class_1282("mob_attack", attacker, attacker); }

    public class_1282 playerAttack(class_1657 attacker) { return new class_1282("player_attack", attacker, attacker); }

    public class_1282 arrow(class_1297 arrow, class_1297 attacker) { return new class_1282("arrow", arrow, attacker); }

    public class_1282 thrown(class_1297 projectile, class_1297 attacker) { return new class_1282("thrown", projectile, attacker); }

    public class_1282 fireworks(class_1297 firework, class_1297 attacker) { return new class_1282("fireworks", firework, attacker); }

    public class_1282 explosion(class_1297 source, class_1297 attacker) {
        return new class_1282(attacker instanceof class_1657 ? "player_explosion" : "explosion", source, attacker);
    }

    public class_1282 fallingAnvil(class_1297 anvil) { return new class_1282("falling_anvil", anvil, null); }

    public class_1282 fallingBlock(class_1297 block) { return new class_1282("falling_block", block, null); }
}
