package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.util.ChaosPools;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * Every {@code T} seconds each participant's main inventory is swapped for a fresh set of
 * random items. A countdown shows each player a few of the items about to land in their slots.
 *
 * <p>Items are rolled at warning time and stored per player; the interval tick only commits
 * them to the actual inventory. A player who disconnects during the warning has their roll
 * discarded.
 */
public final class TimedRandomInventoryMode extends AbstractTimedMode {
    private static final int DEFAULT_INTERVAL_SECONDS = 30;
    private static final int WARNING_SECONDS = 3;

    /** How many item names the preview line lists before ending with "…". */
    private static final int PREVIEW_ITEMS = 3;

    /**
     * Each batch is rolled on the first warning second and committed or dropped at the interval.
     * Clearing on enable and disable keeps a batch from an earlier run from ever landing.
     */
    private final Map<UUID, List<class_1799>> upcoming = new HashMap<>();

    public TimedRandomInventoryMode() {
        super("timed_random_inventory", ModeCategory.ENVIRONMENT, DEFAULT_INTERVAL_SECONDS);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8106);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        upcoming.clear();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        upcoming.clear();
    }

    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        upcoming.remove(player.method_5667());
    }

    @Override
    protected int warningSeconds() {
        return WARNING_SECONDS;
    }

    @Override
    protected void onWarning(ModeContext ctx, int secondsLeft) {
        for (class_3222 player : ctx.participants()) {
            // computeIfAbsent rolls once per player per countdown, so every warning second (3, 2,
            // 1) previews the same batch that will be committed.
            List<class_1799> next = upcoming.computeIfAbsent(player.method_5667(), id -> roll(ctx, player));
            ModeFeedback.tick(player, class_2561.method_43469(translationKey("incoming"), secondsLeft, preview(next))
                    .method_27692(class_124.field_1076), secondsLeft, WARNING_SECONDS);
        }
    }

    /**
     * One stack per main-inventory slot, so the list size matches the slot count at roll time.
     */
    private static List<class_1799> roll(ModeContext ctx, class_3222 player) {
        List<class_1799> stacks = new ArrayList<>();
        for (int slot = 0; slot < player.method_31548().field_7547.size(); slot++) {
            stacks.add(ChaosPools.randomStack(ctx.random()));
        }
        return stacks;
    }

    /** "Dirt, Diamond Sword, Cooked Beef…". */
    private static class_2561 preview(List<class_1799> stacks) {
        class_5250 line = class_2561.method_43473();
        int shown = 0;
        for (class_1799 stack : stacks) {
            if (stack.method_7960()) {
                continue;
            }
            if (shown > 0) {
                line.method_10852(class_2561.method_43470(", "));
            }
            line.method_10852(stack.method_7964());
            shown++;
            if (shown >= PREVIEW_ITEMS) {
                break;
            }
        }
        return shown == 0 ? class_2561.method_43470("…") : line.method_10852(class_2561.method_43470("…"));
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        for (class_3222 player : ctx.players()) {
            if (!ctx.isParticipating(player)) {
                continue;
            }
            // remove makes each batch single-use. It is null for a player who saw no warning, such
            // as one who joined after it, and then every slot gets a fresh random stack.
            List<class_1799> next = upcoming.remove(player.method_5667());
            class_1661 inventory = player.method_31548();
            // Slots beyond the rolled list also get a fresh stack, so every slot is overwritten
            // even if the inventory size changed since the roll.
            for (int slot = 0; slot < inventory.field_7547.size(); slot++) {
                inventory.method_5447(slot, next != null && slot < next.size()
                        ? next.get(slot)
                        : ChaosPools.randomStack(ctx.random()));
            }
            inventory.method_5431();
            player.field_7512.method_7623();
            ModeFeedback.neutral(player, class_2561.method_43471(translationKey("shuffled"))
                    .method_27692(class_124.field_1076));
        }
    }

    /** The batch currently earmarked for a player, empty if none is pending. */
    public List<class_1799> upcomingFor(class_3222 player) {
        // Returns an empty immutable list, never null, when nothing is pending.
        return upcoming.getOrDefault(player.method_5667(), List.of());
    }
}
