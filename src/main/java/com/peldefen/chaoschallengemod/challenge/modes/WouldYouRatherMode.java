package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.dilemma.ChaosDilemmaId;
import com.peldefen.chaoschallengemod.challenge.dilemma.Consequence;
import com.peldefen.chaoschallengemod.challenge.dilemma.ConsequenceBag;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.KeyLocks;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.network.ModNetworking;
import com.peldefen.chaoschallengemod.network.payload.DilemmaS2CPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * Would You Rather — modo multijugador.
 *
 * <p>Cada intervalo ofrece a cada participante dos consecuencias al azar y aplica
 * la que elija. Si se agota el plazo sin elegir, se aplican las dos, salvo que la
 * primera sea de un nivel que se salta al no decidir. A un jugador muerto la
 * consecuencia se le guarda hasta que renazca.</p>
 */
public final class WouldYouRatherMode extends AbstractTimedMode {

    /**
     * The interval goes to the base class. windowSeconds only sets how long each dilemma stays
     * open before it expires.
     */
    private static final int DEFAULT_INTERVAL_SECONDS = 120;
    private static final int DEFAULT_WINDOW_SECONDS = 15;
    private static final int MIN_WINDOW_SECONDS = 5;
    private static final int MAX_WINDOW_SECONDS = 60;

    /** Dilemas abiertos, por jugador. */
    private final Map<UUID, Open> open = new HashMap<>();
    private final ConsequenceBag bag = new ConsequenceBag();
    /** Consecuencias que tocaron mientras estaba muerto; se aplican al renacer. */
    private final Map<UUID, List<Consequence>> onRespawn = new HashMap<>();

    private int windowSeconds = DEFAULT_WINDOW_SECONDS;
    /**
     * Mode-local tick counter that deadlines are compared against. onEnable resets it to 0, so old
     * deadlines never carry over.
     */
    private int tick;

    public WouldYouRatherMode() {
        super("would_you_rather", ModeCategory.MULTIPLAYER, DEFAULT_INTERVAL_SECONDS);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8865); }
    @Override public StatusColor statusColor() { return StatusColor.PURPLE; }
    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14622.comp_349());
    }

    @Override
    public List<ModeSetting> settings() {
        List<ModeSetting> all = new ArrayList<>(super.settings());
        // The window setting is bounded by MIN_WINDOW_SECONDS and MAX_WINDOW_SECONDS with a step
        // of 5, and writes straight into windowSeconds.
        all.add(ModeSetting.seconds("window", MIN_WINDOW_SECONDS, MAX_WINDOW_SECONDS, 5, () -> this.windowSeconds, value -> this.windowSeconds = value));
        return all;
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("undecided"), MatchStat.neutral("chosen"));
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        return class_2561.method_43469(translationKey("bossbar"), secondsLeft);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        // Clearing on enable means a re-enabled mode starts with no open dilemmas, no queued
        // respawn consequences and a fresh bag.
        open.clear();
        onRespawn.clear();
        bag.reset();
        tick = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Closes the screen for every player, not only participants, so anyone who stopped
        // participating with a dilemma open also gets it closed.
        for (class_3222 player : ctx.players()) {
            ModNetworking.sendDilemma(player, DilemmaS2CPayload.close());
        }
        KeyLocks.releaseAll(ctx, ChaosDilemmaId.ID);
        open.clear();
        onRespawn.clear();
        bag.reset();
    }

    @Override
    public void onPlayerRespawn(ModeContext ctx, class_3222 player) {
        // Removing the entry first means queued consequences run only once. A null list means
        // nothing was queued for this player.
        List<Consequence> pending = onRespawn.remove(player.method_5667());
        if (pending == null) return;
        for (Consequence consequence : pending) apply(ctx, player, consequence);
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            if (open.containsKey(player.method_5667())) continue; // el anterior sigue en pantalla
            // Only indexes 0 and 1 of the pair are read.
            List<Consequence> pair = bag.pickTwo(ctx);
            // The deadline is in ticks at 20 per second. A 15 s window opened at tick 1000 is due
            // at tick 1300.
            open.put(player.method_5667(), new Open(pair.get(0), pair.get(1), tick + windowSeconds * 20));
            ModNetworking.sendDilemma(player,
                new DilemmaS2CPayload(true, pair.get(0).key(), pair.get(1).key(), windowSeconds));
        }
    }

    @Override
    protected void onEveryTick(ModeContext ctx) {
        // The counter advances before the check, so a dilemma due at tick T expires on the call
        // that brings tick to T.
        tick++;
        if (open.isEmpty()) return;
        // Los vencidos se juntan primero para no quitar del map mientras se recorre.
        List<UUID> expired = new ArrayList<>();
        open.forEach((playerId, dilemma) -> {
            if (dilemma.dueAt() <= tick) expired.add(playerId);
        });
        for (UUID id : expired) {
            Open dilemma = open.remove(id);
            class_3222 player = ctx.server().method_3760().method_14602(id);
            if (player == null) continue; // se fue: el dilemma se perdio con el
            // Only the first option's tier decides the gift. The second option's tier is never
            // consulted.
            boolean gift = dilemma.first().tier().skipWhenUndecided();
            if (!gift) { // sin decidir se aplican las dos; si no, ninguna
                apply(ctx, player, dilemma.first());
                apply(ctx, player, dilemma.second());
            }
            // Undecided is counted even when nothing was applied as a gift.
            count(ctx, player, "undecided", 1L);
            ModNetworking.sendDilemma(player, DilemmaS2CPayload.close());
            ModeFeedback.alert(player, class_2561.method_43471(
                translationKey(gift ? "undecided_gift" : "undecided")).method_27692(class_124.field_1079));
        }
    }

    /**
     * Aplica la opcion que eligio el jugador y cierra su dilema.
     */
    public void choose(ModeContext ctx, class_3222 player, boolean second) {
        // Removing before applying makes a second answer, or an answer after expiry, a no-op.
        Open dilemma = open.remove(player.method_5667());
        if (dilemma == null) return; // ya contestado o expirado
        Consequence chosen = second ? dilemma.second() : dilemma.first();
        apply(ctx, player, chosen);
        count(ctx, player, "chosen", 1L);
        ModNetworking.sendDilemma(player, DilemmaS2CPayload.close());
        ModeFeedback.actionBar(player, class_2561.method_43469(
            translationKey("chose"), chosen.label()).method_27692(class_124.field_1076),
            class_3417.field_14622.comp_349(), 0.8F, 1.2F);
    }

    /** Aplica la consecuencia, o la guarda para el renacer si el jugador esta muerto. */
    private void apply(ModeContext ctx, class_3222 player, Consequence consequence) {
        // Dead players get the consequence queued instead. onPlayerRespawn applies the queue in
        // the order it was added.
        if (player.method_29504()) {
            onRespawn.computeIfAbsent(player.method_5667(), id -> new ArrayList<>()).add(consequence);
            return;
        }
        // A throwing consequence is logged and swallowed, so the other option and the rest of the
        // expired loop still run.
        try {
            consequence.apply(ctx, player);
        } catch (Exception e) {
            ChaosConstants.LOG.error("La consecuencia {} fallo", consequence.key(), e);
        }
    }

    /**
     * Sums queued consequences across all players, not per player.
     */
    public int pendingOnRespawn() { return onRespawn.values().stream().mapToInt(List::size).sum(); }

    public int openCount() { return open.size(); }

    /** Opciones abiertas de un jugador, o null si no tiene dilemma. */
    public List<Consequence> optionsOf(class_3222 player) {
        Open dilemma = open.get(player.method_5667());
        // The returned list is immutable, with the first option at index 0.
        return dilemma == null ? null : List.of(dilemma.first(), dilemma.second());
    }

    private record Open(Consequence first, Consequence second, int dueAt) {}
}
