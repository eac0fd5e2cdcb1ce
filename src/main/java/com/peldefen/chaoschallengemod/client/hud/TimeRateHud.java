/*
 * While ClientTimeRate reports an active distortion and the HUD is visible, tints gradient bands
 * at the top and bottom of the screen whose opacity grows with the size of the deviation and whose
 * hue follows its sign.
 */
package com.peldefen.chaoschallengemod.client.hud;

import com.peldefen.chaoschallengemod.client.ClientTimeRate;

import dev.architectury.event.events.client.ClientGuiEvent;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Faint red (fast) / blue (slow) edge vignette at the top and bottom of the
 * screen, scaled by the current time-rate deviation. Nothing if no distortion
 * is active.
 */
@Environment(EnvType.CLIENT)
public final class TimeRateHud {

    private static final float BAND = 0.18f;
    private static final int MAX_ALPHA = 0x66;

    private static final int FAST = 0x00E04030;
    private static final int SLOW = 0x003070E0;

    private TimeRateHud() {
    }

    public static void register() {
        ClientGuiEvent.RENDER_HUD.register((graphics, delta) -> render(graphics));
    }

    private static void render(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1690.field_1842) {
            return;
        }
        if (!ClientTimeRate.active()) {
            return;
        }

        float deviation = ClientTimeRate.deviation();
        // The deviation's size is scaled by 0x66 and truncated, e.g. -0.5 gives 51 with the slow
        // tint; tiny deviations truncate to 0 and draw nothing, so zero never reaches the sign
        // test.
        int alpha = (int) (Math.abs(deviation) * MAX_ALPHA);
        if (alpha <= 0) {
            return;
        }

        int base = deviation > 0 ? FAST : SLOW;
        int tint = (alpha << 24) | (base & 0x00FFFFFF);
        // Same colour at zero alpha, so each band fades out to transparent.
        int clear = tint & 0x00FFFFFF;

        int width = graphics.method_51421();
        int height = graphics.method_51443();
        // 18 percent of the height, rounded, e.g. 240 gives 43.
        int band = Math.round(height * BAND);

        graphics.method_25296(0, 0, width, band, tint, clear);
        // Colours are swapped for the bottom band so both bands are strongest at the screen edge.
        graphics.method_25296(0, height - band, width, height, clear, tint);
    }
}
