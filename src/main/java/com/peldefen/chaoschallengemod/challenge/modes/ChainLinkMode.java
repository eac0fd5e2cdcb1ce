package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.util.LeashRope;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.Phantoms;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;
import net.minecraft.class_8103;

/**
 * Players are roped to a partner ({@link LeashRope}). Once the pair stretches the
 * rope past its length they are pulled back together; sneaking on the ground
 * anchors a player so the partner takes the whole pull.
 */
public final class ChainLinkMode extends AbstractChallengeMode {

    // ----- rope length --------------------------------------------------------
    // Longest rope the length setting allows.
    private static final double MAX_LENGTH = 24.0;
    // Shortest rope the length setting allows.
    private static final double MIN_LENGTH = 6.0;
    /**
     * Default rope length, also the starting value of lengthSetting (14).
     */
    private static final double START_LENGTH = 14.0;

    // ----- the pull ----------------------------------------------------------
    // Cap on the pull between two standing players.
    private static final double MAX_PULL = 0.4;
    // Tightening impulse per block of excess length.
    private static final double PULL_STRENGTH = 0.080;
    // Anchoring (sneaking on the ground) makes the pull harder.
    private static final double ANCHOR_MULTIPLIER = 2.5;
    // Anchoring also damps the anchor's own horizontal velocity.
    private static final double BRACE_DAMPING = 0.35;
    // Minimum pull an anchored player puts on a hanging partner.
    private static final double HAUL_MIN = 0.08;
    // Pull on a hanging player whose partner isn't anchoring.
    private static final double SLACK_TAKEUP = 0.030;

    // ----- tension & release --------------------------------------------------
    private static final int TENSION_MAX = 100;
    // Tension needed before closing in on the partner releases the chain.
    private static final int TENSION_MIN_TO_RELEASE = 40;
    // Duration of the effects both players get when the chain releases.
    private static final int BURST_TICKS = 100;
    // Ticks after a pull during which fall damage is cancelled.
    private static final int FALL_GRACE_TICKS = 60;
    /**
     * Height above a player's position where the strain particles of a non-anchored player appear.
     */
    private static final double ROPE_HEIGHT = 0.8;

    /** Two partnered players and the rope between them. */
    private static final class Link {
        private final UUID a;
        private final UUID b;
        /** Rope length in blocks. */
        private double length;
        /**
         * Ranges 0..TENSION_MAX. It rises while the pair is stretched and decays by one per tick
         * otherwise.
         */
        private int tension;

        private final LeashRope rope = new LeashRope();
        /** Tick of the last pull this link delivered — drives fall-damage grace. */
        private int pulledAtTick = Integer.MIN_VALUE;

        Link(class_3222 a, class_3222 b, double length) {
            this.a = a.method_5667();
            this.b = b.method_5667();
            this.length = length;
        }

        boolean involves(class_3222 player) {
            return a.equals(player.method_5667()) || b.equals(player.method_5667());
        }

        /**
         * Players are looked up by UUID on each call. Callers treat null as the player being
         * absent.
         */
        class_3222 first(ModeContext ctx) {
            return ctx.server().method_3760().method_14602(a);
        }

        class_3222 second(ModeContext ctx) {
            return ctx.server().method_3760().method_14602(b);
        }

        class_3222 partnerOf(ModeContext ctx, class_3222 player) {
            return a.equals(player.method_5667()) ? second(ctx) : first(ctx);
        }
    }

    private final List<Link> links = new ArrayList<>();
    private final Set<UUID> untargeted = new LinkedHashSet<>();
    private int lengthSetting = (int) START_LENGTH;
    private int tick;

    public ChainLinkMode() {
        super("chain_link", ModeCategory.MULTIPLAYER, true);
    }

    @Override
    public boolean pairBased() {
        return true;
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_23983);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.CYAN;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_24063);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("length", (int) MIN_LENGTH, (int) MAX_LENGTH, 2, () -> lengthSetting, this::setLength)
        );
    }

    /**
     * Existing links take the new length at once, not only links made on the next enable.
     */
    private void setLength(int value) {
        lengthSetting = value;
        for (Link link : links) {
            link.length = value;
        }
    }

    @Override
    public void onEnable(ModeContext ctx) {
        // Old ropes are released before the list is cleared, because the links are the only handle
        // to them.
        releaseRopes();
        untargeted.clear();
        links.clear();
        tick = 0;
        List<class_3222> players = ctx.participants();
        // Participants are paired in order: with five players the links are (0,1) and (2,3), and
        // player 4 stays alone.
        for (int i = 0; i + 1 < players.size(); i += 2) {
            links.add(new Link(players.get(i), players.get(i + 1), lengthSetting));
        }
        if (players.size() % 2 == 1) {
            ModeFeedback.alert(players.get(players.size() - 1),
                    class_2561.method_43471(translationKey("alone")).method_27692(class_124.field_1080));
        }
    }

    @Override
    public void onDisable(ModeContext ctx) {
        for (class_3222 player : ctx.players()) {
            player.method_6016(class_1294.field_5904);
            player.method_6016(class_1294.field_5913);
        }
        releaseRopes();
        Phantoms.releaseAll(ctx, id());
        untargeted.clear();
        links.clear();
    }

    private void releaseRopes() {
        for (Link link : links) {
            link.rope.release();
        }
    }

    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        // The quitter's link and rope are dropped. The partner stays unlinked until the mode is
        // enabled again.
        links.removeIf(link -> {
            if (!link.involves(player)) {
                return false;
            }
            link.rope.release();
            return true;
        });
    }

    @Override
    public class_2561 status(ModeContext ctx) {
        // Status and progress only reflect the first link.
        if (links.isEmpty()) {
            return null;
        }
        Link first = links.get(0);
        return class_2561.method_43469(translationKey("status"),
                (int) first.length,
                first.tension * 100 / TENSION_MAX);
    }

    @Override
    public float statusProgress(ModeContext ctx) {
        return links.isEmpty() ? 0F : (float) links.get(0).tension / (float) TENSION_MAX;
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        tick++;

        for (Link link : links) {
            class_3222 a = link.first(ctx);
            class_3222 b = link.second(ctx);
            // An absent partner or a different level releases the rope and skips this tick. The
            // link is kept, and ensure is called again once both are present.
            if (a == null || b == null || a.method_51469() != b.method_51469()) {
                link.rope.release();
                continue;
            }
            link.rope.ensure(a, b, tick);

            // Straight-line distance in blocks, compared directly against link.length.
            double d = Math.sqrt(a.method_5858(b));

            // A sneaking player standing on the ground anchors the chain.
            boolean anchoredA = isAnchoring(a);
            boolean anchoredB = isAnchoring(b);
            // Tension is updated from the distance before this tick's pull.
            updateTension(ctx, link, a, b, d, anchoredA || anchoredB);

            boolean taut = d > link.length;
            if (taut) {
                pullTogether(link, a, b, d - link.length, anchoredA, anchoredB);
            }

            // Strain particles appear only on even ticks while taut.
            if (taut && tick % 2 == 0) {
                strain(a, anchoredA);
                strain(b, anchoredB);
            }
        }

        // This runs after every link has ensured or released its rope, so carriers reflect this
        // tick.
        syncUntargetable(ctx);
    }

    /** Keeps phantoms off the players currently carrying a rope; nobody else. */
    private void syncUntargetable(ModeContext ctx) {
        Set<UUID> carriers = new LinkedHashSet<>();
        for (Link link : links) {
            UUID carrier = link.rope.carrierId();
            if (carrier != null) {
                carriers.add(carrier);
            }
        }
        // Set equality ignores order. Phantoms are only updated when the carrier set actually
        // changes.
        if (carriers.equals(untargeted)) {
            return;
        }
        untargeted.clear();
        untargeted.addAll(carriers);
        Phantoms.untarget(ctx, id(), carriers);
    }

    private void updateTension(ModeContext ctx, Link link, class_3222 a, class_3222 b, double d, boolean anchored) {
        // With length 14, tension grows above 10.5 blocks: +1 per tick, or +2 if either player
        // anchors, capped at 100. The chain releases below 4.9 blocks once tension is at least 40.
        // In between, tension decays.
        boolean stretched = d > link.length * 0.75;
        if (stretched) {
            link.tension = Math.min(TENSION_MAX, link.tension + (anchored ? 2 : 1));
            return;
        }
        // Reaching the release threshold takes 40 stretched ticks, or 20 with an anchor.
        if (link.tension >= TENSION_MIN_TO_RELEASE && d < link.length * 0.35) {
            release(ctx, link, a, b);
            return;
        }
        link.tension = Math.max(0, link.tension - 1);
    }

    /**
     * Releasing resets tension to 0. onDisable removes both granted effects from every player
     * again.
     */
    private void release(ModeContext ctx, Link link, class_3222 a, class_3222 b) {
        link.tension = 0;
        for (class_3222 player : List.of(a, b)) {
            // Amplifier 1, lasting BURST_TICKS (100) ticks.
            player.method_6092(new class_1293(class_1294.field_5904, BURST_TICKS, 1, false, false, true));
            player.method_6092(new class_1293(class_1294.field_5913, BURST_TICKS, 1, false, false, true));
            ModeFeedback.reward(player,
                    class_2561.method_43471(translationKey("released")).method_27692(class_124.field_1075));
        }
        // Particles spawn at the pair's midpoint, one block up.
        a.method_51469().method_14199(class_2398.field_11204,
                (a.method_23317() + b.method_23317()) / 2D, (a.method_23318() + b.method_23318()) / 2D + 1D,
                (a.method_23321() + b.method_23321()) / 2D,
                20, 0.4D, 0.4D, 0.4D, 0.05D);
    }

    private static boolean isAnchoring(class_3222 player) {
        return player.method_5715() && player.method_24828();
    }

    /**
     * The rope under tension. A hanging player is held by the grounded partner, an
     * anchored player reels the partner in, and two standing players are tugged
     * toward each other. Records the tick whenever an impulse was delivered, which
     * starts the fall-damage grace.
     */
    private void pullTogether(Link link, class_3222 a, class_3222 b, double excess,
                              boolean anchoredA, boolean anchoredB) {
        boolean airA = !a.method_24828();
        boolean airB = !b.method_24828();
        boolean pulled;

        // Anchoring needs ground, so an airborne player is never anchored. The air checks
        // therefore decide first.
        if (airA && airB) {
            // Both airborne: no pull.
            pulled = false;
        } else if (airA) {
            // An anchored holder hauls the hanging player in; otherwise only a small takeup.
            pulled = suspend(a, b, excess, anchoredB);
        } else if (airB) {
            pulled = suspend(b, a, excess, anchoredA);
        } else if (anchoredA && anchoredB) {
            // Both anchored: the chain holds. Bleed off their horizontal velocity.
            brace(a);
            brace(b);
            pulled = false;
        } else if (anchoredA) {
            brace(a);
            pulled = reel(b, a, excess);
        } else if (anchoredB) {
            brace(b);
            pulled = reel(a, b, excess);
        } else {
            // Both standing: a symmetric tug toward each other.
            class_243 toB = b.method_19538().method_1020(a.method_19538()).method_1029();
            // 0.08 per block of excess: excess 3 gives 0.24, and from excess 5 on the pull is
            // capped at 0.4.
            double strength = Math.min(MAX_PULL, excess * PULL_STRENGTH);
            // Non-short-circuit | so that b's impulse is applied even when a's already counted.
            pulled = apply(a, toB.method_1021(strength))
                    | apply(b, toB.method_1021(-strength));
        }
        // Only a delivered impulse opens the fall-damage grace window.
        if (pulled) {
            link.pulledAtTick = tick;
        }
    }

    /**
     * Holds a hanging player on the rope: velocity aimed away from the holder is
     * cancelled and a pull toward the holder is added — a strong one if the holder
     * anchors, a small one otherwise. Resets the fall distance.
     */
    private static boolean suspend(class_3222 hanging, class_3222 holder, double excess, boolean hauling) {
        // Hauling uses excess * 0.2, kept within 0.08..1.0. Excess 2 gives 0.4, excess 0.2 gives
        // the 0.08 floor, and excess 6 is capped at 1.0.
        double strength = hauling
                ? Math.min(1.0D, Math.max(HAUL_MIN, excess * PULL_STRENGTH * ANCHOR_MULTIPLIER))
                : SLACK_TAKEUP;
        class_243 away = hanging.method_19538().method_1020(holder.method_19538()).method_1029();
        hanging.method_18799(hold(hanging.method_18798(), away, strength));
        hanging.field_6037 = true;
        hanging.field_6017 = 0F;
        if (hauling) {
            brace(holder);
        }
        // Always true, so even the small takeup counts as a pull and starts the grace.
        return true;
    }

    /** Bleeds the anchor's horizontal momentum. */
    private static void brace(class_3222 anchor) {
        class_243 v = anchor.method_18798();
        // Keeps 35% of horizontal speed, with vertical untouched: x 0.5 becomes 0.175.
        anchor.method_18800(v.field_1352 * BRACE_DAMPING, v.field_1351, v.field_1350 * BRACE_DAMPING);
        anchor.field_6037 = true;
    }

    /**
     * Grounded anchor on one end: the whole correction goes to the partner, who is
     * pulled back toward the anchor.
     */
    private static boolean reel(class_3222 target, class_3222 anchor, double excess) {
        class_243 away = target.method_19538().method_1020(anchor.method_19538()).method_1029();
        // No HAUL_MIN floor here: excess 1 gives 0.2, and the pull is capped at 1.0.
        double strength = Math.min(1.0D, excess * PULL_STRENGTH * ANCHOR_MULTIPLIER);
        target.method_18799(hold(target.method_18798(), away, strength));
        target.field_6037 = true;
        return true;
    }

    /**
     * Cancels the velocity a player has built up AWAY from their anchor, then adds
     * the holding strength toward it. Only outward motion is removed — a player
     * already moving back toward the anchor keeps their whole speed.
     */
    public static class_243 hold(class_243 velocity, class_243 away, double strength) {
        // away must be a unit vector for this projection. Example: away (1,0,0), velocity
        // (0.5,0.1,0), strength 0.2 gives outward 0.5, then (0,0.1,0), then (-0.2,0.1,0). A
        // velocity of (-0.3,0,0) keeps its speed and becomes (-0.5,0,0).
        double outward = velocity.method_1026(away);
        class_243 capped = outward > 0.0D ? velocity.method_1020(away.method_1021(outward)) : velocity;
        return capped.method_1020(away.method_1021(strength));
    }

    /** Adds a horizontal velocity impulse to a grounded player. Returns whether it counted. */
    private static boolean apply(class_3222 player, class_243 impulse) {
        // Airborne players get no impulse and don't count as pulled.
        if (!player.method_24828()) {
            return false;
        }
        class_243 velocity = player.method_18798();
        player.method_18800(velocity.field_1352 + impulse.field_1352, velocity.field_1351,
                velocity.field_1350 + impulse.field_1350);
        player.field_6037 = true;
        return true;
    }

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float amount) {
        // Only damage carrying this tag can be cancelled. Returning true lets damage through,
        // false cancels it.
        if (!source.method_48789(class_8103.field_42250)) {
            return true;
        }
        for (Link link : links) {
            // Grace covers both players of a recently pulled link, whichever of them was moved.
            if (link.involves(player) && (long) tick - link.pulledAtTick < FALL_GRACE_TICKS) {
                ModeFeedback.neutral(player,
                        class_2561.method_43471(translationKey("caught")).method_27692(class_124.field_1075));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPlayerRespawn(ModeContext ctx, class_3222 player) {
        for (Link link : links) {
            if (!link.involves(player)) {
                continue;
            }
            class_3222 partner = link.partnerOf(ctx, player);
            if (partner == null) {
                continue;
            }
            // The respawned player joins the partner's level and position. Only the first matching
            // link applies.
            player.method_14251(partner.method_51469(), partner.method_23317(), partner.method_23318(),
                    partner.method_23321(), partner.method_36454(), partner.method_36455());
            // A respawn also resets the link to the current setting and clears its tension.
            link.length = lengthSetting;
            link.tension = 0;
            ModeFeedback.alert(player,
                    class_2561.method_43469(translationKey("respawned"), partner.method_5476())
                            .method_27692(class_124.field_1075));
            return;
        }
    }

    private static void strain(class_3222 player, boolean anchored) {
        class_3218 level = player.method_51469();
        if (anchored) {
            level.method_14199(class_2398.field_29644,
                    player.method_23317(), player.method_23318() + 0.1D, player.method_23321(),
                    4, 0.3D, 0.05D, 0.3D, 0D);
            return;
        }
        level.method_14199(class_2398.field_11205,
                player.method_23317(), player.method_23318() + ROPE_HEIGHT, player.method_23321(),
                2, 0.15D, 0.15D, 0.15D, 0D);
    }

    // ----- inspection --------------------------------------------------------

    public int linkCount() {
        return links.size();
    }

    public double lengthOfFirst() {
        return links.isEmpty() ? 0D : links.get(0).length;
    }

}
