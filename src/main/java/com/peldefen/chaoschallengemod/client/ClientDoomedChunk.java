package com.peldefen.chaoschallengemod.client;

import com.peldefen.chaoschallengemod.network.payload.DoomedChunkS2CPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Estado cliente del chunk condenado vigente y el color de su cuenta atrás. */
@Environment(EnvType.CLIENT)
public final class ClientDoomedChunk {

    private static DoomedChunkS2CPayload current;

    /** Instante (nanos) en que llegó el último snapshot, para avanzar el cronómetro localmente. */
    private static long receivedAt;

    private ClientDoomedChunk() {}

    public static void update(DoomedChunkS2CPayload payload) {
        // Null or inactive snapshots clear the chunk; the receive time is stamped either way.
        current = payload != null && payload.active() ? payload : null;
        receivedAt = System.nanoTime();
    }

    public static void clear() { current = null; }

    public static DoomedChunkS2CPayload get() { return current; }

    /**
     * Fracción de tiempo remanente con interpolación local entre snapshots (1.0 lleno → 0.0 agotado).
     */
    public static float remaining() {
        DoomedChunkS2CPayload payload = current;
        if (payload == null || payload.total() <= 0) return 0.0F;
        // Nanoseconds to seconds, so left and total are read as seconds.
        float elapsed = (System.nanoTime() - receivedAt) / 1_000_000_000.0F;
        // Example: total 10, left 6, 2 s since arrival gives 4 / 10 = 0.4.
        float left = Math.max(0.0F, payload.left() - elapsed);
        // Capped at 1 in case left exceeds total.
        return Math.min(1.0F, left / payload.total());
    }

    /**
     * Color interpolado según cuánto falta: verde (lejos) → amarillo (medio) → naranja (cerca) →
     * rojo (inminente).
     */
    public static float[] color(float remaining) {
        // Each quarter blends two neighbouring colors: 0.375 sits halfway between orange and
        // yellow. Above 0.75 it stays green.
        if (remaining <= 0.25f) return blend(new float[]{1.0f, 0.15f, 0.10f}, new float[]{1.0f, 0.50f, 0.05f}, remaining / 0.25f);
        if (remaining <= 0.50f) return blend(new float[]{1.0f, 0.50f, 0.05f}, new float[]{1.0f, 0.90f, 0.10f}, (remaining - 0.25f) / 0.25f);
        if (remaining <= 0.75f) return blend(new float[]{1.0f, 0.90f, 0.10f}, new float[]{0.30f, 0.9f, 0.20f}, (remaining - 0.50f) / 0.25f);
        return new float[]{0.30f, 0.9f, 0.20f};
    }

    private static float[] blend(float[] from, float[] to, float amount) {
        // The amount is clamped, so inputs outside 0..1 stay on the endpoints.
        float t = Math.max(0.0f, Math.min(1.0f, amount));
        return new float[]{from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t, from[2] + (to[2] - from[2]) * t};
    }
}
