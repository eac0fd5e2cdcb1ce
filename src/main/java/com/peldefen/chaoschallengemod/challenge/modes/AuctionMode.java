/*
 * Runs a race each interval. With at least two participants and no auction open, it picks a point
 * 60 to 159 blocks from a random participant at surface height, copies a random prize and sends
 * every participant a HUD pointer to that point. While open, each tick counts down the window and
 * hands the prize to the first participant in list order who stands within 3 blocks on the same
 * level. If no one claims it, the auction expires when the countdown reaches zero. close is the
 * only place that clears spot, prize and the countdown and hides the pointers, and it runs on
 * enable, disable, win and expiry.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.network.ModNetworking;
import com.peldefen.chaoschallengemod.network.payload.HudPointerS2CPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

import org.jetbrains.annotations.Nullable;

/**
 * En cada intervalo abre una subasta: elige un punto lejos de un
 * participante al azar, sortea un premio y le muestra a todos un puntero
 * hacia ese punto. El primero que llega se lleva el premio; si nadie llega
 * antes de que cierre la ventana, la subasta expira.
 */
public final class AuctionMode extends AbstractTimedMode {

    /**
     * The AbstractTimedMode constructor receives this default, so a new auction is attempted every
     * 240 seconds.
     */
    private static final int DEFAULT_INTERVAL_SECONDS = 240;

    /**
     * The countdown warning runs during the last five seconds, and only when no auction is open.
     */
    private static final int WARNING_SECONDS = 5;

    /** Premios posibles. */
    private static final List<class_1799> PRIZES = List.of(
            new class_1799(class_1802.field_8477, 8),
            new class_1799(class_1802.field_22020),
            new class_1799(class_1802.field_8367, 2),
            new class_1799(class_1802.field_8833),
            new class_1799(class_1802.field_8288),
            new class_1799(class_1802.field_8377),
            new class_1799(class_1802.field_8463, 8),
            new class_1799(class_1802.field_8287, 32)
    );

    /**
     * Compared against the squared block distance, so the claim area is a 3-block sphere around
     * spot.
     */
    private static final double CLAIM_RADIUS = 3.0;

    /**
     * The window setting ranges from 15 to 600 seconds in 15-second steps.
     */
    private static final int DEFAULT_WINDOW_SECONDS = 90;
    private static final int MAX_WINDOW_SECONDS = 600;

    /** Distancia en bloques entre el jugador ancla y el punto. */
    private static final int MIN_DISTANCE = 60;
    /**
     * MIN_DISTANCE + nextInt(MAX_DISTANCE - MIN_DISTANCE) gives 60 to 159 blocks, never exactly
     * 160.
     */
    private static final int MAX_DISTANCE = 160;

    /**
     * The pointer payload receives the colour as the ordinal of the YELLOW status colour.
     */
    private static final int POINTER_COLOR = StatusColor.YELLOW.ordinal();

    /**
     * spot being null is the "no auction open" state that the status, warning, interval and tick
     * code all test.
     */
    private class_1799 prize = class_1799.field_8037;
    private class_2338 spot;
    private class_3218 spotLevel;
    /**
     * The remaining window, in ticks; it is reloaded on each open and zeroed by close.
     */
    private int ticksLeft;

    private int windowSeconds = DEFAULT_WINDOW_SECONDS;

    public AuctionMode() {
        super("auction", ModeCategory.MULTIPLAYER, DEFAULT_INTERVAL_SECONDS, true);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8695);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.YELLOW;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14793.comp_349());
    }

    @Override
    public List<ModeSetting> settings() {
        List<ModeSetting> all = new ArrayList<>(super.settings());
        // The window setting is appended after the timed-mode settings from the superclass.
        all.add(ModeSetting.seconds("window", 15, MAX_WINDOW_SECONDS, 15,
                () -> windowSeconds, value -> windowSeconds = value));
        return all;
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.good("won"));
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        if (spot == null) {
            return class_2561.method_43469(translationKey("bossbar.waiting"), secondsLeft);
        }
        // (ticksLeft + 19) / 20 rounds up to whole seconds: 21 ticks show 2, 20 ticks show 1, 1
        // tick shows 1.
        return class_2561.method_43469(translationKey("bossbar.open"), prize.method_7964(),
                (ticksLeft + 19) / 20);
    }

    @Override
    public class_1799 statusIcon(ModeContext ctx, class_3222 viewer) {
        // The status icon is the prize only while an auction is open.
        return spot == null ? class_1799.field_8037 : prize;
    }

    @Override
    protected int warningSeconds() {
        return WARNING_SECONDS;
    }

    @Override
    protected void onWarning(ModeContext ctx, int secondsLeft) {
        if (spot != null) {
            return;
        }
        for (class_3222 player : ctx.participants()) {
            ModeFeedback.tick(player,
                    class_2561.method_43469(translationKey("soon"), secondsLeft)
                            .method_27692(class_124.field_1065), secondsLeft, WARNING_SECONDS);
        }
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        // Closing on enable clears any state left from an earlier run and hides stale pointers.
        close(ctx);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        close(ctx);
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        List<class_3222> players = ctx.participants();
        // Hacen falta al menos dos participantes y ninguna subasta abierta.
        if (players.size() < 2 || spot != null) {
            return;
        }

        // El punto se elige alrededor de un participante al azar.
        class_3222 anchor = players.get(ctx.random().method_43048(players.size()));
        class_3218 level = anchor.method_51469();

        // nextInt(100) adds 0 to 99, so distance is 60 to 159 blocks.
        int distance = MIN_DISTANCE + ctx.random().method_43048(MAX_DISTANCE - MIN_DISTANCE);
        double angle = ctx.random().method_43058() * Math.PI * 2;
        // The offset is truncated to int. For example, angle 0 and distance 100 put the point 100
        // blocks along +x with no z change.
        int x = anchor.method_24515().method_10263() + (int) (Math.cos(angle) * distance);
        int z = anchor.method_24515().method_10260() + (int) (Math.sin(angle) * distance);
        // Requests the chunk holding the point, using block coordinates shifted right by 4, before
        // its height is read on the next line.
        level.method_8497(x >> 4, z >> 4);
        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);

        spot = new class_2338(x, y, z);
        spotLevel = level;
        // The prize is a copy, so giving or counting it never changes the shared PRIZES stacks.
        prize = PRIZES.get(ctx.random().method_43048(PRIZES.size())).method_7972();

        // Seconds become ticks: the default 90 seconds gives 1800 ticks.
        ticksLeft = windowSeconds * 20;

        // The pointer carries only x and z, plus the prize name as its label.
        for (class_3222 player : players) {
            ModNetworking.sendPointer(player, new HudPointerS2CPayload(true,
                    x, z, POINTER_COLOR, true, prize.method_7964()));
        }

        // The roulette animation is given the full prize list and the chosen prize to land on.
        ModeFeedback.rouletteOfItems(ctx,
                class_2561.method_43471(translationKey("cue.spin"))
                        .method_27695(class_124.field_1067, class_124.field_1065),
                prize.method_7964().method_27661().method_27692(class_124.field_1054),
                PRIZES, prize.method_7972(),
                StatusColor.YELLOW);
    }

    @Nullable
    public class_2338 openSpot() {
        return spot;
    }

    public class_1799 currentPrize() {
        return prize;
    }

    @Override
    protected void onEveryTick(ModeContext ctx) {
        if (spot == null) {
            return;
        }
        // Decremented before the claim check, so the expiry test below sees the updated count.
        ticksLeft--;

        for (class_3222 player : ctx.participants()) {
            // Players on another level are skipped even when their coordinates are close.
            if (player.method_51469() != spotLevel
                    || player.method_24515().method_10262(spot) > CLAIM_RADIUS * CLAIM_RADIUS) {
                continue;
            }

            // Al inventario, y si no cabe, al suelo.
            if (!player.method_31548().method_7394(prize.method_7972())) {
                player.method_7328(prize.method_7972(), false);
            }
            count(ctx, player, "won", 1);

            ModeFeedback.triumph(ctx,
                    class_2561.method_43469(translationKey("won"),
                                    player.method_5476(), prize.method_7964())
                            .method_27692(class_124.field_1065),
                    class_2561.method_43473(), prize.method_7972(),
                    StatusColor.YELLOW);
            // Closing and returning right away means only the first qualifying participant in list
            // order wins.
            close(ctx);
            return;
        }

        // Reached only when no one claimed this tick, so a claim on the last tick beats expiry.
        if (ticksLeft <= 0) {
            ModeFeedback.banner(ctx, class_2561.method_43469(translationKey("expired"), prize.method_7964())
                    .method_27692(class_124.field_1080), class_2561.method_43473(), prize.method_7972(),
                    StatusColor.WHITE);
            close(ctx);
        }
    }

    /**
     * Cierra la subasta y apaga el puntero de todos los jugadores.
     */
    private void close(ModeContext ctx) {
        spot = null;
        prize = class_1799.field_8037;
        ticksLeft = 0;
        // Pointers are hidden for every player in ctx.players(), not just participants.
        for (class_3222 player : ctx.players()) {
            ModNetworking.sendPointer(player, new HudPointerS2CPayload(
                    false, 0.0, 0.0, 0, false, class_2561.method_43473()));
        }
    }

    /**
     * Returns the same field as openSpot.
     */
    public class_2338 spot() {
        return spot;
    }

    /**
     * Returns the same field as currentPrize.
     */
    public class_1799 prize() {
        return prize;
    }
}
