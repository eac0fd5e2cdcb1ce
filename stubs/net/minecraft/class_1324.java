// Stand-in for Minecraft 1.21.1's EntityAttributeInstance (class_1324): only the members this mod calls.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/** Base value plus modifiers by id; the value is recomputed on every change (ADD_VALUE, then the multipliers). */
public class class_1324 {
    private final class_6880<class_1320> attribute;
    private final Consumer<class_1324> updateCallback;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private final Set<class_2960> persistent = new LinkedHashSet<>();
    private double baseValue;
    private double value;

    public class_1324(class_6880<class_1320> attribute, Consumer<class_1324> updateCallback) {
        this.attribute = attribute;
        this.updateCallback = updateCallback;
        this.baseValue = attribute.comp_349().method_6169();
        this.value = computeValue();
    }

    /** EntityAttributeInstance.getAttribute. */
    public class_6880<class_1320> method_6198() { return attribute; }

    /** EntityAttributeInstance.getBaseValue. */
    public double method_6201() { return baseValue; }

    /** EntityAttributeInstance.setBaseValue. */
    public void method_6192(double baseValue) {
        if (baseValue == this.baseValue) return;
        this.baseValue = baseValue;
        onUpdate();
    }

    /** EntityAttributeInstance.getValue. */
    public double method_6194() { return value; }

    /** EntityAttributeInstance.getModifiers. */
    public Set<class_1322> method_6195() { return Set.copyOf(modifiers.values()); }

    public boolean method_6196(class_2960 id) { return modifiers.containsKey(id); }

    public class_1322 method_6199(class_2960 id) { return modifiers.get(id); }

    public boolean method_6200(class_2960 id) {
        persistent.remove(id);
        if (modifiers.remove(id) == null) return false;
        onUpdate();
        return true;
    }

    public void method_26835(class_1322 modifier) {
        if (modifiers.containsKey(modifier.id())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.id(), modifier);
        onUpdate();
    }

    public void method_26837(class_1322 modifier) {
        method_26835(modifier);
        persistent.add(modifier.id());
    }

    public void method_55696(class_1322 modifier) {
        modifiers.put(modifier.id(), modifier);
        onUpdate();
    }

    private void onUpdate() {
        value = computeValue();
        updateCallback.accept(this);
    }

    private double computeValue() {
        double d = baseValue;
        Collection<class_1322> all = modifiers.isEmpty() ? Collections.emptyList() : modifiers.values();
        for (class_1322 m : all) {
            if (m.operation() == class_1322.class_1323.field_6328) d += m.value();
        }
        double e = d;
        for (class_1322 m : all) {
            if (m.operation() == class_1322.class_1323.field_6330) e += d * m.value();
        }
        for (class_1322 m : all) {
            if (m.operation() == class_1322.class_1323.field_6331) e *= 1.0 + m.value();
        }
        return attribute.comp_349().method_6165(e);
    }

    /** Base value and the persistent modifiers, as LivingEntity saves them. */
    class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", attribute.comp_349().id());
        nbt.method_10549("base", baseValue);
        class_2499 list = new class_2499();
        for (class_2960 id : persistent) {
            class_1322 m = modifiers.get(id);
            class_2487 entry = new class_2487();
            entry.method_10582("id", m.id().toString());
            entry.method_10549("amount", m.value());
            // Unlike the game, which saves each modifier through its codec with the operation's
            // lowercase string id, this stub writes the Java enum constant's name, so only this
            // stub's readNbt (through valueOf) reads these entries back.
            entry.method_10582("operation", m.operation().name());
            list.add(entry);
        }
        nbt.method_10566("modifiers", list);
        return nbt;
    }

    void readNbt(class_2487 nbt) {
        baseValue = nbt.method_10574("base");
        for (class_2960 id : persistent) modifiers.remove(id);
        persistent.clear();
        class_2499 list = nbt.method_10554("modifiers", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            class_2960 id = class_2960.method_12829(entry.method_10558("id"));
            if (id == null) continue;
            modifiers.put(id, new class_1322(id, entry.method_10574("amount"),
                    class_1322.class_1323.valueOf(entry.method_10558("operation"))));
            persistent.add(id);
        }
        onUpdate();
    }
}
