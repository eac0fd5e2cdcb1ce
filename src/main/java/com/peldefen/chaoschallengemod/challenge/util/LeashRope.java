package com.peldefen.chaoschallengemod.challenge.util;

import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1420;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * A leash between two players.
 *
 * <p>An invisible {@link class_1420} carrier rides at the <em>wearer</em>'s
 * chest and is leashed to the <em>holder</em>, so the rope runs from one
 * player to the other.</p>
 *
 * <p>The carrier is re-created whenever it dies, changes dimension away from
 * the wearer, or is no longer held by the holder. {@link #release} discards
 * it.</p>
 */
public final class LeashRope {

    /** Retry at most once a second while a fresh attach keeps failing. */
    private static final int RETRY_INTERVAL = 20;

    /**
     * Sentinel for "never attempted". It is checked before any subtraction because tick -
     * Integer.MIN_VALUE would overflow.
     */
    private static final int NEVER = Integer.MIN_VALUE;

    /** Height above the wearer's feet at which the carrier is kept. */
    private static final double CHEST_HEIGHT = 0.8D;

    @Nullable
    private class_1420 carrier;

    /**
     * Tick of the last attempt to attach, kept so a failed attach retries
     * once a second instead of every tick. {@link #NEVER} marks "never
     * attempted".
     */
    private int lastAttempt = NEVER;

    /**
     * Keep the wearer tied to the holder for this tick, re-attaching the
     * carrier first when it is no longer intact.
     */
    public void ensure(class_3222 wearer, class_3222 holder, int tick) {
        if (!intact(wearer, holder)) {
            // With RETRY_INTERVAL 20, a failed attempt at tick 100 blocks further attempts until
            // tick 120.
            if (lastAttempt != NEVER && tick - lastAttempt < RETRY_INTERVAL) {
                return;
            }
            lastAttempt = tick;
            // Any stale carrier is discarded before a new one is spawned, so a rope never owns
            // more than one carrier.
            release();
            carrier = attach(wearer, holder);
            if (carrier == null) {
                // lastAttempt is already stamped, so the next attempt waits a full interval.
                return;
            }
        }
        // Runs on every tick, not only after an attach, so the carrier keeps pace with the wearer.
        follow(wearer);
    }

    /**
     * Whether the carrier is still alive, in the wearer's current level and
     * leashed to this holder.
     */
    private boolean intact(class_3222 wearer, class_3222 holder) {
        // Level and holder are compared by reference. A wearer who changed level, or a carrier
        // held by someone else, fails this check and causes a re-attach.
        return carrier != null
                && carrier.method_5805()
                && carrier.method_37908() == wearer.method_37908()
                && carrier.method_60952() == holder;
    }

    /**
     * Pin the invisible carrier to the wearer's chest and stop its motion so
     * it rides along with them.
     */
    private void follow(class_3222 wearer) {
        if (carrier == null) {
            return;
        }
        carrier.method_5808(wearer.method_23317(), wearer.method_23318() + CHEST_HEIGHT,
                wearer.method_23321(), 0.0F, 0.0F);
        carrier.method_18799(class_243.field_1353);
    }

    @Nullable
    private static class_1420 attach(class_3222 wearer, class_3222 holder) {
        class_3218 level = wearer.method_51469();
        // Creation can yield null. That counts as a failed attach and falls under the retry
        // interval.
        class_1420 carrier = class_1299.field_6108.method_5883(level);
        if (carrier == null) {
            return null;
        }
        carrier.method_5808(wearer.method_23317(), wearer.method_23318() + CHEST_HEIGHT,
                wearer.method_23321(), 0.0F, 0.0F);
        carrier.method_6449(false);
        // Endless invisibility with no particles and no icon.
        carrier.method_6092(new class_1293(class_1294.field_5905, -1, 0, false, false, false));
        carrier.method_5803(true);
        carrier.method_5977(true);
        carrier.method_5875(true);
        carrier.method_5684(true);
        carrier.method_5971();
        carrier.method_5780("chaos_rope");
        // The carrier is added to the level before it is leashed, so the leash is made on an
        // entity that is already in the world.
        level.method_8649(carrier);
        carrier.method_60964(holder, true);
        return carrier;
    }

    /** Untie and remove the carrier. Safe to call twice. */
    public void release() {
        if (carrier == null) {
            return;
        }
        carrier.method_31472();
        carrier = null;
    }

    public boolean attached() {
        // Checks only that the carrier is alive. Unlike intact, it ignores the level and the
        // holder.
        return carrier != null && carrier.method_5805();
    }

    @Nullable
    public class_1297 carrier() {
        return carrier;
    }

    @Nullable
    public UUID carrierId() {
        return carrier == null ? null : carrier.method_5667();
    }

    @Nullable
    public class_1297 holder() {
        // Whatever the carrier is leashed to now. This can differ from the holder last passed to
        // ensure until the next ensure re-attaches.
        return carrier == null ? null : carrier.method_60952();
    }
}
