package com.peldefen.chaoschallengemod.client;

import com.peldefen.chaoschallengemod.network.payload.ModeStatusS2CPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2960;

/**
 * Progreso por modo que replica el servidor. Acá se interpola con el tiempo (ease-out) entre
 * snapshots, y cada barra guarda el momento en que apareció.
 */
@Environment(EnvType.CLIENT)
public final class ClientModeStatus {

    private static List<ModeStatusS2CPayload.Entry> entries = List.of();
    private static final Map<class_2960, Row> rows = new HashMap<>();

    private ClientModeStatus() {}

    /** Estado visual de una barra: nacimiento y valor interpolado hacia el replicado. */
    @Environment(EnvType.CLIENT)
    public static final class Row {
        public final long born = class_156.method_658();
        /** Valor mostrado ahora, persiguiendo {@code target} con ease-out. */
        public float shown = -1F;
        /** Último valor replicado por el servidor. */
        public float target;
        /** El valor replicado bajó respecto del snapshot anterior. */
        public boolean falling;

        private long lastGlide = class_156.method_658();

        private void accept(float progress) {
            // falling is set only after a first value exists, and needs a drop above 0.001 so
            // float noise doesn't flag it.
            falling = shown >= 0F && progress < target - 0.001F;
            target = progress;
            // -1 marks a row that never received a value; the first value shows at once instead of
            // gliding up from -1.
            if (shown < 0F) shown = progress;
        }

        /** Valor mostrado, acercándose al objetivo (ease-out: rápido al inicio, se asienta). */
        public float glide() {
            long now = class_156.method_658();
            // Closes elapsed/120 ms of the gap: 60 ms since the last call closes half of it; 120
            // ms or more snaps to target.
            float step = Math.min(1.0F, (now - lastGlide) / 120.0F);
            lastGlide = now;
            shown += (target - shown) * step;
            return shown;
        }

        /** Milisegundos desde que apareció la barra. */
        public long age() {
            return class_156.method_658() - born;
        }
    }

    /** Snapshot del servidor: las nuevas entradas y los progresos actualizados. */
    public static void update(List<ModeStatusS2CPayload.Entry> newEntries) {
        entries = List.copyOf(newEntries);
        for (ModeStatusS2CPayload.Entry entry : entries) {
            rows.computeIfAbsent(entry.id(), id -> new Row()).accept(entry.progress());
        }
        // Rows whose id is missing from the snapshot are dropped, so a mode that reappears gets a
        // new born time.
        rows.keySet().removeIf(id -> entries.stream().noneMatch(entry -> entry.id().equals(id)));
    }

    public static Row row(class_2960 id) {
        // Creates a row on demand; one for an id outside the snapshot lasts until the next update.
        return rows.computeIfAbsent(id, ignored -> new Row());
    }

    public static void clear() {
        entries = List.of();
        rows.clear();
    }

    public static List<ModeStatusS2CPayload.Entry> entries() {
        return entries;
    }
}
