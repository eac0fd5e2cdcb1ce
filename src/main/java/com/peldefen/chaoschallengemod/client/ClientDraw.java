package com.peldefen.chaoschallengemod.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Small drawing helpers shared by the HUDs and screens: faded colours and scaled items.
 */
@Environment(EnvType.CLIENT)
public final class ClientDraw {

    /** Size in pixels of an item drawn at scale 1. */
    private static final float ITEM_SIZE = 16.0F;

    private ClientDraw() {
    }

    /** A 24-bit colour with the given opacity (0..1, clamped) as its alpha byte. */
    public static int withAlpha(int rgb, float alpha) {
        int a = Math.round(Math.max(0.0F, Math.min(1.0F, alpha)) * 255.0F);
        return (a << 24) | (rgb & 0xFFFFFF);
    }

    /** Draws an item centred on (cx, cy), {@code size} pixels across. Nothing for an empty stack. */
    public static void centredItem(class_332 g, class_1799 stack, float cx, float cy, float size) {
        if (stack.method_7960() || size <= 0.0F) {
            return;
        }
        float scale = size / ITEM_SIZE;
        class_4587 matrices = g.method_51448();
        matrices.method_22903();
        matrices.method_46416(cx - size / 2.0F, cy - size / 2.0F, 0.0F);
        matrices.method_22905(scale, scale, 1.0F);
        g.method_51427(stack, 0, 0);
        matrices.method_22909();
    }

    /** Draws an item with its top-left corner at (x, y), {@code 16 * scale} pixels across. */
    public static void smallItem(class_332 g, class_1799 stack, int x, int y, float scale) {
        if (stack.method_7960() || scale <= 0.0F) {
            return;
        }
        class_4587 matrices = g.method_51448();
        matrices.method_22903();
        matrices.method_46416(x, y, 0.0F);
        matrices.method_22905(scale, scale, 1.0F);
        g.method_51427(stack, 0, 0);
        matrices.method_22909();
    }
}
