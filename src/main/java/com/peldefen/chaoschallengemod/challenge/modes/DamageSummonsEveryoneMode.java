/*
 * Turns a hit on a participant into a delayed summon. onPlayerHurt queues a Pending entry due
 * warningSeconds*20 ticks later. onServerTick advances a shared tick and plays the heartbeat until
 * the entry is due, then calls summon. summon takes up to MAX_SUMMONED living class_1308 within
 * radius, nearest first, places them in rings around the player and passes the player to
 * method_5980. It then opens a grace window in which that player's hits queue nothing. onEnable
 * resets pending, grace and tick.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/** "The cavalry has been waiting": getting hit summons the nearby mobs after a warning. */
public final class DamageSummonsEveryoneMode extends AbstractChallengeMode {

    /**
     * Warning length in seconds; onPlayerHurt multiplies it by 20, so the default 5 gives a
     * 100-tick countdown.
     */
    private static final int DEFAULT_WARNING_SECONDS = 5;
    private static final int MIN_WARNING_SECONDS = 1;
    private static final int MAX_WARNING_SECONDS = 30;

    /**
     * Distance in blocks by which method_1014 grows the box around the player's block; the setting
     * steps by 16 between these bounds.
     */
    private static final int DEFAULT_RADIUS = 128;
    private static final int MIN_RADIUS = 16;
    private static final int MAX_RADIUS = 256;

    // Cap on how many mobs a single summon brings, however many the search finds.
    private static final int MAX_SUMMONED = 200;
    /**
     * Innermost ring radius in blocks; each further group of twelve mobs adds 1.5.
     */
    private static final double RING = 2.5;

    /**
     * Grace length in seconds; the setting allows 0, which makes the window end on the tick it
     * opens, so no hit is ignored.
     */
    private static final int DEFAULT_GRACE_SECONDS = 5;
    private static final int MAX_GRACE_SECONDS = 60;

    /**
     * Queued countdowns in insertion order; onPlayerHurt keeps at most one per player UUID.
     */
    private final List<Pending> pending = new ArrayList<>();
    // Tick until which a player's hits don't start another summon.
    private final Map<UUID, Integer> grace = new HashMap<>();
    private int warningSeconds = DEFAULT_WARNING_SECONDS;
    private int radius = DEFAULT_RADIUS;
    private int graceSeconds = DEFAULT_GRACE_SECONDS;
    /**
     * Server ticks counted since onEnable; dueAt and grace deadlines are both in this unit, and
     * onDisable leaves it unchanged.
     */
    private int tick;

    public DamageSummonsEveryoneMode() {
        super("damage_summons_everyone", ModeCategory.DAMAGE);
    }

    // -- Visual identity ------------------------------------------------

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_16315);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_19167);
    }

    // -- Settings -------------------------------------------------------

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.seconds("warning", MIN_WARNING_SECONDS, MAX_WARNING_SECONDS, 1,
                        () -> warningSeconds, v -> warningSeconds = v),
                ModeSetting.amount("radius", MIN_RADIUS, MAX_RADIUS, 16,
                        () -> radius, v -> radius = v),
                ModeSetting.seconds("grace", 0, MAX_GRACE_SECONDS, 1,
                        () -> graceSeconds, v -> graceSeconds = v));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("summoned"));
    }

    // -- Lifecycle ------------------------------------------------------

    @Override
    public void onEnable(ModeContext ctx) {
        pending.clear();
        grace.clear();
        tick = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        pending.clear();
        grace.clear();
    }

    // -- Event ----------------------------------------------------------

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float amount) {
        // Zero damage and non-participants never queue anything; every path of this handler
        // returns true.
        if (amount <= 0f || !ctx.isParticipating(player)) return true;

        Integer until = grace.get(player.method_5667());
        // A grace entry is only overwritten by the next summon, never removed, so it simply stops
        // mattering once tick reaches it.
        if (until != null && tick < until) return true;

        // One call at a time: taking a beating while your own call is already
        // on its way doesn't restart the count (doing so would push the
        // summon indefinitely).
        for (Pending already : pending) {
            if (already.player().equals(player.method_5667())) return true;
        }

        // Example: at tick 400 with the default 5 seconds, dueAt is 500.
        pending.add(new Pending(player.method_5667(), tick + warningSeconds * 20));
        ModeFeedback.alert(player,
                class_2561.method_43469(translationKey("incoming"), new Object[]{warningSeconds})
                        .method_27692(class_124.field_1061));
        return true;
    }

    // -- Summon countdown -----------------------------------------------

    @Override
    public void onServerTick(ModeContext ctx) {
        tick++;
        // tick still advances when nothing is queued, so grace windows keep expiring.
        if (pending.isEmpty()) return;

        Iterator<Pending> it = pending.iterator();
        while (it.hasNext()) {
            Pending warning = it.next();
            class_3222 player =
                    ctx.server().method_3760().method_14602(warning.player());
            // A UUID that method_14602 no longer resolves drops its countdown without a summon.
            if (player == null) {
                it.remove();
                continue;
            }
            // The entry is removed through the iterator before summon runs; summon writes grace,
            // not pending, so the iteration stays valid.
            if (warning.dueAt() <= tick) {
                it.remove();
                summon(ctx, player);
            } else {
                heartbeat(player, warning);
            }
        }
    }

    /** The countdown becomes palpable: a beat that speeds up and climbs in
     * pitch as it drains. */
    private void heartbeat(class_3222 player, Pending warning) {
        // leftTicks is at least 1 here, because an entry that is due goes to summon instead.
        int leftTicks = warning.dueAt() - tick;
        // Rounds up to whole seconds: 100 ticks give 5, 21 give 2, 1 gives 1.
        int left = (leftTicks + 19) / 20;
        ModeFeedback.tick(player,
                class_2561.method_43469(translationKey("countdown"), new Object[]{left})
                        .method_27692(class_124.field_1061),
                left, warningSeconds);

        // The beat: quick at the end, slower at first.
        int period = Math.max(2, leftTicks / 4);
        // The beat lands when tick is a multiple of period: 25 with 100 ticks left, falling to 2
        // once 11 or fewer are left.
        if (tick % period == 0) {
            // Pitch climbs from 0.6 toward 1.5: with a 100-tick warning, 50 ticks left gives
            // progress 0.5 and pitch 1.05.
            float progress = 1f - leftTicks / (float) (warningSeconds * 20);
            player.method_51469().method_8396(null, player.method_24515(),
                    class_3417.field_14624.comp_349(), player.method_5634(),
                    0.6f, 0.6f + 0.9f * progress);
        }
    }

    private void summon(ModeContext ctx, class_3222 player) {
        class_3218 level = player.method_51469();

        // Copied into an ArrayList so it can be sorted; only entities passing
        // class_1309::method_5805 are kept.
        List<class_1308> found = new ArrayList<>(level.method_8390(class_1308.class,
                new class_238(player.method_24515()).method_1014(radius),
                class_1309::method_5805));

        // Closest first: the "cavalry" enters right by your side.
        found.sort((a, b) -> Double.compare(
                a.method_5858(player), b.method_5858(player)));

        int summoned = 0;
        for (class_1308 mob : found) {
            if (summoned >= MAX_SUMMONED) break;

            // Little hollow ring; expanding ring for larger groups.
            double angle = summoned * (Math.PI / 6);
            // Twelve 30-degree slots per ring: slots 0–11 sit at 2.5 blocks, 12–23 at 4.0, and
            // index 199 at 26.5.
            double ring = RING + (summoned / 12) * 1.5;
            mob.method_5859(
                    player.method_23317() + Math.cos(angle) * ring,
                    player.method_23318(),
                    player.method_23321() + Math.sin(angle) * ring);
            mob.method_5980(player);
            summoned++;
        }

        // Brief grace: after the arrival other mobs still wander over — don't
        // summon from just passing near you.
        grace.put(player.method_5667(), tick + graceSeconds * 20);

        // Grace is set above even when nothing was found, so an empty summon still blocks the next
        // hits.
        if (summoned == 0) return;
        // Adds the number of mobs actually moved, which is at most MAX_SUMMONED.
        count(ctx, player, "summoned", summoned);

        level.method_14199(class_2398.field_11236,
                player.method_23317(), player.method_23318() + 1, player.method_23321(),
                8, 2.0, 1.0, 2.0, 0);
        ModeFeedback.actionBar(player,
                class_2561.method_43469(translationKey("arrived"), new Object[]{summoned, graceSeconds})
                        .method_27692(class_124.field_1061),
                class_3417.field_19167, 1f, 0.6f);
    }

    // -- Testing helpers ------------------------------------------------

    public int pendingCount() {
        return pending.size();
    }

    private record Pending(UUID player, int dueAt) {}
}
