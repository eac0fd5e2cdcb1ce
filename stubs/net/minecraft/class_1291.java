// Stand-in for Minecraft 1.21.1's StatusEffect (class_1291): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A status effect: its id and category, the attribute modifiers it adds while active (scaled by amplifier + 1),
 * and the per-tick work of the effects that have one (regeneration, poison, wither, hunger, saturation, instants).
 */
public class class_1291 {
    /** StatusEffectCategory, by its vanilla meaning. */
    public enum Category { BENEFICIAL, HARMFUL, NEUTRAL }

    private record Modifier(class_6880<class_1320> attribute, double amount, class_1322.class_1323 operation) { }

    private final String id;
    private final Category category;
    private final boolean instant;
    private final List<Modifier> modifiers = new ArrayList<>();

    public class_1291(String id, Category category, boolean instant) {
        this.id = id;
        this.category = category;
        this.instant = instant;
    }

    /** Adds an attribute modifier this effect applies while active (StatusEffect.addAttributeModifier). */
    public class_1291 method_5566(class_6880<class_1320> attribute, double amount, class_1322.class_1323 operation) {
        modifiers.add(new Modifier(attribute, amount, operation));
        return this;
    }

    /** The effect's id, e.g. "minecraft:speed". */
    public String id() { return id; }

    public String method_5567() {
        return "effect.minecraft." + id.substring(id.indexOf(':') + 1);
    }

    public boolean method_5573() { return category == Category.BENEFICIAL; }

    public Category category() { return category; }

    /** StatusEffect.isInstant. */
    public boolean method_5561() { return instant; }

    /** StatusEffect.getName. */
    public class_2561 method_5560() { return class_2561.method_43471(method_5567()); }

    private class_2960 modifierId() {
        return class_2960.method_60656("effect." + id.substring(id.indexOf(':') + 1));
    }

    /** StatusEffect.canApplyUpdateEffect: whether this tick does the effect's work. */
    boolean canApplyUpdateEffect(int duration, int amplifier) {
        String path = id.substring(id.indexOf(':') + 1);
        int every;
        switch (path) {
            case "regeneration": every = 50 >> amplifier; break;
            case "poison": every = 25 >> amplifier; break;
            case "wither": every = 40 >> amplifier; break;
            case "hunger": return true;
            default: return instant && duration >= 1;
        }
        return every <= 0 || duration % every == 0;
    }

    /** StatusEffect.applyUpdateEffect; false removes the effect. */
    boolean applyUpdateEffect(class_1309 entity, int amplifier) {
        String path = id.substring(id.indexOf(':') + 1);
        switch (path) {
            case "regeneration":
                if (entity.method_6032() < entity.method_6063()) entity.method_6025(1.0F);
                break;
            case "poison":
                if (entity.method_6032() > 1.0F) entity.method_5643(entity.method_48923().method_48831(), 1.0F);
                break;
            case "wither":
                entity.method_5643(entity.method_48923().wither(), 1.0F);
                break;
            case "hunger":
                if (entity instanceof class_1657 player) player.method_7322(0.005F * (amplifier + 1));
                break;
            case "saturation":
                if (entity instanceof class_1657 player) player.method_7344().method_7585(amplifier + 1, 1.0F);
                break;
            case "instant_health":
                entity.method_6025(Math.max(4 << amplifier, 0));
                break;
            case "instant_damage":
                entity.method_5643(entity.method_48923().method_48831(), 6 << amplifier);
                break;
            default:
                break;
        }
        return true;
    }

    /** Adds this effect's attribute modifiers (and absorption) to the entity. */
    void onApplied(class_1309 entity, int amplifier) {
        for (Modifier m : modifiers) {
            class_1324 instance = entity.method_5996(m.attribute());
            if (instance != null) instance.method_55696(new class_1322(modifierId(), m.amount() * (amplifier + 1), m.operation()));
        }
        if (id.equals("minecraft:absorption")) {
            entity.method_6073(Math.max(entity.method_6067(), 4.0F * (amplifier + 1)));
        }
    }

    /** Removes this effect's attribute modifiers (and absorption) from the entity. */
    void onRemoved(class_1309 entity) {
        for (Modifier m : modifiers) {
            class_1324 instance = entity.method_5996(m.attribute());
            if (instance != null) instance.method_6200(modifierId());
        }
        if (id.equals("minecraft:absorption")) entity.method_6073(0.0F);
    }

    @Override
    public String toString() { return id; }
}
