// Stand-in for Minecraft 1.21.1's Language (class_2477): only the members this mod calls.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The en_us language: the mod's /assets/chaoschallengemod/lang/en_us.json from the classpath, plus the few vanilla
 * strings the mod reuses. Vanilla item, block, entity, effect and enchantment keys without an entry read as the
 * title-cased id path ("item.minecraft.diamond_pickaxe" gives "Diamond Pickaxe"); any other missing key reads as
 * itself.
 */
public class class_2477 {
    private static final String[] LANG_FILES = {"/assets/chaoschallengemod/lang/en_us.json"};
    private static final Pattern VANILLA_NAME =
            Pattern.compile("(?:item|block|entity|effect|enchantment)\\.minecraft\\.([a-z0-9_./-]+)");
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static volatile class_2477 instance;

    private final Map<String, String> translations;

    private class_2477(Map<String, String> translations) {
        this.translations = translations;
    }

    /** getInstance: loaded from the classpath on first use. */
    public static class_2477 method_10517() {
        class_2477 language = instance;
        if (language == null) {
            synchronized (class_2477.class) {
                if (instance == null) {
                    instance = new class_2477(load());
                }
                language = instance;
            }
        }
        return language;
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        map.put("gui.done", "Done");
        map.put("gui.back", "Back");
        map.put("gui.cancel", "Cancel");
        map.put("container.inventory", "Inventory");
        map.put("narration.button", "Button: %s");
        map.put("key.attack", "Attack/Destroy");
        map.put("key.use", "Use Item/Place Block");
        map.put("key.forward", "Walk Forwards");
        map.put("key.back", "Walk Backwards");
        map.put("key.left", "Strafe Left");
        map.put("key.right", "Strafe Right");
        map.put("key.jump", "Jump");
        map.put("key.sneak", "Sneak");
        map.put("key.sprint", "Sprint");
        map.put("key.drop", "Drop Selected Item");
        map.put("key.inventory", "Open/Close Inventory");
        map.put("key.pickItem", "Pick Block");
        map.put("key.swapOffhand", "Swap Item With Offhand");
        for (String file : LANG_FILES) {
            InputStream in = class_2477.class.getResourceAsStream(file);
            if (in == null) {
                continue;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
                if (entries != null) {
                    map.putAll(entries);
                }
            } catch (IOException e) {
                throw new java.io.UncheckedIOException("Cannot read " + file, e);
            }
        }
        return map;
    }

    /** hasTranslation: an entry, or a vanilla name the stand-in derives. */
    public boolean method_4678(String key) {
        return translations.containsKey(key) || VANILLA_NAME.matcher(key).matches();
    }

    /** get(key): the translation, or the key itself. */
    public String method_48307(String key) {
        return method_4679(key, key);
    }

    /** get(key, fallback). */
    public String method_4679(String key, String fallback) {
        String value = translations.get(key);
        if (value != null) {
            return value;
        }
        Matcher vanilla = VANILLA_NAME.matcher(key);
        return vanilla.matches() ? titleCase(vanilla.group(1)) : fallback;
    }

    /**
     * Stand-in: the key's translation with its arguments filled in as the game does it: %s takes the next
     * argument, %n$s the n-th, %% is a percent sign. Text arguments are resolved, others read as String.valueOf.
     * A reference to a missing argument leaves the placeholder as it is.
     */
    String format(String key, Object[] args) {
        String pattern = method_48307(key);
        if (pattern.indexOf('%') < 0) {
            return pattern;
        }
        StringBuilder out = new StringBuilder();
        Matcher m = ARG.matcher(pattern);
        int next = 0;
        int last = 0;
        while (m.find()) {
            out.append(pattern, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) {
                out.append(m.group());
            } else {
                Object arg = args[index];
                out.append(arg instanceof class_2561 text ? text.getString() : String.valueOf(arg));
            }
        }
        return out.append(pattern.substring(last)).toString();
    }

    private static String titleCase(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace('.', '_');
        StringBuilder out = new StringBuilder();
        for (String word : name.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return out.toString();
    }
}
