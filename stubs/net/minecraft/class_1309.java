// Stand-in for Minecraft 1.21.1's LivingEntity (class_1309): only the members this mod calls.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Health from the GENERIC_MAX_HEALTH attribute (with modifiers), status effects that tick down, damage with
 * LIVING_HURT at the head, armour, resistance, absorption, i-frames, knockback, death with LIVING_DEATH, fall damage.
 */
public class class_1309 extends class_1297 {
    public float field_6212;
    public float field_6229;
    public float field_6241;
    public float field_6250;
    public float field_6251;
    public float field_6259;
    public float field_6283;
    public final class_8080 field_42108 = new class_8080();
    /** Ticks of the red hurt flash (LivingEntity.hurtTime). */
    public int field_6235;
    /** Ticks since death (LivingEntity.deathTime). */
    public int field_6213;

    private final Map<class_6880<class_1320>, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    /** Hands then feet, legs, chest, head: used by entities without a player inventory. */
    private final class_1799[] equipment = new class_1799[6];
    private float health;
    private float absorption;
    private float lastDamageTaken;
    private boolean dying;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        java.util.Arrays.fill(equipment, class_1799.field_8037);
        addAttribute(class_5134.field_23716, type.maxHealth());
        addAttribute(class_5134.field_23719, type.movementSpeed());
        addAttribute(class_5134.field_49078, 0.08);
        addAttribute(class_5134.field_49079, 3.0);
        this.health = method_6063();
    }

    protected void addAttribute(class_6880<class_1320> attribute, double base) {
        class_1324 instance = new class_1324(attribute, this::onAttributeUpdated);
        instance.method_6192(base);
        attributes.put(attribute, instance);
    }

    private void onAttributeUpdated(class_1324 instance) {
        if (instance.method_6198() == class_5134.field_23716 && health > method_6063()) {
            health = method_6063();
        }
    }

    // ---- attributes ----

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.get(attribute);
    }

    public double method_26825(class_6880<class_1320> attribute) {
        class_1324 instance = attributes.get(attribute);
        return instance == null ? attribute.comp_349().method_6169() : instance.method_6194();
    }

    // ---- health ----

    public float method_6032() { return health; }

    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(health, method_6063()));
    }

    public float method_6063() { return (float) method_26825(class_5134.field_23716); }

    public void method_6025(float amount) {
        if (health > 0.0F) method_6033(health + amount);
    }

    public float method_6067() { return absorption; }

    /**
     * The amount is floored at zero only. Minecraft also caps it at the max absorption attribute.
     */
    public void method_6073(float amount) { this.absorption = Math.max(0.0F, amount); }

    public boolean method_29504() { return health <= 0.0F; }

    @Override
    public boolean method_5805() { return !method_31481() && health > 0.0F; }

    @Override
    public boolean method_5863() { return !method_31481() && !method_7325(); }

    /**
     * The scale is always 1.0 here. Minecraft reads it from the scale attribute, which changes for
     * babies and for modifiers.
     */
    public float method_55693() { return 1.0F; }

    // ---- equipment ----

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5810 ? equipment[1] : equipment[0];
    }

    /** LivingEntity.setStackInHand. */
    public void method_6122(class_1268 hand, class_1799 stack) {
        equipment[hand == class_1268.field_5810 ? 1 : 0] = stack;
    }

    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }

    public class_1799 method_6079() { return method_5998(class_1268.field_5810); }

    /** Worn armour, boots first. */
    protected List<class_1799> armorItems() {
        return List.of(equipment[2], equipment[3], equipment[4], equipment[5]);
    }

    /** LivingEntity.getArmor: armour points of the worn pieces. */
    public int method_6096() {
        int armor = 0;
        for (class_1799 stack : armorItems()) armor += ArmorValues.points(stack);
        return armor;
    }

    // ---- status effects ----

    public boolean method_6092(class_1293 effect) {
        class_1293 old = effects.get(effect.method_5579());
        if (old == null) {
            effects.put(effect.method_5579(), effect);
            effect.method_5579().comp_349().onApplied(this, effect.method_5578());
            return true;
        }
        if (old.upgrade(effect)) {
            old.method_5579().comp_349().onRemoved(this);
            old.method_5579().comp_349().onApplied(this, old.method_5578());
            return true;
        }
        return false;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        class_1293 removed = effects.remove(effect);
        if (removed == null) return false;
        removed.method_5579().comp_349().onRemoved(this);
        return true;
    }

    /** LivingEntity.clearStatusEffects. */
    public boolean method_6012() {
        if (effects.isEmpty()) return false;
        for (class_6880<class_1291> effect : new ArrayList<>(effects.keySet())) method_6016(effect);
        return true;
    }

    public Collection<class_1293> method_6026() {
        return Collections.unmodifiableCollection(effects.values());
    }

    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }

    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }

    private void tickStatusEffects() {
        for (class_1293 instance : new ArrayList<>(effects.values())) {
            if (effects.get(instance.method_5579()) != instance) continue;
            if (!instance.update(this)) {
                effects.remove(instance.method_5579());
                instance.method_5579().comp_349().onRemoved(this);
            }
        }
    }

    @Override
    public boolean method_5851() {
        return super.method_5851() || method_6059(class_1294.field_5912);
    }

    /** Entity.isInvisible. */
    public boolean method_5767() { return method_6059(class_1294.field_5905); }

    // ---- damage ----

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (EntityEvent.LIVING_HURT.invoker().hurt(this, source, amount).isFalse()) return false;
        return applyHurt(source, amount);
    }

    /** The body of LivingEntity.damage after Architectury's HEAD hook. */
    protected boolean applyHurt(class_1282 source, float amount) {
        if (method_5679(source) || method_29504()) return false;
        if (source.isFire() && method_6059(class_1294.field_5918)) return false;
        boolean fresh = true;
        if (field_6008 > 10) {
            if (amount <= lastDamageTaken) return false;
            applyDamage(source, amount - lastDamageTaken);
            lastDamageTaken = amount;
            fresh = false;
        } else {
            lastDamageTaken = amount;
            field_6008 = 20;
            applyDamage(source, amount);
            field_6235 = 10;
        }
        class_1297 attacker = source.method_5529();
        if (fresh && attacker != null && source.knocksBack()) {
            takeKnockback(0.4, attacker.method_23317() - method_23317(), attacker.method_23321() - method_23321());
        }
        // Death follows at once here, with no totem of undying check like the one Minecraft runs
        // before death.
        if (method_29504()) onDeath(source);
        return true;
    }

    private void applyDamage(class_1282 source, float amount) {
        if (!source.bypassesArmor()) {
            // Armour comes only from the worn pieces' vanilla points. The armour attribute, its
            // modifiers and any natural armour are ignored. Protection enchantments do not reduce
            // the damage, and the pieces lose no durability.
            float armor = method_6096();
            float toughness = 0.0F;
            for (class_1799 stack : armorItems()) toughness += ArmorValues.toughness(stack);
            float f = 2.0F + toughness / 4.0F;
            float g = Math.max(armor - amount / f, armor * 0.2F);
            g = Math.min(g, 20.0F);
            amount = amount * (1.0F - g / 25.0F);
        }
        class_1293 resistance = method_6112(class_1294.field_5907);
        if (resistance != null && !source.bypassesResistance()) {
            int level = (resistance.method_5578() + 1) * 5;
            amount = Math.max(amount * (25 - level) / 25.0F, 0.0F);
        }
        if (amount <= 0.0F) return;
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        amount -= absorbed;
        if (amount > 0.0F) method_6033(health - amount);
    }

    /** LivingEntity.takeKnockback. */
    public void method_6005(double strength, double dx, double dz) {
        takeKnockback(strength, dx, dz);
    }

    private void takeKnockback(double strength, double dx, double dz) {
        // The knockback resistance attribute is ignored. Minecraft scales the strength by one
        // minus that resistance, and at full resistance it applies no knockback.
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1.0E-5) return;
        class_243 v = method_18798();
        double kx = dx / len * strength;
        double kz = dz / len * strength;
        method_18800(v.field_1352 / 2.0 - kx, method_24828() ? Math.min(0.4, v.field_1351 / 2.0 + strength) : v.field_1351,
                v.field_1350 / 2.0 - kz);
        field_6037 = true;
    }

    /** LivingEntity.onDeath: Architectury's LIVING_DEATH at its head; a false result cancels the death. */
    protected void onDeath(class_1282 source) {
        if (dying) return;
        if (EntityEvent.LIVING_DEATH.invoker().die(this, source).isFalse()) return;
        dying = true;
        dropOnDeath(source);
    }

    /**
     * Nothing is dropped here, neither loot table items nor experience, unlike Minecraft.
     */
    protected void dropOnDeath(class_1282 source) { }

    /** Back to life in place (player respawn). */
    protected void revive() {
        dying = false;
        field_6213 = 0;
        field_6235 = 0;
        field_6008 = 0;
        lastDamageTaken = 0.0F;
        absorption = 0.0F;
        unsetRemoved();
    }

    @Override
    public void method_5768() {
        method_5643(method_48923().method_51847(), Float.MAX_VALUE);
    }

    @Override
    protected void tickInVoid() {
        method_5643(method_48923().outOfWorld(), 4.0F);
    }

    @Override
    protected void onLand(float fallDistance) {
        if (method_6059(class_1294.field_5906)) return;
        double safe = method_26825(class_5134.field_49079);
        // Jump boost does not shorten the fall, and no fall damage multiplier is applied, both of
        // which Minecraft does.
        int damage = (int) Math.ceil(fallDistance - safe - 1.0E-4);
        if (damage > 0) method_5643(method_48923().fall(), damage);
    }

    @Override
    protected double gravity() {
        if (method_5740()) return 0.0;
        double g = method_26825(class_5134.field_49078);
        if (method_18798().field_1351 <= 0.0 && method_6059(class_1294.field_5906)) g = Math.min(g, 0.01);
        return g;
    }

    // ---- movement ----

    public void method_6043() {
        double boost = 0.0;
        class_1293 jump = method_6112(class_1294.field_5913);
        if (jump != null) boost = 0.1 * (jump.method_5578() + 1);
        class_243 v = method_18798();
        // A sprinting jump gets no forward boost, and the block underfoot does not scale the jump,
        // unlike in Minecraft.
        method_18800(v.field_1352, 0.42 + boost, v.field_1350);
        method_24830(false);
        field_6007 = true;
    }

    @Override
    public void method_5847(float headYaw) { field_6241 = headYaw; }

    @Override
    public void method_5636(float bodyYaw) { field_6283 = bodyYaw; }

    /** Where the server last placed it, and the ticks left to get there (LivingEntity's serverX... and bodyTrackingIncrements). */
    private double lerpX, lerpY, lerpZ;
    private float lerpYaw, lerpPitch;
    private int lerpSteps;

    /** updateTrackedPositionAndAngles: a position sent by the server, reached over that many ticks. */
    @Override
    public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps) {
        lerpX = x;
        lerpY = y;
        lerpZ = z;
        lerpYaw = yaw;
        lerpPitch = pitch;
        lerpSteps = interpolationSteps;
    }

    @Override
    protected void tickMovement() {
        if (lerpSteps > 0) {
            float f = 1.0F / lerpSteps--;
            method_5808(method_23317() + (lerpX - method_23317()) * f, method_23318() + (lerpY - method_23318()) * f,
                    method_23321() + (lerpZ - method_23321()) * f, method_36454() + (lerpYaw - method_36454()) * f,
                    method_36455() + (lerpPitch - method_36455()) * f);
        }
        class_1293 levitation = method_6112(class_1294.field_5902);
        if (levitation != null) {
            class_243 v = method_18798();
            method_18800(v.field_1352, v.field_1351 + (0.05 * (levitation.method_5578() + 1) - v.field_1351) * 0.2, v.field_1350);
            method_24830(false);
        }
        if (method_6059(class_1294.field_5906) && method_18798().field_1351 <= 0.0) field_6017 = 0.0F;
        double beforeX = method_23317();
        double beforeZ = method_23321();
        super.tickMovement();
        double dx = method_23317() - beforeX;
        double dz = method_23321() - beforeZ;
        field_42108.update((float) Math.sqrt(dx * dx + dz * dz));
    }

    // ---- tick ----

    @Override
    public void method_5773() {
        if (method_31481()) return;
        field_6259 = field_6241;
        field_6229 = field_6251;
        if (method_29504()) {
            field_6213++;
            if (field_6213 >= 20 && !(this instanceof class_1657)) remove(class_5529.field_26998);
            return;
        }
        super.method_5773();
        if (method_31481() || method_29504()) return;
        tickStatusEffects();
        if (field_6235 > 0) field_6235--;
    }

    // ---- NBT ----

    @Override
    protected void writeCustomData(class_2487 nbt) {
        nbt.method_10548("Health", health);
        nbt.method_10548("AbsorptionAmount", absorption);
        nbt.method_10569("HurtTime", field_6235);
        nbt.method_10569("DeathTime", field_6213);
        class_2499 attributeList = new class_2499();
        for (class_1324 instance : attributes.values()) attributeList.add(instance.toNbt());
        nbt.method_10566("attributes", attributeList);
        class_2499 effectList = new class_2499();
        for (class_1293 effect : effects.values()) effectList.add(effect.toNbt());
        nbt.method_10566("active_effects", effectList);
    }

    @Override
    protected void readCustomData(class_2487 nbt) {
        if (nbt.method_10545("attributes")) {
            class_2499 list = nbt.method_10554("attributes", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 entry = list.method_10602(i);
                for (class_1324 instance : attributes.values()) {
                    if (instance.method_6198().comp_349().id().equals(entry.method_10558("id"))) instance.readNbt(entry);
                }
            }
        }
        if (nbt.method_10545("active_effects")) {
            method_6012();
            class_2499 list = nbt.method_10554("active_effects", 10);
            for (int i = 0; i < list.size(); i++) {
                class_1293 effect = class_1293.fromNbt(list.method_10602(i));
                if (effect != null) method_6092(effect);
            }
        }
        if (nbt.method_10545("AbsorptionAmount")) absorption = nbt.method_10583("AbsorptionAmount");
        if (nbt.method_10545("Health")) method_6033(nbt.method_10583("Health"));
        if (nbt.method_10545("HurtTime")) field_6235 = nbt.method_10550("HurtTime");
        if (nbt.method_10545("DeathTime")) field_6213 = nbt.method_10550("DeathTime");
    }

    /** Vanilla armour points and toughness by item id (leather to netherite, turtle helmet). */
    static final class ArmorValues {
        /**
         * Armour is matched by item id name here, so an item whose armour comes only from
         * attribute modifiers counts as 0. Minecraft reads each item's attribute modifiers
         * instead.
         */
        private static final Map<String, int[]> POINTS = Map.of(
                "leather", new int[]{1, 2, 3, 1}, "chainmail", new int[]{1, 4, 5, 2}, "iron", new int[]{2, 5, 6, 2},
                "golden", new int[]{1, 3, 5, 2}, "diamond", new int[]{3, 6, 8, 3}, "netherite", new int[]{3, 6, 8, 3});
        private static final List<String> PIECES = List.of("boots", "leggings", "chestplate", "helmet");

        static int points(class_1799 stack) {
            String path = path(stack);
            if (path == null) return 0;
            if (path.equals("turtle_helmet")) return 2;
            int cut = path.lastIndexOf('_');
            if (cut < 0) return 0;
            int[] values = POINTS.get(path.substring(0, cut));
            int piece = PIECES.indexOf(path.substring(cut + 1));
            return values == null || piece < 0 ? 0 : values[piece];
        }

        static float toughness(class_1799 stack) {
            String path = path(stack);
            if (path == null || points(stack) == 0) return 0.0F;
            return path.startsWith("netherite_") ? 3.0F : path.startsWith("diamond_") ? 2.0F : 0.0F;
        }

        private static String path(class_1799 stack) {
            if (stack == null || stack.method_7960()) return null;
            class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
            return id == null ? null : id.method_12832();
        }
    }
}
