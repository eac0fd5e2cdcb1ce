/*
 * Each positive hit on a participant, outside void damage and above the world's bottom, marks
 * their chunk for erasure warningSeconds later on the mode's own tick counter. onServerTick
 * advances that counter and walks the doomed list. Chunks that have come due go to the
 * ChunkEraser. For the rest, participants inside the chunk get a per-tick warning, and every 20
 * ticks those within 12 chunks get a wall payload. The eraser is ticked only while it has pending
 * work.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ChunkEraser;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.network.ModNetworking;
import com.peldefen.chaoschallengemod.network.payload.DoomedChunkS2CPayload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_8111;

/**
 * Damage: the wound is the whole chunk you're standing on.
 *
 * <p>After a warning countdown the chunk is handed to the eraser. Participants
 * near the doomed chunk are sent its countdown wall.</p>
 */
public final class DamageDeletesChunkMode extends AbstractChallengeMode {

    /**
     * Countdown length in seconds, adjustable from 1 to 30 in steps of 1 and turned into ticks at
     * 20 per tick-second.
     */
    private static final int DEFAULT_WARNING_SECONDS = 6;
    private static final int MIN_WARNING_SECONDS = 1;
    private static final int MAX_WARNING_SECONDS = 30;
    /** Chunk radius within which participants are sent the countdown wall. */
    private static final int VIEW_CHUNKS = 12;
    /**
     * Wall payloads go out only on ticks divisible by this, once a second, which matches how often
     * secondsLeft changes.
     */
    private static final int SYNC_EVERY = 20;

    private final ChunkEraser eraser = new ChunkEraser();
    private final List<Doomed> doomed = new ArrayList<>();
    private int warningSeconds = DEFAULT_WARNING_SECONDS;
    /**
     * Counts server ticks since onEnable; dueAt values are measured against it, and onDisable
     * leaves it as is.
     */
    private int tick;

    public DamageDeletesChunkMode() {
        super("damage_deletes_chunk", ModeCategory.DAMAGE);
    }

    /**
     * One pending chunk: its dimension key, chunk position and the tick value at which it is
     * handed to the eraser.
     */
    private record Doomed(class_5321<class_1937> dimension, class_1923 chunk, int dueAt) {
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8626);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.RED;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_15152.comp_349());
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(ModeSetting.seconds("warning",
                MIN_WARNING_SECONDS, MAX_WARNING_SECONDS, 1,
                () -> warningSeconds, v -> warningSeconds = v));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("chunks"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        eraser.clear();
        doomed.clear();
        tick = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        eraser.clear();
        doomed.clear();
        // Sends the empty payload to every player so no wall stays drawn after the mode stops.
        clearWall(ctx);
    }

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float amount) {
        if (amount <= 0 || !ctx.isParticipating(player)) return true;
        // Damage from the void, or while below the world, dooms nothing.
        if (source.method_49708(class_8111.field_42347)) return true;
        if (player.method_23318() < player.method_37908().method_31607()) return true;

        class_3218 level = player.method_51469();
        class_1923 chunk = player.method_31476();
        // A chunk already counting down in the same dimension is not doomed again, so repeated
        // hits neither reset its timer nor add to the chunks stat.
        for (Doomed d : doomed) {
            if (d.dimension() == level.method_27983() && d.chunk().equals(chunk)) return true;
        }

        // With tick at 100 and the default 6 seconds, dueAt is 100 + 120 = 220.
        doomed.add(new Doomed(level.method_27983(), chunk, tick + warningSeconds * 20));
        count(ctx, player, "chunks", 1L);
        ModeFeedback.alert(player,
                class_2561.method_43469(translationKey("doomed"), new Object[]{warningSeconds})
                        .method_27692(class_124.field_1061));
        level.method_8396(null, player.method_24515(), class_3417.field_14792,
                player.method_5634(), 0.7F, 1.4F);
        return true;
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        // Incremented before countdown, so a chunk due at 220 is erased on the call where tick
        // first reaches 220.
        tick++;
        countdown(ctx);
        if (!eraser.isEmpty()) eraser.tick(ctx.server());
    }

    private void countdown(ModeContext ctx) {
        if (doomed.isEmpty()) return;
        Iterator<Doomed> it = doomed.iterator();
        while (it.hasNext()) {
            Doomed d = it.next();
            class_3218 level = ctx.server().method_3847(d.dimension());
            // If method_3847 gives no level for the stored key, the entry is dropped without
            // erasing anything.
            if (level == null) {
                it.remove();
                continue;
            }
            if (d.dueAt() <= tick) {
                eraser.enqueue(level, d.chunk());
                // This clears the wall for all players, including walls of other still-doomed
                // chunks, until their next 20-tick sync sends them again.
                clearWall(ctx);
                level.method_8396(null, d.chunk().method_33943(0),
                        class_3417.field_15152.comp_349(), class_3419.field_15245, 1.0F, 0.5F);
                it.remove();
                continue;
            }
            warn(ctx, level, d);
        }
    }

    private void warn(ModeContext ctx, class_3218 level, Doomed d) {
        // Ceil, so the first tick of a "2" reads as 2 and not 1.
        int secondsLeft = (d.dueAt() - tick + 19) / 20;
        for (class_3222 player : ctx.participants()) {
            if (!player.method_37908().method_27983().equals(d.dimension())) continue;
            // Only participants standing in the doomed chunk get the per-tick message; others in
            // the same dimension get nothing here.
            if (player.method_31476().equals(d.chunk())) {
                ModeFeedback.tick(player,
                        class_2561.method_43469(translationKey("escape"), new Object[]{secondsLeft})
                                .method_27692(class_124.field_1061),
                        secondsLeft, warningSeconds);
            }
            // Nearness is checked per player on each sync, so someone who walks out of range stops
            // receiving payloads for this chunk.
            if (tick % SYNC_EVERY == 0 && near(player, d.chunk())) {
                ModNetworking.sendDoomedChunk(player, new DoomedChunkS2CPayload(
                        true, d.chunk().field_9181, d.chunk().field_9180, secondsLeft, warningSeconds));
            }
        }
    }

    private static boolean near(class_3222 player, class_1923 chunk) {
        class_1923 mine = player.method_31476();
        // Square test on chunk coordinates: up to 12 away on each axis counts, giving a 25 by 25
        // chunk area centred on the player.
        return Math.abs(mine.field_9181 - chunk.field_9181) <= VIEW_CHUNKS && Math.abs(mine.field_9180 - chunk.field_9180) <= VIEW_CHUNKS;
    }

    private static void clearWall(ModeContext ctx) {
        // Clear for every player, not just those near the chunk.
        for (class_3222 player : ctx.players()) {
            ModNetworking.sendDoomedChunk(player, DoomedChunkS2CPayload.none());
        }
    }

    public int doomedCount() {
        return doomed.size();
    }

    public int pendingChunks() {
        return eraser.pending();
    }
}
