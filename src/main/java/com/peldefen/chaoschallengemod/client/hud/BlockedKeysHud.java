/*
 * Lists, at the left edge and centred vertically, the key-mapping names that ClientControlLock
 * reports as shown, sorted alphabetically. Each row is a keycap with the bound key's text,
 * followed by the action name, translated and struck through. render first measures a shared cap
 * width and the widest label so every row lines up, then drawRow paints each row. Names resolve to
 * mappings through a map built lazily from the options' key mappings.
 */
package com.peldefen.chaoschallengemod.client.hud;

import com.peldefen.chaoschallengemod.client.input.ClientControlLock;
import com.peldefen.chaoschallengemod.client.screen.ChaosScreen;

import dev.architectury.event.events.client.ClientGuiEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.jetbrains.annotations.Nullable;

/** Muestra al jugador qué teclas tiene bloqueadas: la tecla asignada y la acción, tachada. */
@Environment(EnvType.CLIENT)
public final class BlockedKeysHud {

    private static final int MARGIN = 4;
    private static final int ROW_HEIGHT = 12;
    private static final int PADDING = 4;
    private static final int CAP_PADDING = 3;
    private static final int MIN_CAP = 14;
    private static final int BACKDROP = 0x88180810;
    private static final int CAP_BG = 0xAA401018;
    private static final int CAP_EDGE = 0x66FF6060;

    /**
     * Built on the first call to mappings() and never rebuilt, so a mapping missing from the
     * options list at that moment always shows as "?".
     */
    @Nullable
    private static Map<String, class_304> lookup;

    private BlockedKeysHud() {
    }

    public static void register() {
        ClientGuiEvent.RENDER_HUD.register((graphics, delta) -> render(graphics));
    }

    private static void render(class_332 graphics) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1724 == null || minecraft.field_1690.field_1842) {
            return;
        }
        if (minecraft.field_1755 instanceof ChaosScreen) {
            return;
        }
        // The list is copied because the sort below mutates it, and the returned collection is not
        // ours to change.
        List<String> blocked = new ArrayList<>(ClientControlLock.shown());
        if (blocked.isEmpty()) {
            return;
        }
        blocked.sort(String::compareTo);

        // A cap is at least 14 pixels wide. A key text 20 pixels wide needs 20 + 3 * 2 = 26.
        int capWidth = MIN_CAP;
        int labelWidth = 0;
        for (String name : blocked) {
            capWidth = Math.max(capWidth, minecraft.field_1772.method_27525(keyText(name)) + CAP_PADDING * 2);
            labelWidth = Math.max(labelWidth, minecraft.field_1772.method_27525(actionText(name)));
        }

        // With capWidth 26 and a 60-pixel label, width = 8 + 26 + 4 + 60 = 98. With three rows,
        // height = 8 + 36 = 44.
        int width = PADDING * 2 + capWidth + PADDING + labelWidth;
        int height = PADDING * 2 + blocked.size() * ROW_HEIGHT;
        int left = MARGIN;
        int top = graphics.method_51443() / 2 - height / 2;
        graphics.method_25294(left, top, left + width, top + height, BACKDROP);

        int y = top + PADDING;
        for (String name : blocked) {
            drawRow(graphics, minecraft, name, left + PADDING, y, capWidth);
            y += ROW_HEIGHT;
        }
    }

    private static void drawRow(class_332 graphics, class_310 minecraft, String name, int x, int y, int capWidth) {
        // The cap spans y - 1 to y + 9, which is 10 pixels, matching the 10-pixel outline. The key
        // text is centred inside using its own measured width.
        graphics.method_25294(x, y - 1, x + capWidth, y + ROW_HEIGHT - CAP_PADDING, CAP_BG);
        graphics.method_49601(x, y - 1, capWidth, ROW_HEIGHT - 2, CAP_EDGE);
        graphics.method_51439(minecraft.field_1772, keyText(name), x + (capWidth - minecraft.field_1772.method_27525(keyText(name))) / 2, y, 0xFFFF8080, false);
        graphics.method_51439(minecraft.field_1772, actionText(name), x + capWidth + PADDING, y, 0xFFC0A0A0, false);
    }

    /**
     * Names with no matching mapping fall back to "?" rather than failing.
     */
    private static class_2561 keyText(String name) {
        class_304 mapping = mappings().get(name);
        return mapping == null ? class_2561.method_43470("?") : mapping.method_16007();
    }

    private static class_2561 actionText(String name) {
        // The name itself is used as the translation key, so the label shows the key unchanged
        // when no translation exists.
        return class_2561.method_43471(name).method_27692(class_124.field_1055);
    }

    private static Map<String, class_304> mappings() {
        if (lookup == null) {
            Map<String, class_304> byName = new HashMap<>();
            // Keyed by each mapping's method_1431 string. If two mappings share that string, the
            // later one in the options array wins.
            for (class_304 mapping : class_310.method_1551().field_1690.field_1839) {
                byName.put(mapping.method_1431(), mapping);
            }
            lookup = byName;
        }
        return lookup;
    }
}
