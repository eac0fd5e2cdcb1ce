package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Body Relay: every interval the participants are shuffled into a ring and each
 * one takes over the body of the previous one: where it stands (dimension,
 * position, rotation), how hurt it is (as a share of maximum life) and how hungry.
 *
 * <p>Inventories stay with their owners; swapping those is forced_inventory_swap's
 * job.</p>
 */
public final class BodyRelayMode extends AbstractTimedMode {

    private static final int DEFAULT_INTERVAL_SECONDS = 60;
    /** Seconds of warning before each relay. */
    private static final int WARNING_SECONDS = 3;
    /** Slow falling after the relay: the new body may be in mid-air. */
    private static final int CUSHION_TICKS = 5 * 20;
    /** A relay never leaves anyone below this share of their maximum life. */
    private static final float MIN_FRACTION = 0.05f;

    public BodyRelayMode() {
        super("body_relay", ModeCategory.MULTIPLAYER, DEFAULT_INTERVAL_SECONDS, true);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8575);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.PURPLE;
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("relays"));
    }

    @Override
    protected int warningSeconds() {
        return WARNING_SECONDS;
    }

    @Override
    protected void onWarning(ModeContext ctx, int secondsLeft) {
        for (class_3222 player : ctx.participants()) {
            ModeFeedback.tick(player,
                    class_2561.method_43469(translationKey("incoming"), secondsLeft).method_27692(class_124.field_1065),
                    secondsLeft, WARNING_SECONDS);
        }
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        List<class_3222> players = new ArrayList<>();
        for (class_3222 player : ctx.participants()) {
            // A dead body is nobody's to take over.
            if (!player.method_29504()) players.add(player);
        }
        if (players.size() < 2) return;

        Collections.shuffle(players, new Random(ctx.random().method_43055()));

        // Every body is read before any is moved, or the ring would pass on moved bodies.
        List<Body> bodies = new ArrayList<>(players.size());
        for (class_3222 player : players) bodies.add(Body.of(player));

        // Player i takes over the body of player i - 1.
        for (int i = 0; i < players.size(); i++) {
            int from = (i + players.size() - 1) % players.size();
            class_3222 receiver = players.get(i);
            bodies.get(from).moveInto(receiver);
            count(ctx, receiver, "relays", 1L);
            ModeFeedback.neutral(receiver, class_2561.method_43469(translationKey("took"),
                    players.get(from).method_5476()).method_27692(class_124.field_1076));
        }

        ModeFeedback.banner(ctx,
                class_2561.method_43469(translationKey("relayed"), players.size()).method_27692(class_124.field_1076),
                class_2561.method_43473(), icon(), statusColor());
    }

    /** What a participant's body was at the moment of the relay. */
    private record Body(class_3218 world, double x, double y, double z, float yaw, float pitch,
                        float healthFraction, int food, float saturation) {

        static Body of(class_3222 player) {
            float max = player.method_6063();
            var hunger = player.method_7344();
            return new Body(player.method_51469(),
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    player.method_36454(), player.method_36455(),
                    max <= 0f ? 1f : player.method_6032() / max,
                    hunger.method_7586(), hunger.method_7589());
        }

        void moveInto(class_3222 player) {
            player.method_14251(world, x, y, z, yaw, pitch);
            // Share of life, not points: each keeps their own maximum.
            player.method_6033(player.method_6063() * Math.max(MIN_FRACTION, Math.min(1f, healthFraction)));
            var hunger = player.method_7344();
            hunger.method_7580(food);
            hunger.method_7581(saturation);
            // The body may have been falling; the new owner should not die of it.
            player.field_6017 = 0f;
            player.method_6092(new class_1293(class_1294.field_5906, CUSHION_TICKS, 0, false, false, true));
        }
    }
}
