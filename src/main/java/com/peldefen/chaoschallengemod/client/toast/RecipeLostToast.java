/*
 * Builds a client-side toast for a lost recipe. The constructor resolves the title and a detail
 * line that carries the item's name and the given total, and each render draws the background,
 * both text lines and the item icon, then stops showing the toast once four seconds have passed
 * since it became visible.
 */
package com.peldefen.chaoschallengemod.client.toast;

import com.peldefen.chaoschallengemod.ChaosConstants;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_368;
import net.minecraft.class_374;

/**
 * Client toast announcing that a recipe was lost, showing the item and a total.
 */
@Environment(EnvType.CLIENT)
public final class RecipeLostToast implements class_368 {
    private static final class_2960 BACKGROUND = class_2960.method_60656("toast/advancement");
    /**
     * Milliseconds compared against the time since the toast became visible, so 4000 means four
     * seconds on screen.
     */
    private static final long DURATION_MS = 4000L;

    private final class_1799 icon;
    private final class_2561 title;
    private final class_2561 description;

    public RecipeLostToast(class_1799 icon, int total) {
        this.icon = icon;
        this.title = class_2561.method_43471(ChaosConstants.guiKey("toast.recipe_lost"));
        // The detail key gets two arguments in this order: the item's name, then the total.
        this.description = class_2561.method_43469(ChaosConstants.guiKey("toast.recipe_lost.detail"), icon.method_7964(), total);
    }

    @Override
    public class_368.class_369 method_1986(class_332 graphics, class_374 toasts, long timeSinceLastVisible) {
        // The background is sized to the toast's own width and height and is drawn first so the
        // text and icon land on top of it.
        graphics.method_52706(BACKGROUND, 0, 0, method_29049(), method_29050());
        class_310 minecraft = class_310.method_1551();
        // Text starts at x 30 to leave room for the icon drawn at 8,8, and the title (y 7) sits
        // above the description (y 18), both without shadow.
        graphics.method_51439(minecraft.field_1772, title, 30, 7, 0xFFFF3B30, false);
        graphics.method_51439(minecraft.field_1772, description, 30, 18, -1, false);
        graphics.method_51445(icon, 8, 8);
        // At 3999 ms the toast keeps showing, while at 4000 ms or more the other visibility value
        // is returned and it goes away.
        return timeSinceLastVisible >= DURATION_MS ? class_368.class_369.field_2209 : class_368.class_369.field_2210;
    }
}
