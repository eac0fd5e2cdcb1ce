package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * <b>Shared — Everything.</b>
 * <p>
 * Inventories are synced: when a player's inventory differs from the last
 * snapshot, everyone else gets a copy of it. Health and hunger are shared —
 * the lowest value wins. Jumping is synchronized — when a player leaves the
 * ground moving upward, everybody else on the ground jumps too.</p>
 */
public final class SharedEverythingMode extends AbstractChallengeMode {

    /**
     * An empty snapshot means none has been taken yet. findChanged reports nothing until the first
     * one is seeded.
     */
    private List<class_1799> snapshot = List.of();
    private final Map<UUID, Boolean> wasOnGround = new HashMap<>();

    // Vitals and inventory are synced once every SYNC_EVERY ticks.
    private static final int SYNC_EVERY = 5;
    /**
     * Only advanced while two or more participants are present.
     */
    private int tick;

    public SharedEverythingMode() {
        super("shared_everything", ModeCategory.MULTIPLAYER, true);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8288);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        snapshot = List.of();
        wasOnGround.clear();
        tick = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        snapshot = List.of();
        wasOnGround.clear();
    }

    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        wasOnGround.remove(player.method_5667());
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        var players = ctx.participants();
        // With fewer than two participants there is nothing to share, and tick does not advance.
        if (players.size() < 2) {
            return;
        }

        syncJump(players); // must react the very tick the player leaves the ground

        tick++;
        if (tick % SYNC_EVERY != 0) {
            return;
        }

        shareVitals(players);
        syncInventory(players);
    }

    /**
     * Lowest health and lowest hunger win; only values that differ are
     * written back.
     */
    public static void shareVitals(List<class_3222> players) {
        // Health 20, 14 and 18 all become 14. Healing by one player is undone at the next sync
        // unless everyone heals.
        float lowestHealth = Float.MAX_VALUE;
        int lowestFood = Integer.MAX_VALUE;
        for (class_3222 player : players) {
            lowestHealth = Math.min(lowestHealth, player.method_6032());
            lowestFood = Math.min(lowestFood, player.method_7344().method_7586());
        }
        for (class_3222 player : players) {
            if (player.method_6032() != lowestHealth) {
                player.method_6033(lowestHealth);
            }
            if (player.method_7344().method_7586() != lowestFood) {
                player.method_7344().method_7580(lowestFood);
            }
        }
    }

    @Override
    public class_2561 status(ModeContext ctx, class_3222 viewer) {
        class_3222 nearest = nearestTo(ctx, viewer);
        if (nearest == null) {
            return null;
        }
        int blocks = (int) Math.sqrt(viewer.method_5858(nearest));
        return class_2561.method_43469(translationKey("nearest"), nearest.method_5476(), blocks);
    }

    @Override
    public float statusProgress(ModeContext ctx, class_3222 viewer) {
        class_3222 nearest = nearestTo(ctx, viewer);
        if (nearest == null) {
            return 0;
        }
        double blocks = Math.sqrt(viewer.method_5858(nearest));
        // Full bar = touching, empty = 64+ blocks away.
        return (float) Math.max(0.0, 1.0 - blocks / FAR_BLOCKS);
    }

    private static final double FAR_BLOCKS = 64.0;

    @Nullable
    private static class_3222 nearestTo(ModeContext ctx, class_3222 viewer) {
        class_3222 best = null;
        double bestSqr = Double.MAX_VALUE;
        for (class_3222 other : ctx.participants()) {
            // Only players in the same world count. null means nobody else shares the viewer's
            // world.
            if (other == viewer || other.method_51469() != viewer.method_51469()) {
                continue;
            }
            double sqr = viewer.method_5858(other);
            if (sqr < bestSqr) {
                bestSqr = sqr;
                best = other;
            }
        }
        return best;
    }

    // === Inventory ===================================================

    /**
     * The first player whose inventory differs from the snapshot becomes the
     * source, taking in what the others changed too; the snapshot is retaken
     * from them and everybody else gets a copy.
     */
    private void syncInventory(List<class_3222> players) {
        class_3222 source = findChanged(players);

        if (source == null) {
            if (snapshot.isEmpty()) {
                // On the first sync everyone receives the first participant's inventory.
                snapshot = copyOf(players.get(0).method_31548());
                players.subList(1, players.size()).forEach(player -> applyTo(player, snapshot));
            }
            return;
        }

        // What the others changed in the same window joins the source's inventory: slots the
        // source left alone take their stack, and a new stack put where the source also put one is added.
        for (class_3222 other : players) {
            // The source is skipped through the loop condition; only slots covered by the snapshot
            // are compared.
            for (int slot = 0; other != source && slot < snapshot.size(); slot++) {
                class_1799 stack = other.method_31548().method_5438(slot);
                if (class_1799.method_7973(stack, snapshot.get(slot))) {
                    continue;
                }
                // Source kept this slot, so the other player's change is taken.
                if (class_1799.method_7973(source.method_31548().method_5438(slot), snapshot.get(slot))) {
                    source.method_31548().method_5447(slot, stack.method_7972());
                } else if (snapshot.get(slot).method_7960()) {
                    source.method_31548().method_7394(stack.method_7972());
                }
            }
        }
        // Retaken after the merge, so the copy sent out includes the other players' changes.
        snapshot = copyOf(source.method_31548());

        for (class_3222 player : players) {
            if (player == source) {
                continue;
            }
            applyTo(player, snapshot);
        }
    }

    @Nullable
    private class_3222 findChanged(List<class_3222> players) {
        if (snapshot.isEmpty()) {
            return null;
        }
        // Participant order decides the source when several changed; only the first changed player
        // is returned.
        for (class_3222 player : players) {
            class_1661 inventory = player.method_31548();
            for (int slot = 0; slot < snapshot.size(); slot++) {
                if (!class_1799.method_7973(inventory.method_5438(slot), snapshot.get(slot))) {
                    return player;
                }
            }
        }
        return null;
    }

    private static List<class_1799> copyOf(class_1661 inventory) {
        List<class_1799> copy = new ArrayList<>(inventory.method_5439());
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            // Stacks are copied so later changes to live inventories don't alter the snapshot.
            copy.add(inventory.method_5438(slot).method_7972());
        }
        return copy;
    }

    private static void applyTo(class_3222 player, List<class_1799> contents) {
        class_1661 inventory = player.method_31548();
        // Bounded by both sizes in case the list and the inventory differ in length.
        for (int slot = 0; slot < contents.size() && slot < inventory.method_5439(); slot++) {
            inventory.method_5447(slot, contents.get(slot).method_7972());
        }
        inventory.method_5431();
        // Marks the inventory changed and pushes the open screen's contents so the client shows
        // the new stacks.
        player.field_7512.method_7623();
    }

    /**
     * Whoever leaves the ground by rising (a jump) makes everyone else who
     * is on the ground jump too.
     */
    private void syncJump(List<class_3222> players) {
        class_3222 jumper = null;

        for (class_3222 player : players) {
            boolean onGround = player.method_24828();
            // Defaults to true, so a player first seen already airborne and rising counts as a
            // jumper.
            boolean before = wasOnGround.getOrDefault(player.method_5667(), true);
            wasOnGround.put(player.method_5667(), onGround);

            // Rising velocity separates a jump from walking off a ledge. If several jump in one
            // tick, the last in the list wins.
            if (before && !onGround && player.method_18798().field_1351 > 0.0) {
                jumper = player;
            }
        }

        if (jumper == null) {
            return;
        }

        for (class_3222 player : players) {
            // Players already in the air are left alone.
            if (player == jumper || !player.method_24828()) {
                continue;
            }
            player.method_6043();
            // Flags the velocity change so it is sent to the client.
            player.field_6037 = true;
        }
    }
}
