package com.peldefen.chaoschallengemod.client;

import com.peldefen.chaoschallengemod.challenge.util.CueTiming;
import com.peldefen.chaoschallengemod.challenge.util.Face;
import com.peldefen.chaoschallengemod.network.payload.CueS2CPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Avisos (cues) en cliente, opcionalmente con una tira tipo tragamonedas que gira hasta aterrizar
 * en su cara final.
 */
@Environment(EnvType.CLIENT)
public final class ClientCues {

    /** Tope de avisos en pantalla a la vez (se muestran los más nuevos). */
    public static final int MAX_VISIBLE = 2;

    /** Vueltas completas que da la tira antes de detenerse. */
    private static final int STRIP_LOOPS = 4;

    /**
     * Oldest first; accept caps it at twice MAX_VISIBLE (4), keeping a buffer beyond the visible
     * ones.
     */
    private static final List<Cue> cues = new ArrayList<>();

    private ClientCues() {}

    /** Un cue encolado, con su reloj local. */
    @Environment(EnvType.CLIENT)
    public static final class Cue {
        public final class_2561 title;
        public final class_2561 subtitle;
        public final class_1799 icon;
        /** Tira para la tragamonedas; vacía = ícono fijo. */
        public final List<Face> faces;
        public final int color;
        public final boolean flourish;
        public final long start;
        public int lastClick = -1;
        public long lastClickMillis;
        public boolean finished;

        private boolean flourished;

        private Cue(CueS2CPayload payload) {
            title = payload.title();
            subtitle = payload.subtitle();
            icon = payload.icon();
            color = payload.color();
            flourish = payload.flourish();
            start = class_156.method_658();
            // A single face cannot spin, so reels of 0 or 1 faces leave a fixed icon.
            faces = payload.reel().size() > 1 ? List.copyOf(payload.reel()) : List.of();
        }

        public boolean spins() {
            return !faces.isEmpty();
        }

        /** Cara de la tira en una posición (módulo el largo). */
        public Face faceAt(int slot) {
            return faces.get(Math.floorMod(slot, faces.size()));
        }

        /** Posición donde la tira se detiene: tras las vueltas completas, en la última cara. */
        public int finalSlot() {
            // With 3 faces: 4 * 3 + 3 - 1 = 14, and faceAt(14) is faces[2], the last face.
            return STRIP_LOOPS * faces.size() + faces.size() - 1;
        }

        public long age() {
            // Same clock as start; compared against the CueTiming millisecond constants.
            return class_156.method_658() - start;
        }

        /** Duración total del cue en pantalla (más larga si la tira gira). */
        public long totalMillis() {
            if (spins()) return CueTiming.ENTER_MILLIS + CueTiming.SPIN_MILLIS + CueTiming.REVEAL_MILLIS;
            return CueTiming.ENTER_MILLIS + CueTiming.HOLD_MILLIS + CueTiming.EXIT_MILLIS;
        }

        /** ¿La tira ya aterrizó y muestra su cara final? */
        public boolean revealing() {
            return spins() && landed();
        }

        public boolean expired() {
            return age() >= totalMillis();
        }

        /** Progreso de la tira 0..1 tras una espera corta, con frenado ease-out (cuártico). */
        public float spinProgress() {
            if (!spins()) return 1.0F;
            long spun = age() - CueTiming.ENTER_MILLIS;
            if (spun <= 0) return 0.0F;
            // spun counts from 0 after the entry delay; past SPIN_MILLIS the progress stays at 1.
            float t = Math.min(1.0F, spun / (float) CueTiming.SPIN_MILLIS);
            float remaining = 1.0F - t;
            // Quartic ease-out: t = 0.5 already gives 1 - 0.5^4 = 0.9375.
            return 1.0F - remaining * remaining * remaining * remaining;
        }

        /** Muestra el ícono flotante a pantalla completa; idempotente (solo la primera vez). */
        public void flourishNow() {
            // Cues without flourish or with an empty icon never trigger it.
            if (flourished || !flourish || icon.method_7960()) return;
            flourished = true;
            class_310.method_1551().field_1773.method_3189(icon);
        }

        /** ¿El cue aterrizó? (espera inicial más el giro, si hay). */
        public boolean landed() {
            return age() >= CueTiming.ENTER_MILLIS + (spins() ? CueTiming.SPIN_MILLIS : 0L);
        }
    }

    public static void accept(CueS2CPayload payload) {
        cues.add(new Cue(payload));
        while (cues.size() > MAX_VISIBLE * 2) cues.remove(0);
    }

    public static void clear() {
        cues.clear();
    }

    /** Cues visibles (los más nuevos); poda los vencidos. */
    public static List<Cue> visible() {
        // Expired cues are dropped before picking the newest MAX_VISIBLE; the copy keeps callers
        // independent of later pruning.
        cues.removeIf(Cue::expired);
        if (cues.size() <= MAX_VISIBLE) return List.copyOf(cues);
        return List.copyOf(cues.subList(cues.size() - MAX_VISIBLE, cues.size()));
    }
}
