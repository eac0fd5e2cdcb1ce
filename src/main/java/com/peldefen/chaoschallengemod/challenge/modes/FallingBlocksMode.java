/*
 * Makes a participant's placed block fall after a configurable delay unless something solid holds
 * it up. Each placement is queued with its due tick; each server tick advances the counter and
 * pops every due entry from the head of the queue. A popped block is turned into a falling block
 * unless it is now air, protected, or resting on a block whose top face is solid. The number
 * turned per tick is added to the "dropped" stat.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.WorldPaint;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.class_1540;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * Jokainen pelaajan asettama block putoaa pienen viiveen jälkeen, jos sen
 * alla ei ole kiinteää pintaa.
 */
public final class FallingBlocksMode extends AbstractChallengeMode {
    private static final int DEFAULT_DELAY_TICKS = 2;
    /**
     * Placements made while the queue holds this many entries are ignored and never fall.
     */
    private static final int MAX_PENDING = 512;

    /**
     * Keeps the world so a block is checked in the dimension where it was placed.
     */
    private record Placed(class_3218 level, class_2338 pos, long dueTick) {
    }

    /**
     * Only the head is examined, so entries leave in the order they were added.
     */
    private final Deque<Placed> pending = new ArrayDeque<>();
    private int delayTicks = DEFAULT_DELAY_TICKS;
    /**
     * Reset to 0 on enable; the due ticks in the queue are measured against it.
     */
    private long tick;

    public FallingBlocksMode() {
        super("falling_blocks", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8858);
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14943);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("delay_ticks", 0, 40, 1, () -> delayTicks, value -> delayTicks = value));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("dropped"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        pending.clear();
        tick = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        pending.clear();
    }

    @Override
    public void onBlockPlaced(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {
        if (!ctx.isParticipating(player) || pending.size() >= MAX_PENDING) {
            return;
        }
        // The position is stored as an immutable copy; at tick 100 with a delay of 2 the entry is
        // due at 102.
        pending.add(new Placed(player.method_51469(), pos.method_10062(), tick + delayTicks));
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        // Incrementing first means an entry queued with delay 0 falls on the next server tick.
        tick++;
        long dropped = 0;
        // Loops until the head is not yet due, so several placements due on the same tick all fall
        // together.
        while (!pending.isEmpty() && pending.peek().dueTick() <= tick) {
            Placed placed = pending.poll();
            if (drop(placed)) {
                dropped++;
            }
        }
        if (dropped > 0) {
            count(ctx, "dropped", dropped);
        }
    }

    /** Pudottaa blockin, ellei se ole ilmaa, suojattu tai kiinteän pinnan päällä. */
    private static boolean drop(Placed placed) {
        class_3218 level = placed.level();
        class_2338 pos = placed.pos();

        class_2680 state = level.method_8320(pos);
        // Air means the block is already gone; protected blocks are left in place.
        if (state.method_26215() || WorldPaint.isProtected(level, pos, state)) {
            return false;
        }

        class_2338 below = pos.method_10074();
        // A position below the world's bottom counts as no support, so blocks on the lowest layer
        // still fall.
        if (below.method_10264() >= level.method_31607()
                && level.method_8320(below).method_26206(level, below, class_2350.field_11036)) {
            return false;
        }

        // Turns the block at this position into a falling block entity carrying its state.
        class_1540.method_40005(level, pos, state);
        return true;
    }

    /** @return kuinka monta blockia odottaa pudotusta */
    public int pendingDrops() {
        return pending.size();
    }
}
