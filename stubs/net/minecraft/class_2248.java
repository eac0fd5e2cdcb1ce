// Stand-in for Minecraft 1.21.1's Block (class_2248): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A block: its settings, its interned states (the default one built up front, the others on first use) and its
 * drops. The block's item is the ITEM registry entry under the block's id (or its settings' item id).
 */
public class class_2248 extends class_4970 implements class_1935 {
    /** Every state ever built, by raw id. */
    private static final List<class_2680> STATE_IDS = new ArrayList<>();

    private final List<class_2769<?>> properties;
    private final Map<Map<class_2769<?>, Comparable<?>>, class_2680> states = new HashMap<>();
    private final class_2680 defaultState;
    private class_1792 item;

    public class_2248(Settings settings) {
        super(settings);
        this.properties = List.copyOf(settings.properties);
        Map<class_2769<?>, Comparable<?>> defaults = new LinkedHashMap<>();
        for (class_2769<?> property : properties) {
            defaults.put(property, property.getValues().get(0));
        }
        this.defaultState = stateFor(defaults);
    }

    /** The interned state with exactly these values. */
    synchronized class_2680 stateFor(Map<class_2769<?>, Comparable<?>> entries) {
        class_2680 state = states.get(entries);
        if (state == null) {
            synchronized (STATE_IDS) {
                state = new class_2680(this, entries, STATE_IDS.size());
                STATE_IDS.add(state);
            }
            states.put(Map.copyOf(entries), state);
        }
        return state;
    }

    /** getRawIdFromState. */
    public static int method_9507(class_2680 state) {
        return state == null ? 0 : state.rawId;
    }

    /** getName: the translatable block name. */
    public class_5250 method_9518() {
        return class_2561.method_43471(getTranslationKey());
    }

    /** "block.minecraft.stone" (stand-in helper; the game's getTranslationKey). */
    public String getTranslationKey() {
        class_2960 id = id();
        return id == null ? "block.unregistered" : "block." + id.toString().replace(':', '.');
    }

    /** getSlipperiness: from its settings. */
    public float method_9499() {
        return settings.slipperiness;
    }

    /** getDefaultState. */
    public class_2680 method_9564() {
        return defaultState;
    }

    /** The properties of the block's states (stand-in helper). */
    public List<class_2769<?>> getProperties() {
        return properties;
    }

    /** dropStack: spawns an item entity with the stack at the centre of the position. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (world == null || stack == null || stack.method_7960()) {
            return;
        }
        class_1542 entity = new class_1542(world,
            pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
        world.method_8649(entity);
    }

    /** getDroppedStacks: the block's own item (or its vanilla replacement), Silk Touch respected. */
    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity,
                                               class_1297 entity, class_1799 tool) {
        return state.method_26204().drops(state, tool == null ? class_1799.field_8037 : tool);
    }

    /** The drops of a state mined with the tool (stand-in helper). */
    public List<class_1799> drops(class_2680 state, class_1799 tool) {
        if (settings.noDrops) {
            return new ArrayList<>();
        }
        if (state.method_28498(class_2741.field_12533) && state.method_11654(class_2741.field_12533) != class_2756.field_12607) {
            return new ArrayList<>();
        }
        if (state.method_28498(class_2741.field_12483) && state.method_11654(class_2741.field_12483) != class_2742.field_12560) {
            return new ArrayList<>();
        }
        boolean silk = tool.enchantmentLevel(class_2960.method_60656("silk_touch")) > 0;
        class_1792 drop;
        int count = 1;
        if (silk) {
            drop = method_8389();
        } else if (settings.silkOnly) {
            return new ArrayList<>();
        } else if (settings.dropItem != null) {
            drop = class_7923.field_41178.method_10223(class_2960.method_60656(settings.dropItem));
            count = settings.dropCount;
        } else {
            drop = method_8389();
        }
        List<class_1799> drops = new ArrayList<>();
        if (drop != null && drop != class_1802.field_8162) {
            drops.add(new class_1799(drop, count));
        }
        return drops;
    }

    /** getRegistryEntry. */
    public class_6880.class_6883<class_2248> method_40142() {
        return class_7923.field_41175.getEntry(this);
    }

    /** asItem: the block's item, or air when the block has none. */
    @Override
    public class_1792 method_8389() {
        if (item == null) {
            class_2960 id = id();
            class_1792 found = !settings.hasItem || id == null ? null
                : itemById(settings.itemId != null ? settings.itemId : id.method_12832());
            if (found == null) {
                return class_1802.field_8162;
            }
            item = found;
        }
        return item;
    }

    /** The container size of the block entity, 0 when it holds no inventory (stand-in helper). */
    public int containerSize() {
        return settings.containerSize;
    }

    /** The block's item max stack size, from its settings (stand-in helper, read when the block item is made). */
    int itemMaxCount() {
        return settings.itemMaxCount;
    }

    boolean hasItem() {
        return settings.hasItem;
    }

    String itemId() {
        return settings.itemId;
    }

    /** The block's registry id, null before registration (stand-in helper). */
    public class_2960 id() {
        class_6880.class_6883<class_2248> entry = class_7923.field_41175.getEntry(this);
        return entry == null ? null : entry.method_40237().method_29177();
    }

    private static class_1792 itemById(String path) {
        return ((class_7923.StandInRegistry<class_1792>) class_7923.field_41178).peek(class_2960.method_60656(path));
    }

    @Override
    public String toString() {
        class_2960 id = id();
        return "Block{" + (id == null ? "unregistered" : id) + "}";
    }
}
