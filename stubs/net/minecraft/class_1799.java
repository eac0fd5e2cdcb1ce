// Stand-in for Minecraft 1.21.1's ItemStack (class_1799): only the members this mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * A stack: an item, a count, a damage value, enchantments and the data components (custom data, custom name, lore,
 * profile, fireworks). EMPTY has no item.
 */
public final class class_1799 {
    /** EMPTY. */
    public static final class_1799 field_8037 = new class_1799();

    /** OPTIONAL_PACKET_CODEC: any stack, EMPTY included. */
    public static final class_9139<class_9129, class_1799> field_49268 =
        class_9139.method_56437(class_1799::write, class_1799::read);
    /** PACKET_CODEC: a non-empty stack. */
    public static final class_9139<class_9129, class_1799> field_48349 = class_9139.method_56437(
        (buf, stack) -> {
            if (stack.method_7960()) {
                throw new IllegalArgumentException("Empty ItemStack not allowed");
            }
            write(buf, stack);
        },
        buf -> {
            class_1799 stack = read(buf);
            if (stack.method_7960()) {
                throw new IllegalArgumentException("Empty ItemStack not allowed");
            }
            return stack;
        });
    /** OPTIONAL_LIST_PACKET_CODEC. */
    public static final class_9139<class_9129, List<class_1799>> field_49269 =
        field_49268.method_56433(class_9135.method_56363());

    private final class_1792 item;
    private int count;
    private int damage;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();
    private final Map<class_6880<class_1887>, Integer> enchantments = new LinkedHashMap<>();

    private class_1799() {
        this.item = null;
        this.count = 0;
    }

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** getItem: air for an empty stack. */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** isEmpty: no item, air, or a count of 0 or less. */
    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** isOf. */
    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    /** getCount: 0 for an empty stack. */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount. */
    public void method_7939(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    /** decrement. */
    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    /** Adds to the count (stand-in helper; the game's increment). */
    public void increment(int amount) {
        method_7939(count + amount);
    }

    /** getMaxCount: the item's max stack size. */
    public int method_7914() {
        return method_7909().getMaxCount();
    }

    /** isDamageable. */
    public boolean method_7963() {
        return !method_7960() && item.getMaxDamage() > 0;
    }

    /** getMaxDamage. */
    public int method_7936() {
        return method_7909().getMaxDamage();
    }

    /** getDamage. */
    public int method_7919() {
        // Returns the stored field as it is. The game's getDamage clamps to [0, max damage], but
        // fromNbt and the packet reader here set the field directly, so a stored value outside
        // that range comes back unclamped.
        return damage;
    }

    /** setDamage: clamped to [0, max damage]. */
    public void method_7974(int damage) {
        if (this != field_8037) {
            this.damage = Math.max(0, Math.min(damage, method_7936()));
        }
    }

    /** isSuitableFor: whether mining the state with this stack yields its drops. */
    public boolean method_7951(class_2680 state) {
        return method_7909().isCorrectForDrops(state);
    }

    /** getName: the custom name, else the item's name. */
    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_7848();
    }

    /** set: stores a component value (null removes it) and returns the previous one. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        if (this == field_8037) {
            return null;
        }
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** get: the component value, or null. */
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        // Reads only values set on this stack. Unlike the game, there are no defaults taken from
        // the item's own components. Damage and enchantments also live in their own fields, so
        // asking for those component types gives null.
        return (T) components.get(type);
    }

    /** Whether the component is set (stand-in helper; the game's contains). */
    public boolean contains(class_9331<?> type) {
        return components.containsKey(type);
    }

    /** addEnchantment: keeps the higher level when already present, capped at 255. */
    public void method_7978(class_6880<class_1887> enchantment, int level) {
        if (this != field_8037 && level > 0) {
            enchantments.merge(enchantment, Math.min(level, 255), Integer::max);
        }
    }

    /** The enchantments and their levels (stand-in helper). */
    public Map<class_6880<class_1887>, Integer> getEnchantments() {
        return java.util.Collections.unmodifiableMap(enchantments);
    }

    /** The level of the enchantment with that id, 0 when absent (stand-in helper). */
    public int enchantmentLevel(class_2960 id) {
        for (Map.Entry<class_6880<class_1887>, Integer> entry : enchantments.entrySet()) {
            if (entry.getKey().getKey().map(key -> key.method_29177().equals(id)).orElse(false)) {
                return entry.getValue();
            }
        }
        return 0;
    }

    /** copy: a new stack with the same item, count, damage, enchantments and components. */
    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.components.putAll(components);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    /** Copy with another count (stand-in helper; the game's copyWithCount). */
    public class_1799 copyWithCount(int newCount) {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = method_7972();
        copy.method_7939(newCount);
        return copy;
    }

    /** areEqual: same count, item, damage, enchantments and components. */
    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a == b || a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    /** areItemsAndComponentsEqual: same item, damage, enchantments and components, counts aside. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (a.method_7909() != b.method_7909()) {
            return false;
        }
        if (a.method_7960() && b.method_7960()) {
            return true;
        }
        return a.damage == b.damage && a.enchantments.equals(b.enchantments) && a.components.equals(b.components);
    }

    // ------------------------------------------------------------------------------------------------- NBT

    /**
     * The stack as NBT, in the game's layout: {id:"minecraft:stone",count:3,components:{...}}. Texts (custom name,
     * lore) are kept as their resolved strings (stand-in helper).
     */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        // An empty stack gives an empty compound, as the game's encodeAllowEmpty does. The game's
        // encode throws IllegalStateException for an empty stack instead.
        if (method_7960()) {
            return nbt;
        }
        nbt.method_10582("id", item.toString());
        nbt.method_10569("count", count);
        class_2487 parts = new class_2487();
        if (damage != 0) {
            parts.method_10569("minecraft:damage", damage);
        }
        if (!enchantments.isEmpty()) {
            class_2487 levels = new class_2487();
            enchantments.forEach((entry, level) -> entry.getKey()
                .ifPresent(key -> levels.method_10569(key.method_29177().toString(), level)));
            parts.method_10566("minecraft:enchantments", levels);
        }
        class_9279 data = method_57824(class_9334.field_49628);
        if (data != null) {
            parts.method_10566("minecraft:custom_data", data.method_57461());
        }
        class_2561 name = method_57824(class_9334.field_49631);
        if (name != null) {
            parts.method_10582("minecraft:custom_name", name.getString());
        }
        class_9290 lore = method_57824(class_9334.field_49632);
        if (lore != null) {
            class_2499 lines = new class_2499();
            lore.lines().forEach(line -> lines.add(class_2519.method_23256(line.getString())));
            parts.method_10566("minecraft:lore", lines);
        }
        class_9296 profile = method_57824(class_9334.field_49617);
        if (profile != null) {
            class_2487 p = new class_2487();
            profile.name().ifPresent(n -> p.method_10582("name", n));
            profile.id().ifPresent(id -> p.method_25927("id", id));
            parts.method_10566("minecraft:profile", p);
        }
        class_9284 fireworks = method_57824(class_9334.field_49616);
        if (fireworks != null) {
            class_2487 f = new class_2487();
            f.method_10569("flight_duration", fireworks.flightDuration());
            class_2499 explosions = new class_2499();
            for (class_9283 explosion : fireworks.explosions()) {
                class_2487 e = new class_2487();
                // The shape is stored as its enum ordinal, whereas the game's codec writes the
                // shape by its name.
                e.method_10569("shape", explosion.shape().ordinal());
                e.method_10539("colors", explosion.colors().toIntArray());
                e.method_10539("fade_colors", explosion.fadeColors().toIntArray());
                e.method_10556("has_trail", explosion.hasTrail());
                e.method_10556("has_twinkle", explosion.hasTwinkle());
                explosions.add(e);
            }
            f.method_10566("explosions", explosions);
            parts.method_10566("minecraft:fireworks", f);
        }
        if (!parts.method_10541().isEmpty()) {
            nbt.method_10566("components", parts);
        }
        return nbt;
    }

    /** The stack stored by {@link #toNbt()}; EMPTY for an empty or unknown one (stand-in helper). */
    public static class_1799 fromNbt(class_2487 nbt) {
        if (nbt == null || !nbt.method_10545("id")) {
            return field_8037;
        }
        class_2960 id = class_2960.method_12829(nbt.method_10558("id"));
        class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
        if (item == null || item == class_1802.field_8162) {
            return field_8037;
        }
        class_1799 stack = new class_1799(item, nbt.method_10545("count") ? nbt.method_10550("count") : 1);
        class_2487 parts = nbt.method_10562("components");
        stack.damage = parts.method_10550("minecraft:damage");
        if (parts.method_10545("minecraft:enchantments")) {
            class_2487 levels = parts.method_10562("minecraft:enchantments");
            class_2378<class_1887> registry = class_5455.builtin().method_30530(class_7924.field_41265);
            for (String key : levels.method_10541()) {
                registry.getEntry(class_2960.method_12829(key))
                    .ifPresent(entry -> stack.method_7978(entry, levels.method_10550(key)));
            }
        }
        if (parts.method_10545("minecraft:custom_data")) {
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(parts.method_10562("minecraft:custom_data")));
        }
        if (parts.method_10545("minecraft:custom_name")) {
            // The name comes back as literal text, so a translatable or styled name loses its
            // formatting and translation on this round trip, unlike with the game's text codec.
            stack.method_57379(class_9334.field_49631, class_2561.method_43470(parts.method_10558("minecraft:custom_name")));
        }
        if (parts.method_10545("minecraft:lore")) {
            class_2499 lines = parts.method_10554("minecraft:lore", 8);
            List<class_2561> lore = new ArrayList<>();
            for (int i = 0; i < lines.size(); i++) {
                lore.add(class_2561.method_43470(lines.method_10608(i)));
            }
            stack.method_57379(class_9334.field_49632, new class_9290(lore));
        }
        if (parts.method_10545("minecraft:profile")) {
            class_2487 p = parts.method_10562("minecraft:profile");
            stack.method_57379(class_9334.field_49617, new class_9296(new GameProfile(
                p.method_25928("id") ? p.method_25926("id") : null, p.method_10545("name") ? p.method_10558("name") : null)));
        }
        if (parts.method_10545("minecraft:fireworks")) {
            class_2487 f = parts.method_10562("minecraft:fireworks");
            class_2499 list = f.method_10554("explosions", 10);
            List<class_9283> explosions = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                class_2487 e = list.method_10602(i);
                explosions.add(new class_9283(class_9283.class_1782.values()[e.method_10550("shape")],
                    IntList.of(e.method_10561("colors")), IntList.of(e.method_10561("fade_colors")),
                    e.method_10577("has_trail"), e.method_10577("has_twinkle")));
            }
            stack.method_57379(class_9334.field_49616, new class_9284(f.method_10550("flight_duration"), explosions));
        }
        return stack;
    }

    // ---------------------------------------------------------------------------------------------- network

    private static void write(class_9129 buf, class_1799 stack) {
        if (stack.method_7960()) {
            class_9135.field_48550.method_56425(buf, 0);
            return;
        }
        class_9135.field_48550.method_56425(buf, stack.count);
        // The item goes over the wire as its id string, followed by a fixed order of fields. The
        // game instead sends the item as a registry entry followed by a component patch, so this
        // layout only reads back through this stub's own read.
        class_9135.field_48554.method_56425(buf, stack.item.toString());
        class_9135.field_48550.method_56425(buf, stack.damage);
        List<Map.Entry<class_6880<class_1887>, Integer>> registered = stack.enchantments.entrySet().stream()
            .filter(e -> e.getKey().getKey().isPresent()).toList();
        class_9135.field_48550.method_56425(buf, registered.size());
        for (Map.Entry<class_6880<class_1887>, Integer> e : registered) {
            class_9135.field_48554.method_56425(buf, e.getKey().getKey().get().method_29177().toString());
            class_9135.field_48550.method_56425(buf, e.getValue());
        }
        class_2561 name = stack.method_57824(class_9334.field_49631);
        buf.writeBoolean(name != null);
        if (name != null) {
            class_8824.field_48540.method_56425(buf, name);
        }
        class_9290 lore = stack.method_57824(class_9334.field_49632);
        buf.writeBoolean(lore != null);
        if (lore != null) {
            class_9135.field_48550.method_56425(buf, lore.lines().size());
            lore.lines().forEach(line -> class_8824.field_48540.method_56425(buf, line));
        }
        class_9296 profile = stack.method_57824(class_9334.field_49617);
        buf.writeBoolean(profile != null);
        if (profile != null) {
            // An absent name or id is sent as an empty string and read back as absent. The game's
            // profile codec sends each as an optional field instead.
            class_9135.field_48554.method_56425(buf, profile.name().orElse(""));
            class_9135.field_48554.method_56425(buf, profile.id().map(UUID::toString).orElse(""));
        }
        class_9284 fireworks = stack.method_57824(class_9334.field_49616);
        buf.writeBoolean(fireworks != null);
        if (fireworks != null) {
            class_9135.field_48550.method_56425(buf, fireworks.flightDuration());
            class_9135.field_48550.method_56425(buf, fireworks.explosions().size());
            for (class_9283 explosion : fireworks.explosions()) {
                class_9135.field_48550.method_56425(buf, explosion.shape().ordinal());
                writeInts(buf, explosion.colors());
                writeInts(buf, explosion.fadeColors());
                buf.writeBoolean(explosion.hasTrail());
                buf.writeBoolean(explosion.hasTwinkle());
            }
        }
        class_9279 data = stack.method_57824(class_9334.field_49628);
        buf.writeBoolean(data != null);
        if (data != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(bytes)) {
                class_26.writeNbt(data.method_57461(), out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            class_9135.field_48550.method_56425(buf, bytes.size());
            buf.writeBytes(bytes.toByteArray());
        }
    }

    private static class_1799 read(class_9129 buf) {
        int count = class_9135.field_48550.method_56422(buf);
        if (count <= 0) {
            return field_8037;
        }
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(class_9135.field_48554.method_56422(buf)));
        class_1799 stack = new class_1799(item, count);
        stack.damage = class_9135.field_48550.method_56422(buf);
        int enchantmentCount = class_9135.field_48550.method_56422(buf);
        class_2378<class_1887> registry = class_5455.builtin().method_30530(class_7924.field_41265);
        for (int i = 0; i < enchantmentCount; i++) {
            class_2960 id = class_2960.method_12829(class_9135.field_48554.method_56422(buf));
            int level = class_9135.field_48550.method_56422(buf);
            registry.getEntry(id).ifPresent(entry -> stack.enchantments.put(entry, level));
        }
        if (buf.readBoolean()) {
            stack.components.put(class_9334.field_49631, class_8824.field_48540.method_56422(buf));
        }
        if (buf.readBoolean()) {
            int n = class_9135.field_48550.method_56422(buf);
            List<class_2561> lines = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                lines.add(class_8824.field_48540.method_56422(buf));
            }
            stack.components.put(class_9334.field_49632, new class_9290(lines));
        }
        if (buf.readBoolean()) {
            String name = class_9135.field_48554.method_56422(buf);
            String uuid = class_9135.field_48554.method_56422(buf);
            stack.components.put(class_9334.field_49617, new class_9296(
                name.isEmpty() ? Optional.empty() : Optional.of(name),
                uuid.isEmpty() ? Optional.empty() : Optional.of(UUID.fromString(uuid)),
                new GameProfile(uuid.isEmpty() ? null : UUID.fromString(uuid), name.isEmpty() ? null : name)));
        }
        if (buf.readBoolean()) {
            int flight = class_9135.field_48550.method_56422(buf);
            int n = class_9135.field_48550.method_56422(buf);
            List<class_9283> explosions = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                class_9283.class_1782 shape = class_9283.class_1782.values()[class_9135.field_48550.method_56422(buf)];
                IntList colors = readInts(buf);
                IntList fades = readInts(buf);
                boolean trail = buf.readBoolean();
                boolean twinkle = buf.readBoolean();
                explosions.add(new class_9283(shape, colors, fades, trail, twinkle));
            }
            stack.components.put(class_9334.field_49616, new class_9284(flight, explosions));
        }
        if (buf.readBoolean()) {
            byte[] bytes = new byte[class_9135.field_48550.method_56422(buf)];
            buf.readBytes(bytes);
            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
                stack.components.put(class_9334.field_49628, class_9279.method_57456(class_26.readNbt(in)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return stack;
    }

    private static void writeInts(class_9129 buf, IntList values) {
        class_9135.field_48550.method_56425(buf, values.size());
        for (int i = 0; i < values.size(); i++) {
            buf.writeInt(values.getInt(i));
        }
    }

    private static IntList readInts(class_9129 buf) {
        int n = class_9135.field_48550.method_56422(buf);
        IntList values = new IntArrayList(n);
        for (int i = 0; i < n; i++) {
            values.add(buf.readInt());
        }
        return values;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
