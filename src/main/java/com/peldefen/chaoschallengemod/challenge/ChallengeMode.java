package com.peldefen.chaoschallengemod.challenge;

import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

import org.jetbrains.annotations.Nullable;

/**
 * Un modo de juego del reto Chaos.
 *
 * Cada modo es una clase que implementa esta interfaz y declara que eventos
 * le importan. Implementar un hook significa <strong>suscribirse</strong> a ese
 * evento: no hace falta tocar el resto del mod.
 *
 * <h2>Ciclo de vida</h2>
 * Todos los hooks corren <strong>desde el hilo del servidor</strong>.
 *
 * <h2>Convenciones</h2>
 * <ul>
 *   <li>Devolver {@code false} desde los hooks {@code can*} <strong>cancela</strong>
 *       la accion.</li>
 *   <li>Todo el estado vive en el modo, no en estaticos globales.</li>
 * </ul>
 */
public interface ChallengeMode {

    /** Identidad unica y estable del modo. Ej: {@code chaoschallengemod:chaos_no_damage}. */
    class_2960 id();

    /**
     * The registry groups modes by this value, so it must stay the same from register() onward.
     */
    ModeCategory category();

    /**
     * Si el modo necesita al menos dos jugadores para significar algo:
     * buscarse, matarse o repartirse los lotes.
     */
    default boolean requiresMultiplayer() {
        return false;
    }

    /** Minimo de gente para arrancar. */
    default int minPlayers() {
        // Derived by default: 2 when requiresMultiplayer() is true, otherwise 1.
        return requiresMultiplayer() ? 2 : 1;
    }

    /** Si el modo reparte a los jugadores en parejas. */
    default boolean pairBased() {
        return false;
    }

    /**
     * Si el modo esta terminado y se puede jugar.
     *
     * Los modos en construccion se registran igual.
     */
    default boolean isImplemented() {
        return true;
    }

    /**
     * Si el modo puede correr en este servidor. Es falso cuando necesita
     * el mod de otro que no esta.
     */
    default boolean isAvailable() {
        // The manager checks this only when enabling. Restoring at startup does not check it, and
        // disabling is always allowed.
        return true;
    }

    /** Si todavia se esta puliendo. */
    default boolean isExperimental() {
        return false;
    }

    /** Icono del modo, para el grid y el toast. Por defecto un item neutro. */
    default class_1799 icon() {
        return new class_1799(class_1802.field_8407);
    }

    /**
     * Clave de traduccion, derivada de la identidad.
     *
     * Si se deriva, no hay forma de olvidarse de declarar la clave: el texto
     * sale solo.
     *
     * <pre>
     * mode.chaoschallengemod.chaos_lavapisos          -> nombre
     * mode.chaoschallengemod.chaos_lavapisos.desc     -> descripcion
     * </pre>
     */
    default String translationKey(String suffix) {
        // The prefix is fixed, so the namespace of the id does not appear in the key.
        String base = "mode.chaoschallengemod." + id().method_12832();
        // An empty suffix gives the bare base key, which displayName() uses.
        return suffix.isEmpty() ? base : base + "." + suffix;
    }

    default class_2561 displayName() {
        return class_2561.method_43471(translationKey(""));
    }

    default class_2561 description() {
        return class_2561.method_43471(translationKey("desc"));
    }

    /** Sonido que marca la arrancada del modo. */
    default class_6880<class_3414> signatureSound() {
        return class_3417.field_14793;
    }

    // =========================================================================
    // Estado en vivo
    //
    // Info que cambia durante la partida ("3 restantes", "tu mision: X").
    // La pinta la pantalla.
    // =========================================================================

    /** Color del texto de estado. Por defecto blanco. */
    default StatusColor statusColor() {
        return StatusColor.WHITE;
    }

    /** Icono que acompaña al estado (rumbo actual, siguiente objetivo, etc). */
    default class_1799 statusIcon(ModeContext ctx, class_3222 viewer) {
        return class_1799.field_8037;
    }

    /**
     * Estado actual del modo, o {@code null} si no informa.
     * La pantalla lo muestra junto a la explicacion del modo.
     */
    @Nullable
    default class_2561 status(ModeContext ctx) {
        return null;
    }

    /**
     * Progreso hacia la meta del modo, de {@code 0f} a {@code 1f}. Se dibuja
     * como una barra. Por defecto no hay barra.
     */
    default float statusProgress(ModeContext ctx) {
        // The manager clamps this to 0..1 before sending.
        return 0f;
    }

    /** Estado del modo para un jugador concreto. Por defecto el mismo para todos. */
    @Nullable
    default class_2561 status(ModeContext ctx, class_3222 viewer) {
        return status(ctx);
    }

    /** Progreso del modo para un jugador concreto. Por defecto el mismo para todos. */
    default float statusProgress(ModeContext ctx, class_3222 viewer) {
        return statusProgress(ctx);
    }

    /** Entidad que acompaña al estado de ESTE jugador, o vacio. */
    default String statusEntity(ModeContext ctx, class_3222 viewer) {
        // An empty string means no entity.
        return "";
    }

    // =========================================================================
    // Ajustes configurables
    // =========================================================================

    /**
     * Numeros que la persona puede afinar desde el panel, sin tocar codigo
     * ni el preset. Vacio (el defecto) significa que no tiene perillas.
     */
    default List<ModeSetting> settings() {
        // Saved values are stored under setting.key(), so a renamed key loses its saved value on
        // restore.
        return List.of();
    }

    /** Estadisticas finales que muestra el resumen del reto. */
    default List<MatchStat> trackedStats() {
        return List.of();
    }

    // --- Metricas ------------------------------------------------------------
    //
    // Atajos para registrar en el marcador sin pasar por ctx.stats() en cada uno.

    default void count(ModeContext ctx, String stat, long amount) {
        // Stats are stored under this mode's id, so modes never mix their counters.
        ctx.stats().add(id(), stat, amount);
    }

    default void count(ModeContext ctx, class_3222 player, String stat, long amount) {
        ctx.stats().add(id(), stat, player, amount);
    }

    default void peak(ModeContext ctx, class_3222 player, String stat, long value) {
        ctx.stats().peak(id(), stat, player, value);
    }

    // --- Ciclo de vida -------------------------------------------------------

    /** Se llama al activar el modo. */
    default void onEnable(ModeContext ctx) {}

    /** Se llama al desactivar el modo. Hay que limpiar todo lo que se haya tocado. */
    default void onDisable(ModeContext ctx) {}

    /** Se llama cada tick de servidor mientras el modo este activo. */
    default void onServerTick(ModeContext ctx) {}

    // --- Jugadores -----------------------------------------------------------

    /** Se llama cuando un jugador entra. */
    default void onPlayerJoin(ModeContext ctx, class_3222 player) {}

    /**
     * Se llama justo antes de que un jugador se vaya, todavia en la lista de
     * jugadores.
     */
    default void onPlayerQuit(ModeContext ctx, class_3222 player) {}

    // --- Bloques -------------------------------------------------------------

    /** Se llama cuando un jugador rompe un bloque, despues de que se rompio. */
    default void onBlockBroken(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {}

    /**
     * Se llama cuando un jugador se dispone a romper un bloque.
     *
     * @return {@code false} para cancelar la rotura.
     */
    default boolean canBreakBlock(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {
        return true;
    }

    /**
     * Se llama cuando un jugador se dispone a USAR un bloque: puerta,
     * palanca, cofre, cama, mesa, horno.
     *
     * @return {@code false} para cancelarlo
     */
    default boolean canUseBlock(ModeContext ctx, class_3222 player, class_1268 hand, class_2338 pos) {
        return true;
    }

    /** Se llama cuando un jugador coloca un bloque. */
    default void onBlockPlaced(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {}

    // --- Dano ---------------------------------------------------------------

    /**
     * Se llama cuando un JUGADOR esta por recibir dano.
     *
     * @return {@code false} para cancelar el dano.
     */
    default boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float amount) {
        return true;
    }

    /**
     * Se llama cuando CUALQUIER otra criatura esta por recibir dano.
     * Util para los modos que requieren "no pegarle a animales".
     *
     * @return {@code false} para cancelar el dano.
     */
    default boolean onMobHurt(ModeContext ctx, class_1309 entity, class_1282 source, float amount) {
        return true;
    }

    /** Se llama cuando un jugador mata a una entidad. */
    default void onEntityKilled(ModeContext ctx, class_3222 killer, class_1309 victim) {}

    // --- Mundo ---------------------------------------------------------------

    /** Se llama cuando un jugador cambia de chunk. */
    default void onChunkCrossed(ModeContext ctx, class_3222 player, class_1923 from, class_1923 to) {}

    // --- Items ----------------------------------------------------------------

    /** Se llama cuando un jugador craftea un item. */
    default void onItemCrafted(ModeContext ctx, class_3222 player, class_1799 crafted) {}

    /** Se llama cuando un jugador usa el boton derecho de un item. */
    default boolean onItemUsed(ModeContext ctx, class_3222 player, class_1268 hand, class_1799 stack) {
        return false;
    }

    /**
     * Se llama cuando un jugador se dispone a usar el boton derecho sobre una
     * entidad (intercambiar con un aldeano, domar, ordenar).
     *
     * @return {@code false} para cancelarlo
     */
    default boolean canUseEntity(ModeContext ctx, class_3222 player, class_1268 hand, class_1297 target) {
        return true;
    }

    /** Se llama cuando un jugador suelta un item (cancelable). */
    default boolean onItemDropped(ModeContext ctx, class_3222 player, class_1799 stack) {
        // The default true lets the drop go ahead.
        return true;
    }

    /** Se llama cuando un jugador recoge un item (cancelable). */
    default boolean onItemPickup(ModeContext ctx, class_3222 player, class_1799 stack) {
        // The default true lets the pickup go ahead.
        return true;
    }

    // --- Muerte --------------------------------------------------------------

    /** Se llama cuando un jugador muere. */
    default void onPlayerDeath(ModeContext ctx, class_3222 player, class_1282 source) {}

    /** Se llama justo despues de que un jugador reaparece. */
    default void onPlayerRespawn(ModeContext ctx, class_3222 player) {}
}
