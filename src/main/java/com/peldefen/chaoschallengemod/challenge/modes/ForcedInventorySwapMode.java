/*
 * Rotates participants' inventories at each interval of a timed mode. During the 3-second warning,
 * every participant gets a countdown message. At the interval, with at least two participants, the
 * list is shuffled using a seed drawn from the context's random, every inventory is copied, and
 * each player receives the copy from the player before them in the shuffled order. A banner then
 * reports how many players took part.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Vaihtaa osallistujien inventaariot joka intervallilla: pelaajat
 * sekoitetaan, ja kukin saa edellisen pelaajan tavarat.
 */
public final class ForcedInventorySwapMode extends AbstractTimedMode {
    /** Varoitusaika sekunteina ennen vaihtoa. */
    private static final int WARNING_SECONDS = 3;
    /**
     * Seconds between swaps, passed to the timed base class.
     */
    private static final int DEFAULT_INTERVAL_SECONDS = 60;

    public ForcedInventorySwapMode() {
        super("forced_inventory_swap", ModeCategory.MULTIPLAYER, DEFAULT_INTERVAL_SECONDS, true);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8466);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.PURPLE;
    }

    @Override
    protected int warningSeconds() {
        return WARNING_SECONDS;
    }

    @Override
    protected void onWarning(ModeContext ctx, int secondsLeft) {
        // Only participants hear the warning, and only they take part in the swap.
        for (class_3222 player : ctx.participants()) {
            ModeFeedback.tick(player,
                    class_2561.method_43469(translationKey("incoming"), secondsLeft).method_27692(class_124.field_1065),
                    secondsLeft, WARNING_SECONDS);
        }
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        List<class_3222> players = ctx.participants();
        if (players.size() < 2) {
            /* Yksin ei ole kenen kanssa vaihtaa. */
            return;
        }

        /* Sekoitus, jotta kierto ei ole joka kerta sama. */
        Collections.shuffle(players, new Random(ctx.random().method_43055()));

        /* Kaikkien inventaariot kopioidaan ennen kuin mitään korvataan. */
        List<List<class_1799>> snapshots = new ArrayList<>(players.size());
        // All snapshots are taken before any inventory is overwritten; otherwise a player would
        // pass on items that had already been replaced.
        for (class_3222 player : players) {
            snapshots.add(snapshot(player.method_31548()));
        }

        /* Pelaaja i saa pelaajan i - 1 tavarat. */
        for (int i = 0; i < players.size(); i++) {
            class_3222 receiver = players.get(i);
            // Adding the size keeps the index non-negative: with 3 players, i=0 takes snapshot 2,
            // i=1 takes 0 and i=2 takes 1.
            List<class_1799> incoming = snapshots.get((i + snapshots.size() - 1) % snapshots.size());

            // Each stack is copied again on the way in, so the snapshot list is never placed into
            // an inventory directly.
            restore(receiver.method_31548(), incoming);
            // Marks the inventory changed and sends the open screen's contents to the client, so
            // it shows the new items.
            receiver.method_31548().method_5431();
            receiver.field_7512.method_7623();
        }

        // The banner shows the number of players who took part in the swap.
        ModeFeedback.banner(ctx,
                class_2561.method_43469(translationKey("swapped"), players.size()).method_27692(class_124.field_1076),
                class_2561.method_43473(), icon(), statusColor());
    }

    private static List<class_1799> snapshot(class_1661 inventory) {
        // Copies every slot, empty ones included, so the snapshot matches the inventory slot for
        // slot.
        List<class_1799> copy = new ArrayList<>(inventory.method_5439());
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            copy.add(inventory.method_5438(slot).method_7972());
        }
        return copy;
    }

    private static void restore(class_1661 inventory, List<class_1799> contents) {
        // Stops at the shorter of the two sizes; any slots beyond the snapshot keep what they
        // already hold.
        for (int slot = 0; slot < inventory.method_5439() && slot < contents.size(); slot++) {
            inventory.method_5447(slot, contents.get(slot).method_7972());
        }
    }
}
