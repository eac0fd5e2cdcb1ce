/*
 * Each interval every participant loses one more input, picked at random from CANDIDATES among
 * those not already locked for them. Per player, blockedKeys holds a queue of the newest locks
 * capped at window, and the whole queue is passed to KeyLocks under this mode's id each time.
 * Non-participants are given an empty list every interval, a joining player is given one too, and
 * enabling or disabling releases all of this mode's locks.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.util.KeyLocks;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

import org.jetbrains.annotations.Nullable;

/**
 * Lose Controls: each interval every participant loses another input, applied
 * as a key lock; only the most recent few locks stay in place.
 */
public final class LoseControlsMode extends AbstractTimedMode {

    private static final int DEFAULT_INTERVAL_SECONDS = 30;
    private static final int DEFAULT_WINDOW = 3;
    /**
     * Kept below the eleven candidates, so a queue of at most 8 locks always leaves at least three
     * inputs free.
     */
    private static final int MAX_WINDOW = 8;

    /** Inputs that may be locked. */
    private static final List<String> CANDIDATES = List.of(
            "key.jump", "key.inventory", "key.attack", "key.use",
            "key.sneak", "key.sprint", "key.drop",
            "key.forward", "key.back", "key.left", "key.right");

    private int window = DEFAULT_WINDOW;
    /** The most recent locks per player, oldest first. */
    private final Map<UUID, Deque<String>> blockedKeys = new HashMap<>();
    /** Running total of lost inputs per player. */
    private final Map<UUID, Integer> totalLost = new HashMap<>();

    public LoseControlsMode() {
        super("lose_controls", ModeCategory.ENVIRONMENT, DEFAULT_INTERVAL_SECONDS);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8719); }
    @Override public StatusColor statusColor() { return StatusColor.RED; }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        blockedKeys.clear();
        totalLost.clear();
        // Release any locks this mode may still hold.
        KeyLocks.releaseAll(ctx, id());
    }

    @Override
    public void onDisable(ModeContext ctx) {
        super.onDisable(ctx);
        blockedKeys.clear();
        totalLost.clear();
        KeyLocks.releaseAll(ctx, id());
    }

    @Override
    public void onPlayerJoin(ModeContext ctx, class_3222 player) {
        // A joining player starts without locks from this mode.
        KeyLocks.set(player, id(), List.of());
    }

    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        super.onPlayerQuit(ctx, player);
        // Forgetting the queue and total means a player who comes back starts with no locks from
        // earlier.
        blockedKeys.remove(player.method_5667());
        totalLost.remove(player.method_5667());
    }

    @Override
    public List<ModeSetting> settings() {
        List<ModeSetting> all = new ArrayList<>(super.settings());
        // Adds the window size, 1 to 8, to the base settings; copying makes the returned list
        // unmodifiable.
        all.add(ModeSetting.amount("window", 1, MAX_WINDOW, 1, () -> window, v -> window = v));
        return List.copyOf(all);
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        for (class_3222 player : ctx.players()) {
            if (!ctx.isParticipating(player)) {
                // Their locks from this mode are cleared, but their queue is kept and picks up
                // again if they participate later.
                KeyLocks.set(player, id(), List.of());
                continue;
            }
            Deque<String> blocked = blockedFor(player);
            String added = pickUnblocked(ctx, blocked);
            // Only null when every candidate is blocked, which the window cap of 8 prevents.
            if (added == null) continue;

            // Example with window 3: [jump, use, sneak] plus drop makes four entries and the
            // oldest, jump, is removed, leaving [use, sneak, drop]; if the window was just lowered
            // from 5 to 2, the loop removes four at once.
            blocked.addLast(added);
            while (blocked.size() > window) blocked.pollFirst();
            // A copy is handed over so later changes to the queue do not alter the list KeyLocks
            // holds.
            KeyLocks.set(player, id(), List.copyOf(blocked));
            totalLost.merge(player.method_5667(), 1, Integer::sum);

            ModeFeedback.actionBar(player,
                    class_2561.method_43469(translationKey("lost"), class_2561.method_43471(added))
                            .method_27692(class_124.field_1061),
                    class_3417.field_15075, 0.9f, 0.7f);
        }
    }

    private static @Nullable String pickUnblocked(ModeContext ctx, Collection<String> blocked) {
        List<String> options = new ArrayList<>(CANDIDATES);
        // Subtracting from a fresh copy leaves CANDIDATES untouched, and matching is by string
        // equality.
        options.removeAll(blocked);
        if (options.isEmpty()) return null;
        return options.get(ctx.random().method_43048(options.size()));
    }

    public static int candidateCount() { return CANDIDATES.size(); }

    private Deque<String> blockedFor(class_3222 player) {
        return blockedKeys.computeIfAbsent(player.method_5667(), id -> new ArrayDeque<>());
    }

    public List<String> blockedOf(class_3222 player) {
        // Unknown players get an empty list, and the copy cannot be used to change the stored
        // queue.
        return List.copyOf(blockedKeys.getOrDefault(player.method_5667(), new ArrayDeque<>()));
    }
}
