package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9296;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * All participants share the first nine hotbar slots. One participant
 * owns the shared set and is the only one allowed to drop items; the
 * ownership rotates between participants on a timer.
 *
 * <p>On every sync tick the first hotbar that differs from the shared
 * set becomes the new shared set, and it is then written to everyone.
 */
public final class RotatingSharedInventoryMode extends AbstractTimedMode {

    private static final int DEFAULT_INTERVAL_SECONDS = 60;
    private static final int HOTBAR_SIZE = 9;

    /** Hotbar sync cadence in ticks (about four times a second). */
    private static final int SYNC_EVERY = 5;

    /** The shared hotbar; empty while the mode is off. */
    private final List<class_1799> pool = new ArrayList<>();

    /** Current holder, or {@code null} when nobody participates. */
    @Nullable
    private UUID owner;

    /**
     * Counts only while the pool is non-empty and drives the sync cadence.
     */
    private int tick;

    public RotatingSharedInventoryMode() {
        super("rotating_shared_inventory", ModeCategory.MULTIPLAYER, DEFAULT_INTERVAL_SECONDS, true);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_16307);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.BLUE;
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        pool.clear();
        owner = null;
        tick = 0;

        // The first participant's hotbar is the starting set and they own it.
        List<class_3222> players = ctx.participants();
        for (int slot = 0; slot < HOTBAR_SIZE; slot++) {
            // Copies mean the pool shares no stack instance with an inventory. With no
            // participants the pool holds nine empty stacks and owner stays null.
            pool.add(players.isEmpty() ? class_1799.field_8037
                    : players.get(0).method_31548().method_5438(slot).method_7972());
        }
        owner = players.isEmpty() ? null : players.get(0).method_5667();

        for (class_3222 player : players) {
            writeTo(player);
        }
        announceOwner(ctx);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        super.onDisable(ctx);
        // True when no onEnable ran since the last clear, so nothing is written back.
        if (pool.size() < HOTBAR_SIZE) {
            // No complete shared hotbar to write back.
            pool.clear();
            return;
        }
        // Leave everyone with a copy of the shared hotbar.
        for (class_3222 player : ctx.participants()) {
            class_1661 inventory = player.method_31548();
            for (int slot = 0; slot < HOTBAR_SIZE; slot++) {
                // Each player gets a separate copy.
                inventory.method_5447(slot, pool.get(slot).method_7972());
            }
            // Marks the inventory changed and pushes the new slots to the client.
            inventory.method_5431();
            player.field_7512.method_7623();
        }
        pool.clear();
        owner = null;
    }

    @Override
    protected void onEveryTick(ModeContext ctx) {
        // An empty pool means the mode is not running. Otherwise a sync runs every fifth tick.
        if (pool.isEmpty() || ++tick % SYNC_EVERY != 0) return;
        List<class_3222> players = ctx.participants();
        if (players.isEmpty()) return;

        // The first hotbar that differs from the pool becomes the new shared state.
        class_3222 changed = findChanged(players);
        // Only one changed hotbar is taken per sync. If two players changed slots since the last
        // sync, the later player's change is overwritten by writeTo below.
        if (changed != null) {
            for (int slot = 0; slot < HOTBAR_SIZE; slot++) {
                pool.set(slot, changed.method_31548().method_5438(slot).method_7972());
            }
        }

        // Then everyone gets the shared state.
        for (class_3222 player : players) {
            writeTo(player);
        }
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        List<class_3222> participants = ctx.participants();
        // Ownership rotates only with two or more participants; otherwise the owner is kept.
        if (participants.size() < 2) return;
        int current = -1;
        for (int i = 0; i < participants.size(); i++) {
            if (participants.get(i).method_5667().equals(owner)) {
                current = i;
                break;
            }
        }
        // An owner that is null or not among the participants leaves current at -1, so ownership
        // goes to index 0. With three participants and the owner at index 2, it wraps to 0.
        owner = participants.get((current + 1) % participants.size()).method_5667();
        announceOwner(ctx);
    }

    private void announceOwner(ModeContext ctx) {
        class_3222 holder = ownerPlayer(ctx);
        if (holder == null) return;
        ModeFeedback.banner(ctx,
                class_2561.method_43469(translationKey("owner"), new Object[]{holder.method_5476()})
                        .method_27692(class_124.field_1075),
                class_2561.method_43473(), icon(), statusColor());
    }

    @Nullable
    private class_3222 ownerPlayer(ModeContext ctx) {
        // Null both when there is no owner and when the owner's UUID is not online.
        return owner == null ? null : ctx.server().method_3760().method_14602(owner);
    }

    /** Whether the player currently owns the shared hotbar. */
    public boolean isOwner(class_3222 player) {
        // False for everyone while owner is null.
        return player.method_5667().equals(owner);
    }

    @Override
    public class_1799 statusIcon(ModeContext ctx, class_3222 viewer) {
        class_3222 holder = ownerPlayer(ctx);
        if (holder == null) {
            return class_1799.field_8037;
        }
        // Shows the holder's own head.
        class_1799 head = new class_1799(class_1802.field_8575);
        // The profile component makes the head render as the holder.
        head.method_57379(class_9334.field_49617, new class_9296(holder.method_7334()));
        return head;
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        class_3222 holder = ownerPlayer(ctx);
        class_2561 name = holder == null
                ? class_2561.method_43471(translationKey("nobody"))
                : holder.method_5476();
        return class_2561.method_43469(translationKey("status"), new Object[]{name, secondsLeft});
    }

    @Override
    public boolean onItemDropped(ModeContext ctx, class_3222 player, class_1799 stack) {
        // The owner's drop goes through and changes their hotbar, which the next sync spreads to
        // everyone. Anyone else is punished and the drop is refused.
        if (isOwner(player)) {
            return true;
        }
        ModeFeedback.punish(player,
                class_2561.method_43471(translationKey("not_yours"))
                        .method_27692(class_124.field_1061));
        return false;
    }

    /** First participant whose hotbar no longer matches the pool. */
    @Nullable
    private class_3222 findChanged(List<class_3222> players) {
        for (class_3222 player : players) {
            for (int slot = 0; slot < HOTBAR_SIZE; slot++) {
                if (!class_1799.method_7973(
                        player.method_31548().method_5438(slot), pool.get(slot))) {
                    return player;
                }
            }
        }
        return null;
    }

    private void writeTo(class_3222 player) {
        class_1661 inventory = player.method_31548();
        boolean dirty = false;
        for (int slot = 0; slot < HOTBAR_SIZE; slot++) {
            // Only differing slots are replaced, and the client update is sent only when something
            // changed.
            if (!class_1799.method_7973(
                    inventory.method_5438(slot), pool.get(slot))) {
                inventory.method_5447(slot, pool.get(slot).method_7972());
                dirty = true;
            }
        }
        if (dirty) {
            inventory.method_5431();
            player.field_7512.method_7623();
        }
    }
}
