/*
 * Pairs participants two at a time and, each server tick, turns the actor's position change since
 * the previous tick into an opposite, scaled velocity push on the reflection, plus a downward push
 * when the actor starts a jump. lastPosition and wasOnGround hold the actor's state from the
 * previous tick, so onEveryTick must run mirrorWalk and mirrorJump before it stores the new
 * values. onInterval flips every pair's roles, clears the stored positions and strips the effect,
 * and the next refresh reapplies it to the new actors. Actors may not break or use blocks, and a
 * quit dissolves the whole pair.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Mirror Effect — players are paired and the reflection receives the actor's movement inverted.
 * Movement (position deltas) and jumps are replicated as forces, while every actor is kept
 * blinded and must rely on their partner. Roles swap on a timer, so both sides
 * experience both viewpoints.
 */
public final class MirrorEffectMode extends AbstractTimedMode {
    /** Role swap interval in seconds. */
    private static final int ROTATE_SECONDS = 60;

    /** Share of the actor's movement passed on to the reflection. */
    private static final double MIRROR_STRENGTH = 0.8;

    /**
     * Both mirrored components below this are ignored: an actor drifting 0.02 blocks on x gives dx
     * = -0.016, under 0.02, so no push is sent.
     */
    private static final double DEAD_ZONE = 0.02;

    /**
     * Caps each mirrored horizontal component and also serves as the downward push for a jump; a
     * 0.5-block step scales to -0.4 and is clamped to -0.35.
     */
    private static final double MAX_IMPULSE = 0.35;
    /** Reapply blindness every this many ticks to avoid hard on/off flicker. */
    private static final int BLINDNESS_REFRESH_TICKS = 20;
    /**
     * Lasts three refresh periods (60 against 20 ticks), so the effect never runs out between
     * refreshes.
     */
    private static final int BLINDNESS_DURATION_TICKS = 60;
    /**
     * Built once per enable from participant order; a pair is removed when either member quits and
     * is never re-formed.
     */
    private final List<Pair> pairs = new ArrayList<>();
    /**
     * Actor positions as of the previous tick, keyed by player id; only actors are stored, and a
     * missing entry skips mirroring for that tick.
     */
    private final Map<UUID, class_243> lastPosition = new HashMap<>();
    /**
     * Actor ground state from the previous tick, used to spot the tick on which a jump starts.
     */
    private final Map<UUID, Boolean> wasOnGround = new HashMap<>();
    private int tick;

    public MirrorEffectMode() {
        super("mirror_effect", ModeCategory.MULTIPLAYER, ROTATE_SECONDS, true);
    }

    @Override
    public boolean pairBased() {
        return true;
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8280);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.WHITE;
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        pairs.clear();
        lastPosition.clear();
        wasOnGround.clear();
        tick = 0;
        List<class_3222> players = ctx.participants();
        // Pairs neighbours in list order, 0 with 1 and 2 with 3; with five participants two pairs
        // form and the fifth plays unpaired.
        for (int i = 0; i + 1 < players.size(); i += 2) {
            pairs.add(new Pair(players.get(i).method_5667(), players.get(i + 1).method_5667()));
        }
        announceRoles(ctx);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        super.onDisable(ctx);
        // Strips the effect that onEveryTick keeps reapplying, from every online player rather
        // than only current actors.
        for (class_3222 player : ctx.players()) {
            player.method_6016(class_1294.field_5919);
        }
        pairs.clear();
        lastPosition.clear();
        wasOnGround.clear();
    }

    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        super.onPlayerQuit(ctx, player);
        lastPosition.remove(player.method_5667());
        wasOnGround.remove(player.method_5667());
        // The partner is left unpaired for the rest of the mode; no new pair is formed.
        pairs.removeIf(pair -> pair.first.equals(player.method_5667()) || pair.second.equals(player.method_5667()));
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        for (Pair pair : pairs) {
            // Each swap flips the flag, so with the 60-second interval a player leads for one
            // minute and follows for the next.
            pair.secondLeads = !pair.secondLeads;
        }
        // Positions kept from the last turn would read as one big step by the new actor.
        lastPosition.clear();
        // Old actors lose the effect here; new actors only get it at the next refresh tick, up to
        // 20 ticks later, because tick is not reset.
        for (class_3222 player : ctx.players()) {
            player.method_6016(class_1294.field_5919);
        }
        announceRoles(ctx);
        ModeFeedback.banner(ctx,
                class_2561.method_43471(translationKey("swapped")).method_27692(class_124.field_1076),
                class_2561.method_43473(), icon(), statusColor());
    }

    @Override
    protected void onEveryTick(ModeContext ctx) {
        MinecraftServer server = ctx.server();
        // tick keeps counting across swaps, so refreshes land on ticks 20, 40, 60 and so on after
        // enable.
        boolean refreshBlindness = (++tick % BLINDNESS_REFRESH_TICKS) == 0;
        for (Pair pair : pairs) {
            class_3222 actor = server.method_3760().method_14602(pair.actor());
            class_3222 reflection = server.method_3760().method_14602(pair.reflection());
            // A pair with an offline member is skipped but kept in the list.
            if (actor == null || reflection == null) {
                continue;
            }
            if (refreshBlindness) {
                actor.method_6092(new class_1293(class_1294.field_5919, BLINDNESS_DURATION_TICKS, 0, false, false, true));
            }

            mirrorWalk(actor, reflection);
            mirrorJump(actor, reflection);

            // Stored only after both mirror calls, which read the previous tick's values; storing
            // first would make every delta zero.
            lastPosition.put(actor.method_5667(), actor.method_19538());
            wasOnGround.put(actor.method_5667(), actor.method_24828());
        }
    }

    @Override
    public boolean canBreakBlock(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {
        return allowWorldEdit(player);
    }

    @Override
    public boolean canUseBlock(ModeContext ctx, class_3222 player, class_1268 hand, class_2338 pos) {
        return allowWorldEdit(player);
    }

    /**
     * Only the actor is blocked; reflections and unpaired players may edit freely.
     */
    private boolean allowWorldEdit(class_3222 player) {
        if (!isActor(player)) {
            return true;
        }
        ModeFeedback.punish(player, class_2561.method_43471(translationKey("hands_off"))
                .method_27692(class_124.field_1064));
        return false;
    }

    /** True for the blinded half of a pair, whose movement is mirrored onto the partner. */
    public boolean isActor(class_3222 player) {
        for (Pair pair : pairs) {
            if (pair.actor().equals(player.method_5667())) {
                return true;
            }
        }
        return false;
    }

    private void announceRoles(ModeContext ctx) {
        MinecraftServer server = ctx.server();
        for (Pair pair : pairs) {
            class_3222 actor = server.method_3760().method_14602(pair.actor());
            class_3222 reflection = server.method_3760().method_14602(pair.reflection());
            if (actor == null || reflection == null) {
                continue;
            }
            ModeFeedback.alert(actor, class_2561.method_43469(translationKey("role.blind"),
                    reflection.method_5476()).method_27692(class_124.field_1064));
            ModeFeedback.alert(reflection, class_2561.method_43469(translationKey("role.guide"),
                    actor.method_5476()).method_27692(class_124.field_1075));
        }
    }

    /**
     * Example: the actor moves +0.1 on x and -0.2 on z since the last tick, giving dx = -0.08 and
     * dz = 0.16, which are added to the reflection's current velocity while its vertical speed is
     * kept.
     */
    private void mirrorWalk(class_3222 actor, class_3222 reflection) {
        class_243 before = lastPosition.get(actor.method_5667());
        if (before == null) {
            return;
        }
        class_243 delta = actor.method_19538().method_1020(before);
        double dx = clamp(-delta.field_1352 * MIRROR_STRENGTH);
        double dz = clamp(-delta.field_1350 * MIRROR_STRENGTH);
        if (Math.abs(dx) < DEAD_ZONE && Math.abs(dz) < DEAD_ZONE) {
            return;
        }
        class_243 current = reflection.method_18798();
        reflection.method_18800(current.field_1352 + dx, current.field_1351, current.field_1350 + dz);
        // Flags the velocity as changed so the new motion is sent to that player's client.
        reflection.field_6037 = true;
    }

    private void mirrorJump(class_3222 actor, class_3222 reflection) {
        // An actor with no stored state counts as having been on the ground, so upward motion on
        // that first tick reads as a jump.
        boolean before = wasOnGround.getOrDefault(actor.method_5667(), true);
        // A jump is the tick the actor leaves the ground while moving up; walking off a ledge has
        // non-positive vertical speed and does not count.
        boolean jumped = before && !actor.method_24828() && actor.method_18798().field_1351 > 0;
        // A grounded reflection is not pushed, so the inverted jump only drags an already airborne
        // partner down by MAX_IMPULSE.
        if (!jumped || reflection.method_24828()) {
            return;
        }
        class_243 current = reflection.method_18798();
        reflection.method_18800(current.field_1352, current.field_1351 - MAX_IMPULSE, current.field_1350);
        reflection.field_6037 = true;
    }

    private static double clamp(double value) {
        return Math.max(-MAX_IMPULSE, Math.min(MAX_IMPULSE, value));
    }

    /**
     * Roles come from one flag: while secondLeads is false the first id is the actor and the
     * second the reflection, and onInterval flips it.
     */
    private static final class Pair {
        private final UUID first;
        private final UUID second;
        private boolean secondLeads;

        Pair(UUID first, UUID second) {
            this.first = first;
            this.second = second;
        }

        UUID actor() {
            return secondLeads ? second : first;
        }

        UUID reflection() {
            return secondLeads ? first : second;
        }
    }

    public int pairCount() {
        return pairs.size();
    }

    /**
     * Builds a new list of the current actor ids in pair order; changing it does not affect the
     * pairs.
     */
    public List<UUID> actors() {
        List<UUID> list = new ArrayList<>(pairs.size());
        for (Pair pair : pairs) {
            list.add(pair.actor());
        }
        return list;
    }
}
