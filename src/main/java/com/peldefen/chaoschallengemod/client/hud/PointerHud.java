/*
 * Each HUD frame reads the pointer last stored in ClientPointer and draws it under the crosshair,
 * coloured by the entry StatusColor maps its colour id to. Nothing draws without a player or a
 * pointer, with the HUD hidden, or over a ChaosScreen. A plain pointer is just a centred label. An
 * arrow pointer measures the horizontal offset to its x/z target, turns a glyph by that bearing
 * minus the player's yaw, and prints the label, or the distance, beneath.
 */
package com.peldefen.chaoschallengemod.client.hud;

import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.client.ClientPointer;
import com.peldefen.chaoschallengemod.client.screen.ChaosScreen;
import com.peldefen.chaoschallengemod.network.payload.HudPointerS2CPayload;

import dev.architectury.event.events.client.ClientGuiEvent;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_7833;

/**
 * Draws the server-sent pointer below the crosshair: either a plain label, or
 * an arrow rotated towards the target relative to the player's facing, with a
 * label underneath.
 */
@Environment(EnvType.CLIENT)
public final class PointerHud {

    /**
     * Pixels below the screen centre where the arrow, or a plain label, is anchored.
     */
    private static final int DROP = 26;
    private static final String ARROW = "▲";
    /** Arrow pointers closer than this horizontal distance draw nothing. The
     * arrow only points across the horizontal plane. */
    private static final double HIDE_WITHIN = 3.0;

    private PointerHud() {
    }

    public static void register() {
        // The tick delta is ignored; nothing draws until this hooks render into the HUD event.
        ClientGuiEvent.RENDER_HUD.register((graphics, delta) -> render(graphics));
    }

    private static void render(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        HudPointerS2CPayload pointer = ClientPointer.get();
        if (player == null || pointer == null || mc.field_1690.field_1842) {
            return;
        }
        if (mc.field_1755 instanceof ChaosScreen) {
            return;
        }
        int color = StatusColor.byId(pointer.color()).argb();
        int centerX = graphics.method_51421() / 2;
        int centerY = graphics.method_51443() / 2 + DROP;

        if (!pointer.arrow()) {
            drawLabel(graphics, mc, pointer.label().getString(), centerX, centerY, color);
            return;
        }

        // Only x and z are compared, so a height difference never changes the arrow or the
        // distance.
        double dx = pointer.x() - player.method_23317();
        double dz = pointer.z() - player.method_23321();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < HIDE_WITHIN) {
            // Too close for the direction to mean anything.
            return;
        }
        // Negated atan2(dx, dz) follows the yaw convention: a target along +z gives 0 and one
        // along -x gives 90. Subtracting yaw gives the turn relative to facing, so bearing 0 with
        // yaw 90 gives -90, a quarter turn; values outside one revolution still work because
        // rotation wraps.
        float bearing = (float) Math.toDegrees(-Math.atan2(dx, dz));
        float relative = bearing - player.method_36454();

        // Push and pop keep this translation and rotation off the label and other HUD layers.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(centerX, centerY, 0.0F);
        graphics.method_51448().method_22907(class_7833.field_40718.rotationDegrees(relative));
        // Offsetting by half the glyph's width and height puts its middle on the pivot, so it
        // spins in place.
        graphics.method_51433(mc.field_1772, ARROW, -mc.field_1772.method_1727(ARROW) / 2,
                -mc.field_1772.field_2000 / 2, color, false);
        graphics.method_51448().method_22909();

        // An empty label falls back to the distance truncated to whole metres, e.g. 12.7 shows
        // "12m".
        String label = pointer.label().getString().isEmpty()
                ? (int) distance + "m" : pointer.label().getString();
        drawLabel(graphics, mc, label, centerX, centerY + 8, color);
    }

    private static void drawLabel(class_332 graphics, class_310 mc, String text,
                                  int centerX, int y, int color) {
        graphics.method_51433(mc.field_1772, text, centerX - mc.field_1772.method_1727(text) / 2, y, color, true);
    }
}
