package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Taking damage destroys random stacks from the victim's inventory. The number
 * of stacks lost is the damage in hearts ({@code amount / 2}) multiplied by the
 * configured {@code difficultyMultiplier} and rounded, but always at least one.
 *
 * <p>A lost stack is dropped on the ground, marked so it cannot be recovered,
 * and discarded {@link #VANISH_TICKS} ticks later. After a loss the player gets
 * a short grace period ({@link #GRACE_TICKS}) before the next one.
 */
public final class DamageItemLossMode extends AbstractChallengeMode {

    /** Ticks an item entity lives on the ground before being discarded (~3 s). */
    private static final int VANISH_TICKS = 60;

    /** Ticks after a loss during which further hits cost nothing. */
    private static final int GRACE_TICKS = 40;

    /**
     * Item entities waiting to be discarded. Entries leave on a tick once they are gone or
     * expired, and all are killed and cleared when the mode is disabled.
     */
    private final List<Doomed> doomed = new ArrayList<>();
    /** Server tick of each player's last item loss. */
    private final Map<UUID, Integer> lastLoss = new HashMap<>();

    public DamageItemLossMode() {
        super("damage_item_loss", ModeCategory.DAMAGE);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8255);
    }

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float damageTaken) {
        if (damageTaken <= 0.0f || !ctx.isParticipating(player)) {
            return true;
        }
        // The grace period is measured on the server's own tick counter, so it keeps running while
        // this mode is idle.
        int now = ctx.server().method_3780();
        Integer last = lastLoss.get(player.method_5667());
        if (last != null && now - last < GRACE_TICKS) {
            return true;
        }
        // Hearts of damage, scaled by the config-stored difficulty multiplier.
        int stacksToLose = stacksToLose(damageTaken, ConfigManager.get().difficultyMultiplier);
        boolean lostAny = false;
        // Stops early once the inventory is empty, so a large hit on a nearly empty player simply
        // takes everything.
        for (int i = 0; i < stacksToLose; i++) {
            if (!dropRandomStack(ctx, player)) {
                break; // nothing left to drop
            }
            lostAny = true;
        }
        if (lostAny) {
            // Grace starts only when something was actually lost; a hit on an empty inventory
            // leaves the player open to the next hit.
            lastLoss.put(player.method_5667(), now);
            // Runs once per hit after all removals, not once per dropped stack.
            player.method_31548().method_5431();
            player.field_7512.method_7623();
        }
        return true;
    }

    /**
     * Example: 5 damage is 2.5 hearts, and with multiplier 1.0 that rounds to 3 stacks. 1 damage
     * with multiplier 0.5 gives 0.25, which rounds to 0 and is raised to 1. Zero or negative
     * multipliers therefore still cost one stack.
     */
    public static int stacksToLose(float amount, double difficultyMultiplier) {
        double hearts = amount / 2.0;
        return Math.max(1, (int) Math.round(hearts * difficultyMultiplier));
    }

    /** Destroys a random non-empty stack from {@code player}'s inventory. */
    private boolean dropRandomStack(ModeContext ctx, class_3222 player) {
        class_1661 inv = player.method_31548();
        List<Integer> candidates = new ArrayList<>();
        for (int i = 0; i < inv.field_7547.size(); i++) {
            if (!inv.method_5438(i).method_7960()) {
                candidates.add(i);
            }
        }
        if (candidates.isEmpty()) {
            return false;
        }
        // Each non-empty slot is equally likely, whatever its stack size.
        int slot = candidates.get(ctx.random().method_43048(candidates.size()));
        class_1799 picked = inv.method_5438(slot);
        // The slot is overwritten before dropping, so the stack is never in the inventory and on
        // the ground at the same time.
        inv.method_5447(slot, class_1799.field_8037);
        dropUnrecoverable(ctx, player, picked);
        ModeFeedback.punish(player, class_2561.method_43469(translationKey("lost"), picked.method_7964())
                .method_27692(class_124.field_1061));
        return true;
    }

    /**
     * Drops {@code stack} on the ground, marks the entity so the stack cannot be
     * recovered, and schedules it to be discarded by {@link #onServerTick}.
     */
    private void dropUnrecoverable(ModeContext ctx, class_3222 player, class_1799 stack) {
        class_1542 drop = player.method_7328(stack, false);
        // With no entity spawned, the stack is simply gone and nothing is scheduled.
        if (drop == null) {
            return;
        }
        drop.method_6989();
        // Stores an absolute tick: dropped at tick 1000, it is discarded on the first tick at or
        // after 1060.
        doomed.add(new Doomed(drop, ctx.server().method_3780() + VANISH_TICKS));
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        if (doomed.isEmpty()) {
            return;
        }
        int now = ctx.server().method_3780();
        Iterator<Doomed> it = doomed.iterator();
        while (it.hasNext()) {
            Doomed d = it.next();
            // Entities removed by other means are forgotten without a second discard.
            if (d.entity.method_31481()) {
                it.remove(); // already gone on its own
            } else if (now >= d.expireAt) {
                d.entity.method_31472();
                it.remove();
            }
        }
    }

    @Override
    public void onEnable(ModeContext ctx) {
        // Only the grace map is reset here; pending drops are handled by onDisable.
        lastLoss.clear();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Kill any item still on the ground so nothing lingers after the mode ends.
        for (Doomed d : doomed) {
            if (!d.entity.method_31481()) {
                d.entity.method_31472();
            }
        }
        doomed.clear();
        lastLoss.clear();
    }

    /** Pairs a doomed item entity with the server tick at which it vanishes. */
    private record Doomed(class_1542 entity, int expireAt) { }
}
