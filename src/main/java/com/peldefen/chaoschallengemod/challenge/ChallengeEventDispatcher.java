/*
 * Registers every Architectury listener the challenge system uses and forwards each event, with
 * the ModeContext from manager.context(), to the modes in ChallengeManager.activeModes(). Each
 * listener first fetches ChallengeManager.get() and does nothing when it is null. Notification
 * hooks go through ChallengeManager.safely, while veto hooks use their own try/catch, so a mode
 * that throws is logged and simply casts no vote. The server tick drives the periodic status and
 * standings broadcasts and the chunk-crossing detection. That detection shares the static
 * LAST_CHUNK map with the join, respawn, quit and stopping handlers, which seed or prune it.
 */
package com.peldefen.chaoschallengemod.challenge;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStats;
import com.peldefen.chaoschallengemod.challenge.util.KeyLocks;
import com.peldefen.chaoschallengemod.challenge.util.Phantoms;
import com.peldefen.chaoschallengemod.config.ConfigManager;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_3222;

/**
 * Unico punto donde se registran los eventos de Architectury y se reparten a los
 * modos activos a traves del {@link ChallengeManager}. Los fallos de cada modo se
 * capturan y se registran para que nunca tumben el servidor.
 *
 * La cancelacion es el codigo de retorno del propio listener. Por eso cada dispatcher
 * que puede vetar una accion invoca a TODOS los modos (sin {@code break}) acumulando el
 * veredicto en un {@code boolean allow}, y al final devuelve
 * {@link EventResult#interruptFalse()} si cualquiera voto en contra.
 */
public final class ChallengeEventDispatcher {

    /** Ultimo chunk conocido por jugador, para detectar cruces de chunk. */
    private static final Map<UUID, class_1923> LAST_CHUNK = new HashMap<>();

    /** Contador de ticks del servidor, para refrescos periodicos baratos. */
    private static int statusTick;

    /** Cada cuantos ticks se difunde el estado. */
    private static final int STATUS_EVERY = 5;
    /** Cada cuantos ticks se difunde la clasificacion. */
    private static final int STANDINGS_EVERY = 20;

    /**
     * The class holds only static state and listener registrations, so it has no instances.
     */
    private ChallengeEventDispatcher() {
    }

    /**
     * Each call registers a fresh set of listeners, so it is meant to run once while the mod
     * starts up.
     */
    public static void register() {
        // ---------- Ciclo de vida del servidor ----------
        LifecycleEvent.SERVER_STARTED.register(ChallengeManager::onServerStarted);
        LifecycleEvent.SERVER_STOPPING.register(server -> {
            // LAST_CHUNK is static, so clearing it here keeps chunk positions from one server run
            // out of a later server started in the same process.
            LAST_CHUNK.clear();
            ChallengeManager.onServerStopping(server);
        });

        // ---------- Tick del servidor ----------
        TickEvent.SERVER_POST.register(server -> {
            ChallengeManager manager = ChallengeManager.get();
            // When no challenge is running, the status counter is not advanced, so broadcast
            // timing counts only ticks with active modes.
            if (manager == null || manager.activeModes().isEmpty()) {
                // Sin reto no se siguen los chunks: al empezar se parte de cero.
                LAST_CHUNK.clear();
                return;
            }
            ModeContext ctx = manager.context();
            for (ChallengeMode mode : manager.activeModes()) {
                ChallengeManager.safely(mode, "onServerTick", () -> mode.onServerTick(ctx));
            }
            // Crossing hooks run only after every mode's onServerTick for the same tick has
            // finished.
            detectChunkCrossings(manager, ctx);
            // Because of the pre-increment, the first status broadcast comes on the fifth active
            // tick. With STATUS_EVERY 5 and STANDINGS_EVERY 20, ticks 5, 10 and 15 send status
            // only, and tick 20 sends status and then standings.
            if (++statusTick % STATUS_EVERY == 0) {
                manager.broadcastStatus();
            }
            // This reuses the counter already incremented above, so it must stay after the status
            // check. Since 20 is a multiple of 5, every standings tick is also a status tick.
            if (statusTick % STANDINGS_EVERY == 0) {
                manager.broadcastStandings();
            }
        });

        // ---------- Conexion ----------
        PlayerEvent.PLAYER_JOIN.register(player -> {
            ChallengeManager manager = ChallengeManager.get();
            if (manager == null) {
                return;
            }
            // Recording the chunk at login gives detectChunkCrossings a baseline, so the next tick
            // compares against the join position instead of only recording one.
            LAST_CHUNK.put(player.method_5667(), player.method_31476());
            // The only early return is a null manager, so the sync and stash steps run on every
            // join even when no mode is active.
            manager.syncToAll();

            ModeContext ctx = manager.context();
            // Reenvia el estado de los fantasmas.
            Phantoms.resend(ctx);
            // Restaura la reserva de items del jugador.
            ctx.stash().give(player);
            // Con un reto en curso que vacia inventarios, vuelve a guardar los del participante.
            if (!manager.activeModes().isEmpty() && ConfigManager.get().clearInventoriesOnStart && ctx.isParticipating(player)) {
                // give always runs first, and take runs only under all three conditions. A
                // participant who rejoins a running challenge with clearInventoriesOnStart gets
                // their stash back and then has their inventory stored again, while anyone else
                // only gets give.
                ctx.stash().take(player);
            }

            // Mode join hooks run last, after the sync, the phantom resend and the stash handling.
            for (ChallengeMode mode : manager.activeModes()) {
                ChallengeManager.safely(mode, "onPlayerJoin", () -> mode.onPlayerJoin(ctx, player));
            }
        });

        PlayerEvent.PLAYER_QUIT.register(player -> {
            // The chunk entry and key locks are dropped before the null-manager check, so this
            // cleanup runs even when no manager exists.
            LAST_CHUNK.remove(player.method_5667());
            // Olvida los bloqueos de teclas del jugador.
            KeyLocks.forget(player);
            ChallengeManager manager = ChallengeManager.get();
            if (manager == null) {
                return;
            }
            // The leaving player is left out of the sync.
            manager.syncToAllExcept(player);
            ModeContext ctx = manager.context();
            for (ChallengeMode mode : manager.activeModes()) {
                ChallengeManager.safely(mode, "onPlayerQuit", () -> mode.onPlayerQuit(ctx, player));
            }
        });

        // ---------- Respawn ----------
        PlayerEvent.PLAYER_RESPAWN.register((player, conqueredEnd, removalReason) -> {
            ChallengeManager manager = ChallengeManager.get();
            if (manager == null) {
                return;
            }
            // Overwriting the stored chunk with the respawn position keeps the jump from the death
            // point to the spawn from being reported as a chunk crossing on the next tick.
            LAST_CHUNK.put(player.method_5667(), player.method_31476());
            ModeContext ctx = manager.context();
            for (ChallengeMode mode : manager.activeModes()) {
                ChallengeManager.safely(mode, "onPlayerRespawn", () -> mode.onPlayerRespawn(ctx, player));
            }
        });

        // ---------- Bloques ----------
        BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            ChallengeManager manager = ChallengeManager.get();
            if (manager == null || level.method_8608()) {
                return EventResult.pass();
            }
            ModeContext ctx = manager.context();
            // allow starts true and is ANDed with each vote, and a mode that throws leaves it
            // unchanged. With no active modes, or only failing ones, the break goes through. For
            // example, votes true, false, true leave allow false.
            boolean allow = true;
            for (ChallengeMode mode : manager.activeModes()) {
                try {
                    allow &= mode.canBreakBlock(ctx, player, pos, state);
                } catch (Exception e) {
                    ChaosConstants.LOG.error("El modo {} fallo en canBreakBlock", mode.id(), e);
                }
            }
            // A veto returns before onBlockBroken, so modes are told only about breaks that no
            // mode refused.
            if (!allow) {
                return EventResult.interruptFalse();
            }
            for (ChallengeMode mode : manager.activeModes()) {
                ChallengeManager.safely(mode, "onBlockBroken", () -> mode.onBlockBroken(ctx, player, pos, state));
            }
            return EventResult.pass();
        });

        BlockEvent.PLACE.register((level, pos, state, placer) -> {
            ChallengeManager manager = ChallengeManager.get();
            // Placement is never vetoed here. Modes are only notified, and only when the placer is
            // a class_3222.
            if (manager == null || level.method_8608() || !(placer instanceof class_3222 player)) {
                return EventResult.pass();
            }
            ModeContext ctx = manager.context();
            for (ChallengeMode mode : manager.activeModes()) {
                ChallengeManager.safely(mode, "onBlockPlaced", () -> mode.onBlockPlaced(ctx, player, pos, state));
            }
            return EventResult.pass();
        });

        InteractionEvent.RIGHT_CLICK_BLOCK.register((player, hand, pos, face) -> {
            ChallengeManager manager = ChallengeManager.get();
            if (manager == null || !(player instanceof class_3222 serverPlayer)) {
                return EventResult.pass();
            }
            ModeContext ctx = manager.context();
            boolean allow = true;
            for (ChallengeMode mode : manager.activeModes()) {
                try {
                    allow &= mode.canUseBlock(ctx, serverPlayer, hand, pos);
                } catch (Exception e) {
                    ChaosConstants.LOG.error("El modo {} fallo en canUseBlock", mode.id(), e);
                }
            }
            return allow ? EventResult.pass() : EventResult.interruptFalse();
        });

        // ---------- Entidades ----------
        InteractionEvent.INTERACT_ENTITY.register((player, target, hand) -> {
            ChallengeManager manager = ChallengeManager.get();
            // Besides the class_3222 check, nothing is dispatched when the player's level reports
            // method_8608() as true.
            if (manager == null || !(player instanceof class_3222 serverPlayer) || player.method_37908().method_8608()) {
                return EventResult.pass();
            }
            ModeContext ctx = manager.context();
            boolean allow = true;
            for (ChallengeMode mode : manager.activeModes()) {
                try {
                    allow &= mode.canUseEntity(ctx, serverPlayer, hand, target);
                } catch (Exception e) {
                    ChaosConstants.LOG.error("El modo {} fallo en canUseEntity", mode.id(), e);
                }
            }
            return allow ? EventResult.pass() : EventResult.interruptFalse();
        });

        // ---------- Items ----------
        PlayerEvent.CRAFT_ITEM.register((player, crafted, inventory) -> {
            ChallengeManager manager = ChallengeManager.get();
            if (manager == null || !(player instanceof class_3222 serverPlayer)) {
                return;
            }
            ModeContext ctx = manager.context();
            for (ChallengeMode mode : manager.activeModes()) {
                ChallengeManager.safely(mode, "onItemCrafted", () -> mode.onItemCrafted(ctx, serverPlayer, crafted));
            }
        });

        // Unlike the voting handlers, this one stops at the first mode whose onItemUsed returns
        // true and answers interruptTrue with the held stack, so later modes are not asked about
        // that use. A mode that throws is logged and the loop moves on.
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            ChallengeManager manager = ChallengeManager.get();
            if (manager == null || !(player instanceof class_3222 serverPlayer)) {
                return CompoundEventResult.pass();
            }
            // The stack is read once from the used hand before any mode runs. That same reference
            // goes to every mode and into the result.
            class_1799 stack = player.method_5998(hand);
            ModeContext ctx = manager.context();
            for (ChallengeMode mode : manager.activeModes()) {
                try {
                    if (mode.onItemUsed(ctx, serverPlayer, hand, stack)) {
                        return CompoundEventResult.interruptTrue(stack);
                    }
                } catch (Exception e) {
                    ChaosConstants.LOG.error("El modo {} fallo en onItemUsed", mode.id(), e);
                }
            }
            return CompoundEventResult.pass();
        });

        PlayerEvent.PICKUP_ITEM_PRE.register((player, itemEntity, stack) -> {
            ChallengeManager manager = ChallengeManager.get();
            if (manager == null || !(player instanceof class_3222 serverPlayer)) {
                return EventResult.pass();
            }
            ModeContext ctx = manager.context();
            boolean allow = true;
            for (ChallengeMode mode : manager.activeModes()) {
                try {
                    // A false from onItemPickup blocks the pickup. As in the other vote loops,
                    // every mode is still called after one refuses.
                    allow &= mode.onItemPickup(ctx, serverPlayer, stack);
                } catch (Exception e) {
                    ChaosConstants.LOG.error("El modo {} fallo en onItemPickup", mode.id(), e);
                }
            }
            return allow ? EventResult.pass() : EventResult.interruptFalse();
        });

        PlayerEvent.DROP_ITEM.register((player, itemEntity) -> {
            ChallengeManager manager = ChallengeManager.get();
            if (manager == null || !(player instanceof class_3222 serverPlayer)) {
                return EventResult.pass();
            }
            ModeContext ctx = manager.context();
            boolean allow = true;
            for (ChallengeMode mode : manager.activeModes()) {
                try {
                    // Modes receive the stack from itemEntity.method_6983(), not the dropped
                    // entity itself.
                    allow &= mode.onItemDropped(ctx, serverPlayer, itemEntity.method_6983());
                } catch (Exception e) {
                    ChaosConstants.LOG.error("El modo {} fallo en onItemDropped", mode.id(), e);
                }
            }
            return allow ? EventResult.pass() : EventResult.interruptFalse();
        });

        // ---------- Muertes ----------
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            ChallengeManager manager = ChallengeManager.get();
            // Deaths are counted only while some mode is active. Each one adds 1 to
            // MatchStats.DEATHS under MatchStats.MATCH for the dead player.
            if (manager == null || manager.activeModes().isEmpty()) {
                return EventResult.pass();
            }
            // Cuenta las muertes de jugadores en las estadisticas de la partida.
            if (entity instanceof class_3222 deadPlayer) {
                manager.stats().add(MatchStats.MATCH, MatchStats.DEATHS, deadPlayer, 1L);
            }
            // onEntityKilled runs only when the source's method_5529() is a class_3222. When it
            // returns something else or null, the instanceof test fails and no kill is reported.
            class_1297 killerEntity = source.method_5529();
            if (killerEntity instanceof class_3222 killer) {
                ModeContext ctx = manager.context();
                for (ChallengeMode mode : manager.activeModes()) {
                    ChallengeManager.safely(mode, "onEntityKilled", () -> mode.onEntityKilled(ctx, killer, entity));
                }
            }
            return EventResult.pass();
        });

        // This second LIVING_DEATH listener runs the dead player's own hook without requiring
        // active modes. Both death listeners always return pass, so neither of them cancels a
        // death.
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            ChallengeManager manager = ChallengeManager.get();
            if (manager == null || !(entity instanceof class_3222 player)) {
                return EventResult.pass();
            }
            ModeContext ctx = manager.context();
            for (ChallengeMode mode : manager.activeModes()) {
                ChallengeManager.safely(mode, "onPlayerDeath", () -> mode.onPlayerDeath(ctx, player, source));
            }
            return EventResult.pass();
        });

        // ---------- Danio ----------
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            ChallengeManager manager = ChallengeManager.get();
            if (manager == null || manager.activeModes().isEmpty()) {
                return EventResult.pass();
            }
            ModeContext ctx = manager.context();
            boolean allow = true;
            // Players are judged through onPlayerHurt and every other living entity through
            // onMobHurt. In either branch, a single false vote cancels the damage.
            if (entity instanceof class_3222 player) {
                for (ChallengeMode mode : manager.activeModes()) {
                    try {
                        allow &= mode.onPlayerHurt(ctx, player, source, amount);
                    } catch (Exception e) {
                        ChaosConstants.LOG.error("El modo {} fallo en onPlayerHurt", mode.id(), e);
                    }
                }
            } else {
                for (ChallengeMode mode : manager.activeModes()) {
                    try {
                        allow &= mode.onMobHurt(ctx, entity, source, amount);
                    } catch (Exception e) {
                        ChaosConstants.LOG.error("El modo {} fallo en onMobHurt", mode.id(), e);
                    }
                }
            }
            return allow ? EventResult.pass() : EventResult.interruptFalse();
        });
    }

    /** Detecta cruces de chunk por jugador usando el mapa persistente {@link #LAST_CHUNK}. */
    private static void detectChunkCrossings(ChallengeManager manager, ModeContext ctx) {
        // Only players in ctx.players() are checked, and anyone else keeps whatever chunk was last
        // stored for them.
        for (class_3222 player : ctx.players()) {
            class_1923 now = player.method_31476();
            // put stores the current chunk and returns the previous one, so every checked player's
            // entry is updated each tick whether or not a crossing fires.
            class_1923 before = LAST_CHUNK.put(player.method_5667(), now);
            // A null previous value means no baseline existed, as on the first active tick after
            // the map was cleared, so that tick only records one. For example, with chunk A stored
            // and the player now in chunk B, onChunkCrossed fires with A and B. If the player is
            // still in A, nothing fires.
            if (before != null && !before.equals(now)) {
                for (ChallengeMode mode : manager.activeModes()) {
                    ChallengeManager.safely(mode, "onChunkCrossed", () -> mode.onChunkCrossed(ctx, player, before, now));
                }
            }
        }
    }
}
