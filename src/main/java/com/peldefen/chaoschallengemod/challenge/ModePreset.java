/*
 * Defines named bundles of modes, each entry pairing a mode id with setting overrides. The on
 * helpers build entries from a path passed to ChaosConstants.id plus zero to three key/value
 * pairs, which overrides packs into an unmodifiable map in insertion order. Entry.applyTo pushes
 * each override through ModeSetting.apply and leaves settings the entry doesn't name untouched.
 * byKey finds a preset by its key string, while icon, displayName and description derive UI data
 * from the key and the first entry.
 */
package com.peldefen.chaoschallengemod.challenge;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Un preset es un conjunto de modos con los ajustes que conviene darles, para
 * empezar una partida sin tener que elegir cada modo uno por uno.
 */
public enum ModePreset {

    /**
     * Only vein_mining gets an override here (base 12); the other modes keep whatever values they
     * currently hold.
     */
    SOFT("soft",
            on("remove_recipes"),
            on("single_slot"),
            on("chunk_random_inventory"),
            on("timed_random_inventory"),
            on("vein_mining", "base", 12)),

    CLASSIC("classic",
            on("lose_controls"),
            on("step_on_color"),
            on("break_bad_events"),
            on("break_spawns_mob", "chance", 35),
            on("gravity_bursts"),
            on("damage_item_loss"),
            on("damage_blink")),

    /**
     * health_is_time uses the two-pair on overload, giving it {drain=4, reward=3}.
     */
    INFERNO("inferno",
            on("lose_controls"),
            on("remove_colors"),
            on("random_time_rate"),
            on("break_bad_events"),
            on("floor_is_lava", "delay_ticks", 4),
            on("health_is_time", "drain", 4, "reward", 3),
            on("damage_item_loss"),
            on("damage_swap_position"),
            on("damage_summons_everyone", "warning", 3, "grace", 2)),

    PARTY("party",
            on("survival_bingo"),
            on("speed_craft"),
            on("forced_inventory_swap"),
            on("mirror_effect"),
            on("would_you_rather", "window", 20),
            on("auction", "window", 60)),

    APOCALYPSE("apocalypse",
            on("floor_is_lava", "delay_ticks", 6),
            on("rising_water", "radius", 256),
            on("shrinking_world", "radius", 24),
            on("damage_deletes_chunk", "warning", 8),
            on("disasters"),
            on("mob_waves", "wave_size", 12),
            on("vanishing_path", "delay", 4)),

    /**
     * Values such as max_level 120 still go through apply, which clamps them to the setting's min
     * and max, so the effective value can be lower.
     */
    BLESSED("blessed",
            on("absurd_enchants", "max_level", 120, "count", 8),
            on("double_drops", "cap", 4096),
            on("extreme_luck", "extra", 100),
            on("vein_mining", "base", 64),
            on("chain_mining", "knee", 16, "step", 40),
            on("look_duplicates", "interval", 3),
            on("midas_touch", "radius", 1),
            on("extreme_health", "hearts", 40),
            on("rising_jump", "max_level", 6)),

    PAINFUL("painful",
            on("glass_heart"),
            on("deferred_pain"),
            on("damage_echo"),
            on("damage_roulette", "duration", 30),
            on("damage_shuffle_inventory"),
            on("damage_lose_recipe"),
            on("damage_lightning"),
            on("damage_floor_drops"),
            on("damage_moves_spawn"),
            on("damage_taunt", "radius", 48),
            on("damage_clones_attacker", "cap", 40),
            on("death_deadline", "deadline", 90)),

    UNREAL("unreal",
            on("random_crafting"),
            on("random_drops"),
            on("chunk_random_blocks"),
            on("break_random_area", "radius", 4),
            on("copy_to_chunks"),
            on("phantom_blocks", "stare_ticks", 40, "gone", 30),
            on("falling_blocks", "delay_ticks", 2),
            on("block_contagion", "limit", 256, "rate", 1),
            on("drilling_items", "rate", 2),
            on("rising_chunks", "lift", 4, "depth", 12),
            on("mob_tower", "height", 6),
            on("wandering_teleport", "radius", 200),
            on("eternal_night", "boost", 40),
            on("sun_burns", "burn", 4)),

    /**
     * No entry here carries overrides, so applyTo returns at once for each of them.
     */
    BOUND("bound",
            on("shared_everything"),
            on("rotating_shared_inventory"),
            on("craft_echo"),
            on("body_relay"),
            on("chain_link"),
            on("mirror_effect"),
            on("split_controls"),
            on("damage_swap_health"),
            on("mob_bond")),

    /**
     * auction appears in both PARTY and SHOWDOWN with different windows (60 and 45); whichever
     * preset is applied last decides the value.
     */
    SHOWDOWN("showdown",
            on("letter_hunt", "interval", 90),
            on("mob_hunt", "interval", 120),
            on("hot_potato", "interval", 60),
            on("simon_says", "trap", 20),
            on("punishment_vote", "window", 20),
            on("asymmetric_roles"),
            on("auction", "window", 45),
            on("speed_craft"),
            on("survival_bingo"),
            on("prop_hunt", "interval", 120, "radius", 32),
            on("shared_deadly_zone", "cycle", 120, "radius", 60));

    /** Un modo y los ajustes que el preset le pisa (clave del ajuste → valor objetivo). */
    public record Entry(class_2960 mode, Map<String, Integer> overrides) {

        /** Pisa los ajustes que el preset trae. Lo que no trae queda igual. */
        public void applyTo(ChallengeMode mode) {
            // An entry with no overrides needs no pass over the mode's settings.
            if (overrides.isEmpty()) return;
            for (ModeSetting setting : mode.settings()) {
                // Override keys that match no setting key are simply never read, so a misspelled
                // key has no effect.
                Integer value = overrides.get(setting.key());
                if (value != null) setting.apply(value);
            }
        }
    }

    private final String key;
    private final List<Entry> entries;

    ModePreset(String key, Entry... entries) {
        this.key = key;
        // List.of keeps declaration order, so the first listed entry is the one icon() uses.
        this.entries = List.of(entries);
    }

    /**
     * The on overloads cover zero to three key/value pairs, all packed by overrides.
     */
    private static Entry on(String path) {
        return new Entry(ChaosConstants.id(path), Map.of());
    }

    private static Entry on(String path, String key, int value) {
        return new Entry(ChaosConstants.id(path), overrides(key, value));
    }

    private static Entry on(String path, String key1, int value1, String key2, int value2) {
        return new Entry(ChaosConstants.id(path), overrides(key1, value1, key2, value2));
    }

    private static Entry on(String path, String key1, int value1, String key2, int value2,
            String key3, int value3) {
        return new Entry(ChaosConstants.id(path), overrides(key1, value1, key2, value2, key3, value3));
    }

    /**
     * Arguments must alternate String key and Integer value; e.g. ("radius", 4) gives {radius=4},
     * and a repeated key keeps its later value.
     */
    private static Map<String, Integer> overrides(Object... pairs) {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], (Integer) pairs[i + 1]);
        // Wrapping the map keeps an Entry's overrides from being edited after the enum is built.
        return Collections.unmodifiableMap(map);
    }

    public String key() {
        return key;
    }

    public List<Entry> entries() {
        return entries;
    }

    /** Icono del primer modo del preset; vacio si no hay modos o no se encuentra. */
    public class_1799 icon() {
         // Falls back to field_8037 both when the preset has no entries and when the registry
         // lookup for the first mode comes back empty.
         return entries.isEmpty() ? class_1799.field_8037 : ChallengeModeRegistry
                 .get(entries.get(0).mode()).map(ChallengeMode::icon)
                 .orElse(class_1799.field_8037);
    }

    public List<class_2960> modes() {
        // Ids come out in declaration order, repeats included if a preset listed a mode twice.
        return entries.stream().map(Entry::mode).toList();
    }

    public class_2561 displayName() {
        // For INFERNO this asks for guiKey("preset.inferno"); description adds ".desc".
        return class_2561.method_43471(ChaosConstants.guiKey("preset." + key));
    }

    public class_2561 description() {
        return class_2561.method_43471(ChaosConstants.guiKey("preset." + key + ".desc"));
    }

    /** Busca un preset por su clave. */
    public static Optional<ModePreset> byKey(String key) {
        // The lookup compares with equals, so keys must match exactly, case included; an unknown
        // key yields an empty Optional.
        for (ModePreset preset : values()) if (preset.key.equals(key)) return Optional.of(preset);
        return Optional.empty();
    }
}
