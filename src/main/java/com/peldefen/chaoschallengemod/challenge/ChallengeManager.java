package com.peldefen.chaoschallengemod.challenge;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.loot.CraftingRewrite;
import com.peldefen.chaoschallengemod.challenge.loot.LootHooks;
import com.peldefen.chaoschallengemod.challenge.recipe.BannedRecipes;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStats;
import com.peldefen.chaoschallengemod.challenge.stats.MatchSummary;
import com.peldefen.chaoschallengemod.challenge.stats.Standings;
import com.peldefen.chaoschallengemod.challenge.util.ChaosPools;
import com.peldefen.chaoschallengemod.challenge.util.ColorFamily;
import com.peldefen.chaoschallengemod.challenge.util.KeyLocks;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.Phantoms;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.config.ConfigManager;
import com.peldefen.chaoschallengemod.network.ModNetworking;
import com.peldefen.chaoschallengemod.network.payload.MatchSummaryS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.ModeStatusS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.StandingsS2CPayload;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Estado global del reto en curso: que modos estan encendidos.
 *
 * Un modo activo <i>sigue activo</i> hasta que lo apaguen. Por eso el
 * estado se persiste en {@link ChallengeSavedData} y se puede volver a
 * encender cuando arranca el servidor: un reto de verdad atraviesa reinicios.
 */
public final class ChallengeManager {

    /**
     * One manager per running server. It is null before the first start and after stopping, so
     * callers of get() have to handle null.
     */
    @Nullable
    private static ChallengeManager instance;

    private final MinecraftServer server;
    private final ModeContext context;
    private final ChallengeSavedData data;

    /** Identidades de modo encendidas. La fuente de verdad del estado. */
    private final Set<class_2960> active = new LinkedHashSet<>();

    /**
     * Instancias activas cacheadas para el tick. Se reconstruye al cambiar
     * el set, asi el tick no consulta el registro ni reserva memoria.
     */
    private List<ChallengeMode> activeInstances = List.of();

    /**
     * The saved data is loaded first because the context is built on its stats and stash.
     */
    private ChallengeManager(MinecraftServer server) {
        this.server = server;
        this.data = ChallengeSavedData.get(server);
        // El contexto va por el almacen del guardado para que sobreviva reinicios.
        this.context = new ModeContext(server, data.stats(), data.stash());
    }

    public static void onServerStarted(MinecraftServer server) {
        // The instance is assigned before the restore, so hooks run during the restore already get
        // this manager from get().
        instance = new ChallengeManager(server);
        instance.restoreFromDisk();
    }

    public static void onServerStopping(MinecraftServer server) {
        if (instance != null) {
            // Cerrado: lo que corra despues no cuenta. El estado de modo SI
            // se guarda: sigue activo en el disco.
            instance.data.stats().pause();
            instance.persist();
            instance = null;
        }
        // The static caches are cleared even when no manager exists.
        ChaosPools.invalidate();
        ColorFamily.invalidate();
        BannedRecipes.clear();
        KeyLocks.clear();
        Phantoms.clear();
        LootHooks.clear();
        CraftingRewrite.clear();
    }

    @Nullable
    public static ChallengeManager get() {
        return instance;
    }

    /**
     * Aplica al boot los ajustes numericos guardados. No despierta a los
     * jugadores: solo deja lista la perilla.
     */
    private void restoreSettings() {
        // This counts individual settings, not modes. Saved keys that a mode no longer declares
        // are ignored.
        int applied = 0;
        for (ChallengeMode mode : ChallengeModeRegistry.all()) {
            Map<String, Integer> saved = data.settingsOf(mode.id());
            if (saved.isEmpty()) continue;
            for (var setting : mode.settings()) {
                Integer value = saved.get(setting.key());
                if (value != null) {
                    setting.apply(value);
                    applied++;
                }
            }
        }
        if (applied > 0) {
            ChaosConstants.LOG.info("Restaurados {} ajuste(s) de modo del guardado.", applied);
        }
    }

    /**
     * Guarda el nuevo valor de un ajuste. Sin esto volveria a su valor por
     * defecto cada vez que se reinicia el servidor.
     */
    public void persistSetting(class_2960 mode, String key, int value) {
        // This does not send a status broadcast. Only the state sync goes out.
        data.putSetting(mode, key, value);
        // Resincroniza a los clientes con el valor nuevo.
        syncToAll();
    }

    /** Vuelve a su valor por defecto los ajustes de los modos dados. */
    public int resetSettings(Collection<ChallengeMode> modes) {
        // Saved overrides are cleared for every mode, even when the reset changed nothing live. If
        // 2 of 5 modes had non-default values, the log reads "2 of 5".
        int changed = 0;
        for (var mode : modes) {
            // Una sola cuenta por modo: solo cuenta si cambio algo vivo.
            if (ModeDefaults.reset(mode)) changed++;
            data.clearSettings(mode.id());
        }
        if (changed > 0) {
            broadcastStatus();
            syncToAll();
        }
        ChaosConstants.LOG.info("Restablecidos los ajustes de {} de {} modo(s).",
                changed, modes.size());
        return changed;
    }

    /** Muestra u oculta la tabla de posiciones, en todos lados. */
    public void setStandingsVisible(boolean visible) {
        // The flag is saved to the config file, so it survives a restart.
        ConfigManager.get().showStandings = visible;
        ConfigManager.save();
        // Hiding sends an explicit empty table so clients clear theirs. broadcastStandings would
        // return early while hidden and send nothing.
        if (visible) {
            broadcastStandings();
        } else {
            // Se manda la tabla vacia a todos.
            ModNetworking.broadcastStandings(context.players(), List.of());
        }
    }

    /** Expone la restauracion de ajustes para la prueba en el juego. */
    public void restoreSettingsForTest() {
        restoreSettings();
    }

    private void restoreFromDisk() {
        // Los ajustes van primero: un modo que arranque tiene que arrancar
        // con los numeros ya afinados.
        restoreSettings();

        // With this option off, settings are still restored. Only the active modes are discarded.
        if (!ConfigManager.get().restoreModesOnStartup) {
            // Cada partida es nueva. Se limpia el disco tambien, asi un
            // segundo reinicio tampoco los trae de vuelta.
            if (!data.active().isEmpty()) {
                ChaosConstants.LOG.info(
                        "Estado guardado descartado: {} modo(s) quedan apagados.",
                        data.active().size());
                data.replaceAll(Set.of());
            }
            return;
        }

        // This iterates over a snapshot. Ids with no registered mode are skipped here and dropped
        // from disk by the persist below.
        for (class_2960 id : List.copyOf(data.active())) {
            ChallengeMode mode = ChallengeModeRegistry.get(id).orElse(null);
            if (mode == null) {
                ChaosConstants.LOG.warn("Se descarta el modo guardado '{}': ya no existe.", id);
                continue;
            }
            // Disponibilidad NO se revisa aca. El modo se recuerda aunque no
            // pueda correr ahora.
            active.add(id);
        }
        // The cache follows the set's insertion order, so modes are re-enabled in their saved
        // order.
        rebuildCache();

        // Si habia un reto en curso, el marcador sigue donde quedo. Como el
        // reloj se pausa al apagar el servidor, reanudar es retomar
        // exacto lo que se habia jugado.
        if (!active.isEmpty()) data.stats().resume();

        // Se encienden sin anunciar.
        for (ChallengeMode mode : activeInstances) {
            // The restart path never calls begin() or the stash, so items already stashed stay
            // where they are. Nothing is synced or announced either.
            safely(mode, "onEnable", () -> mode.onEnable(context));
        }

        // Se vuelve a guardar para podar las entradas que ya no se pudieron resolver.
        persist();
        ChaosConstants.LOG.info("Estado restaurado del guardado: {} modo(s) activo(s) {}",
                active.size(), active);
    }

    public ModeContext context() {
        return context;
    }

    public boolean isActive(class_2960 id) {
        return active.contains(id);
    }

    /** Vista inmodificable de los modos activos. */
    public Set<class_2960> activeIds() {
        // This is a live read-only view, so later toggles show through it.
        return Collections.unmodifiableSet(active);
    }

    /** Vista inmodificable de los modos activos, ya resueltos a instancias. */
    public List<ChallengeMode> activeModes() {
        // An immutable snapshot that is replaced on every rebuild. A list held from earlier does
        // not see later changes.
        return activeInstances;
    }

    /**
     * Enciende o apaga un modo.
     *
     * El estado se persiste y todos los clientes se resincronizan para que la
     * pantalla se actualice al instante.
     *
     * @return {@code true} si el estado cambió, {@code false} si el modo no
     *         existe, no está disponible en este servidor o ya estaba
     *         en ese estado.
     */
    public boolean setActive(class_2960 id, boolean enable) {
        ChallengeMode mode = ChallengeModeRegistry.get(id).orElse(null);
        if (mode == null) {
            ChaosConstants.LOG.warn("Se pidio togglear un modo desconocido: {}", id);
            return false;
        }
        // Solo se bloquea encender: apagar un modo sin soporte siempre se permite.
        if (enable && !mode.isAvailable()) {
            ChaosConstants.LOG.warn("Se pidio encender '{}' sin el mod que necesita.", id);
            return false;
        }

        // El marcador arranca con el primer modo que se enciende, no al
        // abrir el mundo.
        boolean wasIdle = active.isEmpty();
        boolean changed = enable ? active.add(id) : active.remove(id);
        // Repeating the current state returns false and runs no hook, persist or sync.
        if (!changed) return false;
        if (enable && wasIdle) {
            // Partida nueva: marcador en cero y se guardan los inventarios.
            data.stats().begin();
            emptyPockets();
            ChaosConstants.LOG.info("Partida nueva: marcador a cero.");
        }
        // The cache is rebuilt before the hook, so onEnable already sees the mode in activeModes()
        // and onDisable no longer does.
        rebuildCache();

        // If the hook throws, the state change is kept anyway. The error is only logged.
        safely(mode, enable ? "onEnable" : "onDisable", () -> {
            if (enable) mode.onEnable(context);
            else mode.onDisable(context);
        });

        persist();
        syncToAll();
        broadcastStatus();
        announce(mode, enable);
        // This closes the match only when this call removed the last mode.
        if (!enable && active.isEmpty()) finishMatch();
        ChaosConstants.LOG.info("Modo {} -> {} (activos: {})",
                id, enable ? "ON" : "OFF", active.size());
        return true;
    }

    /** Guarda el inventario completo de cada jugador al entrar al reto. */
    private void emptyPockets() {
        emptyPockets(context.participants());
    }

    /** Igual, pero sobre la gente que se le pase. Util para probarlo. */
    void emptyPockets(Iterable<class_3222> players) {
        if (!ConfigManager.get().clearInventoriesOnStart) return;
        for (var player : players) {
            context.stash().take(player);
        }
    }

    /** Devuelve a cada jugador sus cosas cuando se acaba el reto. */
    private void returnPockets() {
        returnPockets(context.players());
    }

    /** Igual, pero sobre la gente que se le pase. Util para probarlo. */
    void returnPockets(Iterable<class_3222> players) {
        for (var player : players) {
            context.stash().give(player);
        }
    }

    /** Expone la entrega y devolucion de cosas para la prueba en el juego. */
    public void emptyPocketsForTest(List<class_3222> players) {
        emptyPockets(players);
    }

    /** Igual, para probar que se devuelve. */
    public void returnPocketsForTest(List<class_3222> players) {
        returnPockets(players);
    }

    /** Apaga todos los modos de un golpe. Para desmontar el reto entero. */
    public int disableAll() {
        return disableAll(true);
    }

    /**
     * Igual que {@link #disableAll()}, pero puede no cerrar la partida. Aplicar
     * un preset lo usa: apaga el reto de antes para encender el nuevo sin
     * mandar el resumen en el medio.
     */
    private int disableAll(boolean summarise) {
        // With nothing active this returns 0 with no pause, banner or summary.
        if (active.isEmpty()) return 0;
        // The instances are copied before clearing, because rebuildCache replaces activeInstances.
        // The hooks run after the set is empty, so each mode sees no active modes.
        List<ChallengeMode> toDisable = new ArrayList<>(activeInstances);
        active.clear();
        rebuildCache();
        for (ChallengeMode mode : toDisable) {
            safely(mode, "onDisable", () -> mode.onDisable(context));
        }
        persist();
        syncToAll();
        broadcastStatus();
        if (ConfigManager.get().announceModeChanges) {
            ModeFeedback.banner(context,
                    class_2561.method_43469(
                            ChaosConstants.commandKey("announce.stopped_all"),
                            toDisable.size()).method_27692(class_124.field_1054),
                    class_2561.method_43473(),
                    new class_1799(class_1802.field_8077),
                    StatusColor.WHITE);
        }
        // Without the summary the stash is not returned and stats only pause. The active set is
        // left empty, so the next setActive starts a fresh match.
        if (summarise) finishMatch();
        else data.stats().pause();
        ChaosConstants.LOG.info("Apagados {} modo(s).", toDisable.size());
        return toDisable.size();
    }

    /**
     * Cierra el reto: frena el reloj, devuelve lo que se habia puesto a
     * buen recaudo y manda el resumen a los jugadores.
     *
     * Se dispara cuando se apaga el ultimo modo.
     */
    private void finishMatch() {
        // Items are returned before the empty-stats check, so they come back even if nothing was
        // recorded.
        returnPockets();

        var stats = data.stats();
        stats.pause();
        // In this case no summary packet is sent at all.
        if (stats.isEmpty()) return; // Se apago sin haber jugado nada.

        // El resumen se arma una sola vez y se reparte.
        var summary = MatchSummary.build(stats);
        for (var player : context.players()) {
            ModNetworking.sendSummary(player, summary);
        }
        ChaosConstants.LOG.info("Partida terminada: {} bloque(s) de resumen, {} ms jugados.",
                summary.sections().size(), stats.elapsedMillis());
    }

    /** Resumen del reto actual. */
    public MatchSummaryS2CPayload buildSummary() {
        return MatchSummary.build(data.stats());
    }

    /** El marcador del reto en curso. */
    public MatchStats stats() {
        return data.stats();
    }

    /**
     * Enciende todo un reto armado de una, con sus ajustes.
     *
     * Se apaga lo que haya antes: un preset es partida nueva, no se
     * arrastra lo anterior.
     *
     * @return cuantos modos arrancaron
     */
    public int applyPreset(ModePreset preset) {
        // After this the active set is empty, so the first enable that succeeds calls begin() and
        // stashes inventories. Each later enable persists, syncs and announces on its own.
        disableAll(false);
        int enabled = 0;
        for (var entry : preset.entries()) {
            // Overrides go in before setActive so onEnable starts with the preset values. They are
            // applied even when the enable fails, for example on a repeated entry.
            applyOverrides(entry);
            if (setActive(entry.mode(), true)) enabled++;
        }
        // El nombre del reto y su icono se muestran en pantalla.
        ModeFeedback.banner(context,
                preset.displayName().method_27661()
                        .method_27695(class_124.field_1067, class_124.field_1075),
                class_2561.method_43469(
                        ChaosConstants.commandKey("announce.preset"),
                        enabled).method_27692(class_124.field_1080),
                preset.icon(), StatusColor.CYAN);
        ChaosConstants.LOG.info("Preset '{}' aplicado: {} modo(s).", preset.key(), enabled);
        return enabled;
    }

    /** Afina los modos con los ajustes del preset, antes de encenderlos. */
    private static void applyOverrides(ModePreset.Entry entry) {
        // Unknown ids skip their overrides silently. setActive then logs them and returns false.
        ChallengeModeRegistry.get(entry.mode()).ifPresent(entry::applyTo);
    }

    /** Muestra la intro o el aviso de parada a cada jugador, si los anuncios estan activados. */
    private void announce(ChallengeMode mode, boolean starting) {
        if (!ConfigManager.get().announceModeChanges) return;
        for (class_3222 player : context.players()) {
            if (starting) ModeIntro.show(player, mode);
            else ModeIntro.showStopped(player, mode);
        }
    }

    /** Empuja el dato vivo de cada modo activo a su jugador. */
    public void broadcastStatus() {
        List<class_3222> players = context.players();
        // El estado es por jugador, distinto para cada uno.
        for (class_3222 player : players) {
            // One packet per player, because the entries are computed per viewer.
            ModNetworking.broadcastModeStatus(List.of(player), entriesFor(player));
        }
    }

    /**
     * Tabla de puntos para todos. Solo sale si hay jugadores y la tabla
     * esta visible.
     */
    public void broadcastStandings() {
        List<class_3222> players = context.players();
        if (players.isEmpty()) return;
        // Se puede ocultar por completo desde la config.
        if (!ConfigManager.get().showStandings) return;

        // Rows are computed only when someone is online and the table is visible.
        List<StandingsS2CPayload.Row> rows = Standings.compute(data.stats()).stream()
                .map(r -> new StandingsS2CPayload.Row(r.name(), r.categories()))
                .toList();
        ModNetworking.broadcastStandings(players, rows);
    }

    /**
     * A mode that throws, or returns a null status, is left out for this viewer only. The other
     * modes are still listed.
     */
    private List<ModeStatusS2CPayload.Entry> entriesFor(class_3222 viewer) {
        List<ModeStatusS2CPayload.Entry> entries = new ArrayList<>();
        for (ChallengeMode mode : activeInstances) {
            final class_2561 status;
            final float progress;
            final class_1799 icon;
            final String entity;
            // All four values come from one try, so a failure in any of them drops the whole
            // entry.
            try {
                status = mode.status(context, viewer);
                progress = mode.statusProgress(context, viewer);
                icon = mode.statusIcon(context, viewer);
                entity = mode.statusEntity(context, viewer);
            } catch (Exception e) {
                ChaosConstants.LOG.error("El modo {} fallo en status", mode.id(), e);
                continue;
            }
            if (status == null) continue; // Este modo no informa estado.
            // Progress is clamped to 0..1, so 1.4 is sent as 1 and -0.2 as 0.
            entries.add(new ModeStatusS2CPayload.Entry(mode.id(), status,
                    Math.max(0f, Math.min(1f, progress)), mode.statusColor().ordinal(), icon, entity));
        }
        return entries;
    }

    /**
     * Ids that do not resolve stay in the active set but get no instance here.
     */
    private void rebuildCache() {
        List<ChallengeMode> list = new ArrayList<>(active.size());
        for (class_2960 id : active) {
            ChallengeModeRegistry.get(id).ifPresent(list::add);
        }
        activeInstances = List.copyOf(list);
    }

    private void persist() {
        // The whole saved set is replaced, never merged.
        data.replaceAll(active);
    }

    /** Manda el estado actual de los modos a un jugador concreto. */
    public void syncTo(class_3222 player) {
        ModNetworking.sendState(player, active);
    }

    /** Manda el estado a todos los conectados. */
    public void syncToAll() {
        for (class_3222 player : context.players()) {
            syncTo(player);
        }
    }

    /**
     * Igual que {@link #syncToAll()}, pero sin contar al que se va. Se usa al
     * desconectarse, cuando todavía figura en la lista.
     */
    public void syncToAllExcept(class_3222 leaving) {
        // The leaving player is still counted, so 3 connected means 2 are sent. The value is
        // floored at 0.
        int players = Math.max(0, context.playerCount() - 1);
        for (class_3222 player : context.players()) {
            if (player == leaving) continue;
            ModNetworking.sendState(player, active, players);
        }
    }

    /** Corre un hook aislando los fallos de un modo. */
    static void safely(ChallengeMode mode, String hook, Runnable action) {
        // This catches Exception only. An Error still propagates.
        try {
            action.run();
        } catch (Exception e) {
            ChaosConstants.LOG.error("El modo {} fallo en {}", mode.id(), hook, e);
        }
    }

    MinecraftServer server() {
        return server;
    }
}
