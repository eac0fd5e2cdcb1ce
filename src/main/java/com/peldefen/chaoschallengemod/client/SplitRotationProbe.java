package com.peldefen.chaoschallengemod.client;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/**
 * Sonda de rotación de la vista partida: guarda por frame la rotación de la fuente,
 * la de la vista y la altura, con sus tiempos.
 *
 * <p>Activable con {@code -Dchaos.splitProbe=true} (sin eso no reserva ni un solo
 * buffer). El volcado es al cerrar el juego o al llenarse el buffer →
 * {@code chaos-split-probe-<pid>.csv} en la carpeta del juego.
 */
@Environment(EnvType.CLIENT)
public final class SplitRotationProbe {

    /**
     * Read once at class load; setting the property later has no effect.
     */
    private static final boolean ENABLED = Boolean.getBoolean("chaos.splitProbe");
    /** Máximo de muestras; al llegar se vuelca y se deja de muestrear. */
    private static final int CAPACITY = 120_000;

    /**
     * About 42 bytes per sample, so 120,000 samples reserve roughly 5 MB. When disabled every
     * array is null, so each access must sit behind ENABLED.
     */
    private static final long[] NANOS = ENABLED ? new long[CAPACITY] : null;
    private static final long[] MILLIS = ENABLED ? new long[CAPACITY] : null;
    private static final char[] ROLE = ENABLED ? new char[CAPACITY] : null;
    private static final float[] PARTIAL = ENABLED ? new float[CAPACITY] : null;
    private static final float[] SRC_YAW = ENABLED ? new float[CAPACITY] : null;
    private static final float[] SRC_YAW_OLD = ENABLED ? new float[CAPACITY] : null;
    private static final float[] VIEW_YAW = ENABLED ? new float[CAPACITY] : null;
    private static final double[] EYE_Y = ENABLED ? new double[CAPACITY] : null;
    private static int count;

    static {
        if (ENABLED) {
            // The hook writes whatever was sampled if the game exits before the buffer fills.
            Runtime.getRuntime().addShutdownHook(new Thread(SplitRotationProbe::dump, "chaos-split-probe"));
        }
    }

    private SplitRotationProbe() {
    }

    public static boolean enabled() {
        return ENABLED;
    }

    /**
     * Una muestra por frame desde {@link ClientSplitView}; {@code role} es 'B' (cuerpo)
     * o 'C' (cámara) y {@code y} la altura interpolada de quien se sigue.
     */
    static void sample(char role, float partialTick, float srcYaw, float srcYawOld, float viewYaw, double y) {
        if (!ENABLED || count >= CAPACITY) {
            return;
        }
        NANOS[count] = System.nanoTime();
        MILLIS[count] = System.currentTimeMillis();
        ROLE[count] = role;
        PARTIAL[count] = partialTick;
        SRC_YAW[count] = srcYaw;
        SRC_YAW_OLD[count] = srcYawOld;
        VIEW_YAW[count] = viewYaw;
        EYE_Y[count] = y;
        count++;
        if (count == CAPACITY) {
            ChaosConstants.LOG.warn("Sonda de rotacion llena ({} muestras); volcando y parando", CAPACITY);
            // dump() resets count to 0, so it is put back to CAPACITY to keep sample() returning
            // early from here on.
            dump();
            count = CAPACITY;
        }
    }

    public static void dump() {
        if (!ENABLED || count == 0) {
            return;
        }
        // The name depends only on the pid, so a second dump in the same process replaces the
        // file.
        Path file = class_310.method_1551().field_1697.toPath()
                .resolve("chaos-split-probe-" + ProcessHandle.current().pid() + ".csv");
        try (BufferedWriter out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            out.write("t_ns,t_ms,role,partial,src_yaw,src_yaw_old,view_yaw,y");
            out.newLine();
            for (int i = 0; i < count; i++) {
                // Field order must match the header line above.
                out.write(NANOS[i] + "," + MILLIS[i] + "," + ROLE[i] + "," + PARTIAL[i]
                        + "," + SRC_YAW[i] + "," + SRC_YAW_OLD[i] + "," + VIEW_YAW[i]
                        + "," + EYE_Y[i]);
                out.newLine();
            }
            ChaosConstants.LOG.info("Sonda de rotacion: {} muestras en {}", count, file);
        } catch (IOException e) {
            ChaosConstants.LOG.error("No se pudo volcar la sonda de rotacion", e);
        }
        // Reset even when writing failed, so samples lost to an IOException are not written again.
        count = 0;
    }
}
