package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * HOT POTATO — a live bomb passes between players and explodes on a timer.
 *
 * <p>The carrier holds a custom-data marked item in the first hotbar slot.
 * The item cannot be dropped; hitting another player with the bomb carrier
 * passes it on. After a pass, the new carrier briefly cannot pass it
 * straight back to the previous one.
 */
public final class HotPotatoMode extends AbstractTimedMode {

    private static final int DEFAULT_INTERVAL_SECONDS = 60;

    /** ~1.5s after a pass: the thrower cannot take it straight back. */
    private static final int IMMUNE_TICKS = 30;

    private static final float EXPLOSION_POWER = 3.0F;

    /** Custom-data marker that makes the bomb item identifiable. */
    private static final String MARK = "chaos_hot_potato";

    /** Where the bomb is held — and where it is forced back if vacated. */
    private static final int SLOT = 0;

    /**
     * The carrier is kept as a UUID and looked up through carrierOf each time. Null means nobody
     * holds the bomb.
     */
    @Nullable
    private UUID carrier;
    @Nullable
    private UUID lastCarrier;
    /**
     * This counts down once per tick in onEveryTick. While it is above 0, the previous carrier
     * cannot be handed the bomb back.
     */
    private int immuneLeft;
    /**
     * This only advances while the carrier is online and only paces the warning sound.
     */
    private int tick;

    public HotPotatoMode() {
        super("hot_potato", ModeCategory.MULTIPLAYER, DEFAULT_INTERVAL_SECONDS, true);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8626);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    // -------------------------------------------------------------- the bomb

    private static class_1799 bomb() {
        class_1799 stack = new class_1799(class_1802.field_8626);
        class_2487 tag = new class_2487();
        tag.method_10556(MARK, true);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        stack.method_57379(class_9334.field_49631,
                class_2561.method_43471("mode.chaoschallengemod.hot_potato.item")
                        .method_27692(class_124.field_1061));
        return stack;
    }

    private static boolean isBomb(class_1799 stack) {
        class_9279 data = stack.method_57824(class_9334.field_49628);
        return data != null && data.method_57461().method_10577(MARK);
    }

    // ------------------------------------------------------------- lifecycle

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("exploded"));
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        class_3222 holder = carrierOf(ctx);
        if (holder == null) {
            return class_2561.method_43469(translationKey("bossbar.waiting"), secondsLeft);
        }
        return class_2561.method_43469(translationKey("bossbar.active"),
                holder.method_7334().getName(), secondsLeft);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        carrier = null;
        lastCarrier = null;
        immuneLeft = 0;
        tick = 0;
        // The bomb is handed out immediately instead of after the first interval.
        handOut(ctx);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Bombs are stripped from every player, not only participants, so no marked item outlives
        // the mode.
        for (class_3222 player : ctx.players()) takeBomb(player);
        carrier = null;
        lastCarrier = null;
    }

    // -------------------------------------------------------------- the bomb

    @Override
    protected void onInterval(ModeContext ctx) {
        class_3222 holder = carrierOf(ctx);
        if (holder != null) {
            // The explosion runs before handOut while carrier still holds the old id, so the
            // exploded player is left out of the pool whenever anyone else is available.
            explode(ctx, holder);
        }
        handOut(ctx);
    }

    /** Gives a fresh bomb to a random participant, preferring someone other than the current carrier. */
    private void handOut(ModeContext ctx) {
        List<class_3222> candidates = ctx.players().stream()
                .filter(ctx::isParticipating)
                .filter(player -> !player.method_7325())
                .toList();
        if (candidates.isEmpty()) {
            carrier = null;
            return;
        }

        // Anyone but the current carrier is preferred. If the carrier is the only candidate, they
        // get the bomb again.
        List<class_3222> fresh = candidates.stream()
                .filter(player -> !player.method_5667().equals(carrier))
                .toList();
        List<class_3222> pool = fresh.isEmpty() ? candidates : fresh;

        class_3222 chosen = pool.get(ctx.random().method_43048(pool.size()));

        // All candidates are stripped before the new bomb is given, so exactly one copy exists
        // among them. Any others are cleaned up by enforceBomb on the next tick.
        for (class_3222 player : candidates) takeBomb(player);

        carrier = chosen.method_5667();
        // A fresh bomb starts with no pass-back block.
        lastCarrier = null;
        immuneLeft = 0;
        giveBomb(chosen);

        ModeFeedback.banner(ctx, class_2561.method_43469(translationKey("handed"), chosen.method_5476())
                .method_27692(class_124.field_1061), class_2561.method_43473(), icon(), statusColor());
        ModeFeedback.punish(chosen, class_2561.method_43471(translationKey("you"))
                .method_27692(class_124.field_1061));
    }

    // ----------------------------------------------------------- per tick

    @Override
    protected void onEveryTick(ModeContext ctx) {
        if (immuneLeft > 0) immuneLeft--;

        class_3222 holder = carrierOf(ctx);
        if (holder == null) {
            // If the carrier left, the bomb is reassigned at once. If carrier is null because no
            // candidate existed, nothing happens until the next interval.
            if (carrier != null) handOut(ctx); // carrier is gone — reassign
            return;
        }

        tick++;

        // The warning noise speeds up as the detonation nears.
        tickSound(holder);

        // Self-heal: the bomb must always be in the carrier's slot, and
        // nowhere else.
        enforceBomb(ctx, holder);
    }

    private void tickSound(class_3222 holder) {
        // The guard avoids dividing by zero when the interval is 0 or less.
        float left = intervalTicks() <= 0 ? 1.0F
                : (float) ticksRemaining() / intervalTicks();
        // The period and pitch follow the fraction of time left. With 1200 ticks and 600
        // remaining, left is 0.5, giving a sound every 10 ticks at pitch 1.1. At the start it
        // plays every 20 ticks at 0.8, and near the end every 3 ticks at close to 1.4.
        int every = Math.max(3, (int) (20.0F * left));
        if (tick % every != 0) return;

        holder.method_17356(class_3417.field_15204.comp_349(), class_3419.field_15250,
                0.8F, 1.4F - left * 0.6F);
    }

    // ------------------------------------------------------- the handoff

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float amount) {
        // Every path returns true, so the bomb logic never stops the hit itself.
        if (carrier == null || !ctx.isParticipating(player) || player.method_7325()) {
            return true;
        }
        if (!(source.method_5529() instanceof class_3222 attacker)) {
            // Only a hit from a player can move the bomb.
            return true;
        }
        // Only a hit from the current carrier passes the bomb.
        if (!attacker.method_5667().equals(carrier)) return true;

        if (player.method_5667().equals(carrier)) return true; // nothing to do

        // The thrower is briefly immune: they cannot take it straight back.
        if (immuneLeft > 0 && player.method_5667().equals(lastCarrier)) return true;

        // Pass the bomb to the hit player; damage still applies.
        lastCarrier = attacker.method_5667();
        carrier = player.method_5667();
        immuneLeft = IMMUNE_TICKS;

        // The bomb is taken before it is given, so the attacker never keeps a second copy.
        takeBomb(attacker);
        giveBomb(player);

        ModeFeedback.actionBarAll(ctx,
                class_2561.method_43469(translationKey("passed"), attacker.method_5476(), player.method_5476())
                        .method_27692(class_124.field_1065),
                class_3417.field_14622.comp_349(), 1.2F);
        ModeFeedback.punish(player, class_2561.method_43471(translationKey("you"))
                .method_27692(class_124.field_1061));
        return true;
    }

    // ----------------------------------------------------------- the item

    @Override
    public boolean onItemDropped(ModeContext ctx, class_3222 player, class_1799 stack) {
        // Only the marked bomb is held back; other items drop normally.
        return !isBomb(stack);
    }

    /** Places the bomb in its slot, moving or dropping whatever was there. */
    private static void giveBomb(class_3222 player) {
        class_1661 inventory = player.method_31548();
        class_1799 displaced = inventory.method_5438(SLOT);
        inventory.method_5447(SLOT, bomb());
        // A bomb already in the slot is overwritten, not moved, so reseating never duplicates it.
        // Other items go elsewhere in the inventory, or are dropped if it is full.
        if (!displaced.method_7960() && !isBomb(displaced)) {
            if (!inventory.method_7394(displaced)) player.method_7328(displaced, false);
        }
    }

    private static void takeBomb(class_3222 player) {
        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (isBomb(inventory.method_5438(slot))) {
                inventory.method_5447(slot, class_1799.field_8037);
            }
        }
    }

    private void enforceBomb(ModeContext ctx, class_3222 holder) {
        // Only the carrier may hold a bomb.
        for (class_3222 player : ctx.players()) {
            if (player == holder || !hasBomb(player)) continue;
            takeBomb(player);
        }
        // ...and the carrier must still hold it, in the right slot.
        class_1661 inventory = holder.method_31548();
        if (!isBomb(inventory.method_5438(SLOT))) {
            // Any copy moved to another slot is removed first, so reseating leaves exactly one.
            takeBomb(holder); // remove any stray copy before reseating it
            giveBomb(holder);
        } else {
            // Keep only the copy in the slot.
            for (int slot = 1; slot < inventory.method_5439(); slot++) {
                if (isBomb(inventory.method_5438(slot))) {
                    inventory.method_5447(slot, class_1799.field_8037);
                }
            }
        }
    }

    private static boolean hasBomb(class_3222 player) {
        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (isBomb(inventory.method_5438(slot))) return true;
        }
        return false;
    }

    // ------------------------------------------------------------ boom

    private void explode(ModeContext ctx, class_3222 holder) {
        // The bomb is removed before the blast, so the marked item cannot remain in the holder's
        // inventory after detonation.
        takeBomb(holder);
        class_3218 level = holder.method_51469();
        // The blast is centred half a block above the holder's position, with power 3.0.
        level.method_8437(null, holder.method_23317(), holder.method_23318() + 0.5,
                holder.method_23321(), EXPLOSION_POWER, class_1937.class_7867.field_40891);

        count(ctx, holder, "exploded", 1L);
        ModeFeedback.banner(ctx,
                class_2561.method_43469(translationKey("boom"), holder.method_5476())
                        .method_27692(class_124.field_1061),
                class_2561.method_43473(), icon(), StatusColor.RED);
    }

    // ---------------------------------------------------------- accessors

    @Nullable
    private class_3222 carrierOf(ModeContext ctx) {
        if (carrier == null) return null;
        for (class_3222 player : ctx.players()) {
            if (player.method_5667().equals(carrier)) return player;
        }
        return null;
    }

    @Nullable
    public UUID carrier() {
        return carrier;
    }

    /** Makes the player the carrier; the bomb item is seated on the next tick. */
    public void giveTo(class_3222 player) {
        carrier = player.method_5667();
        lastCarrier = null;
        immuneLeft = 0;
    }
}
