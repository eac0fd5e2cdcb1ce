// Stand-in for Minecraft 1.21.1's NbtCompound (class_2487): only the members this mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** A compound tag: named tags. Getters answer 0 / "" / an empty tag when the key is missing or of another type. */
public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    /** getKeys. */
    public Set<String> method_10541() {
        return entries.keySet();
    }

    /** getSize. */
    public int method_10546() {
        return entries.size();
    }

    /** isEmpty. */
    public boolean method_33133() {
        return entries.isEmpty();
    }

    /** put: stores the tag and returns the previous one (or null). */
    public class_2520 method_10566(String key, class_2520 element) {
        if (element == null) {
            throw new NullPointerException("Invalid null NBT value with key " + key);
        }
        return entries.put(key, element);
    }

    /** get. */
    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    /** getType: the type id of the tag under the key, 0 if none. */
    public byte method_10540(String key) {
        class_2520 element = entries.get(key);
        return element == null ? 0 : element.method_10711();
    }

    /** contains(key). */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** contains(key, type); type 99 means any number. */
    public boolean method_10573(String key, int type) {
        byte actual = method_10540(key);
        return actual == type || (type == 99 && actual >= 1 && actual <= 6);
    }

    /** remove. */
    public void method_10551(String key) {
        entries.remove(key);
    }

    /** putByte. */
    public void method_10567(String key, byte value) {
        entries.put(key, new class_2514((byte) 1, value));
    }

    /** putShort. */
    public void method_10575(String key, short value) {
        entries.put(key, new class_2514((byte) 2, value));
    }

    /** putInt. */
    public void method_10569(String key, int value) {
        entries.put(key, new class_2514((byte) 3, value));
    }

    /** putLong. */
    public void method_10544(String key, long value) {
        entries.put(key, new class_2514((byte) 4, value));
    }

    /** putFloat. */
    public void method_10548(String key, float value) {
        entries.put(key, new class_2514((byte) 5, value));
    }

    /** putDouble. */
    public void method_10549(String key, double value) {
        entries.put(key, new class_2514((byte) 6, value));
    }

    /** putBoolean: a byte 1 or 0. */
    public void method_10556(String key, boolean value) {
        method_10567(key, (byte) (value ? 1 : 0));
    }

    /** putString. */
    public void method_10582(String key, String value) {
        entries.put(key, class_2519.method_23256(value));
    }

    /** putIntArray. */
    public void method_10539(String key, int[] value) {
        entries.put(key, new class_2495(value));
    }

    /** putUuid: an int array of four ints, as the game stores UUIDs. */
    public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        method_10539(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    private Number number(String key) {
        return entries.get(key) instanceof class_2514 number ? number.value() : 0;
    }

    /** getByte. */
    public byte method_10571(String key) {
        return number(key).byteValue();
    }

    /** getShort. */
    public short method_10568(String key) {
        return number(key).shortValue();
    }

    /** getInt. */
    public int method_10550(String key) {
        return number(key).intValue();
    }

    /** getLong. */
    public long method_10537(String key) {
        return number(key).longValue();
    }

    /** getFloat. */
    public float method_10583(String key) {
        return number(key).floatValue();
    }

    /** getDouble. */
    public double method_10574(String key) {
        return number(key).doubleValue();
    }

    /** getBoolean: a non-zero byte. */
    public boolean method_10577(String key) {
        return method_10571(key) != 0;
    }

    /** getString. */
    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 string ? string.method_10714() : "";
    }

    /** getIntArray. */
    public int[] method_10561(String key) {
        return entries.get(key) instanceof class_2495 array ? array.method_10588() : new int[0];
    }

    /** containsUuid. */
    public boolean method_25928(String key) {
        return entries.get(key) instanceof class_2495 array && array.method_10588().length == 4;
    }

    /** getUuid; throws as the game does when there is no UUID under the key. */
    public UUID method_25926(String key) {
        int[] ints = method_10561(key);
        if (ints.length != 4) {
            throw new IllegalArgumentException("Could not read UUID under '" + key + "': expected 4 ints, got " + ints.length);
        }
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    /** getCompound: the compound under the key, or a new empty one (not stored). */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** getList: the list under the key if it holds the given type (or is empty), else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type)) {
            return list;
        }
        return new class_2499();
    }

    @Override
    public byte method_10711() {
        return 10;
    }

    /** copy: a deep copy. */
    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value.method_10707()));
        return copy;
    }

    /** copy (NbtCompound's own name for it). */
    public class_2487 method_10553() {
        return method_10707();
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && other.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    /** SNBT, e.g. {Name:"minecraft:stone",Count:3}. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, class_2520> entry : entries.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            String key = entry.getKey();
            out.append(key.matches("[A-Za-z0-9._+-]+") ? key : class_2519.method_23256(key).toString());
            out.append(':').append(entry.getValue());
        }
        return out.append('}').toString();
    }
}
