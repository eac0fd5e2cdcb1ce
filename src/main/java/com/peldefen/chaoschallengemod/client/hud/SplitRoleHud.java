/*
 * Draws a badge, vertically centred at the left edge, naming which side of the split pair this
 * client plays, as ClientSplitView reports it. It appears only with a player present, a role
 * assigned, the HUD shown and no ChaosScreen open. The body or camera choice picks both the
 * translation keys and the title colour.
 */
package com.peldefen.chaoschallengemod.client.hud;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.client.ClientSplitView;
import com.peldefen.chaoschallengemod.client.screen.ChaosScreen;

import dev.architectury.event.events.client.ClientGuiEvent;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * The small "you are the body / the camera" badge, so a player never forgets
 * which of the linked pair they control.
 */
@Environment(EnvType.CLIENT)
public final class SplitRoleHud {

    private static final int MARGIN = 4;
    private static final int PADDING = 5;
    private static final int LINE = 11;
    private static final int BACKDROP = 0x88101828;
    private static final int EDGE = 0x445B8FF9;

    private SplitRoleHud() {
    }

    public static void register() {
        // The tick delta is ignored; nothing draws until this hooks render into the HUD event.
        ClientGuiEvent.RENDER_HUD.register((graphics, delta) -> render(graphics));
    }

    private static void render(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1690.field_1842 || !ClientSplitView.hasRole()) {
            return;
        }
        if (mc.field_1755 instanceof ChaosScreen) {
            return;
        }

        boolean body = ClientSplitView.isBody();
        class_2561 title = class_2561.method_43471(ChaosConstants.guiKey(
                body ? "split.body" : "split.camera")).method_27661().method_27692(class_124.field_1067);
        class_2561 hint = class_2561.method_43471(ChaosConstants.guiKey(
                body ? "split.body.hint" : "split.camera.hint"));

        // The box fits the wider of the two lines plus padding on both sides.
        int width = PADDING * 2 + Math.max(mc.field_1772.method_27525(title), mc.field_1772.method_27525(hint));
        // Works out to 10 + 22 - 2 = 30 pixels for the two lines.
        int height = PADDING * 2 + LINE * 2 - 2;

        int left = MARGIN;
        // Half the height above the screen middle centres the badge, e.g. a 240-high screen gives
        // top 105.
        int top = graphics.method_51443() / 2 - height / 2;

        graphics.method_25294(left, top, left + width, top + height, BACKDROP);
        graphics.method_49601(left, top, width, height, EDGE);

        graphics.method_51439(mc.field_1772, title, left + PADDING, top + PADDING,
                body ? 0xFF7BC96F : 0xFF5B8FF9, false);
        graphics.method_51439(mc.field_1772, hint, left + PADDING, top + PADDING + LINE,
                0xFF9A9A9A, false);
    }
}
