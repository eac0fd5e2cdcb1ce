/*
 * Each interval, every participant gets a copy of the entity they are looking at. looking() casts
 * a ray from the player's eye out to REACH to find the target, and duplicate() builds a new entity
 * of the same type, copies the target's saved data into it, moves it aside and adds it to the
 * world. Copies that were added are kept in copies, which the boss bar counts and onDisable
 * removes.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1675;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3966;
import net.minecraft.class_6880;

/**
 * Look: every interval, for each participant, the entity they are looking at
 * is duplicated right next to it.
 */
public final class LookDuplicatesMode extends AbstractTimedMode {

    private static final int DEFAULT_INTERVAL_SECONDS = 3;
    private static final double REACH = 8.0;
    /**
     * Added to both x and z, so a target at x=10, z=-4 gets its copy at x=10.6, z=-3.4, at the
     * same height.
     */
    private static final double OFFSET = 0.6;

    /** The copies, remembered so they can be cleared again. */
    private final List<class_1297> copies = new ArrayList<>();

    public LookDuplicatesMode() {
        super("look_duplicates", ModeCategory.ENVIRONMENT, DEFAULT_INTERVAL_SECONDS);
    }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_27070); }
    @Override public StatusColor statusColor() { return StatusColor.PURPLE; }
    @Override public class_6880<class_3414> signatureSound() { return class_6880.method_40223(class_3417.field_26941); }

    @Override
    public List<ModeSetting> settings() {
        // Only the interval can be configured, bounded between 1 and 60 seconds.
        return List.of(
                ModeSetting.seconds("interval", 1, 60, 1, this::intervalSeconds, this::setIntervalSeconds));
    }

    @Override public List<MatchStat> trackedStats() { return List.of(MatchStat.neutral("copies")); }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        // copyCount() prunes dead copies first, so the bar shows copies still alive rather than
        // every copy ever made.
        return class_2561.method_43469(translationKey("bossbar"), copyCount(), secondsLeft);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        copies.clear();
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Remove every copy that is still alive, then forget them all.
        for (class_1297 copy : copies) if (copy.method_5805()) copy.method_31472();
        copies.clear();
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            // The stat and the sound happen only when a copy really entered the world; a player
            // looking at nothing is skipped silently.
            if (duplicate(player)) {
                count(ctx, player, "copies", 1);
                player.method_51469().method_8396(null, player.method_24515(),
                        class_3417.field_26941,
                        player.method_5634(), 0.5f, 1.6f);
            }
        }
    }

    /** Duplicate whatever the player is looking at, or return {@code false}. */
    public boolean duplicate(class_3222 player) {
        class_1297 target = looking(player);
        if (target == null) return false;

        class_3218 level = player.method_51469();
        class_1297 copy = target.method_5864().method_5883(level);
        if (copy == null) return false;

        // Copy the target's saved data onto the new entity, then give it its own id.
        class_2487 nbt = new class_2487();
        target.method_5647(nbt);
        copy.method_5651(nbt);
        // The id and position are set only after the data is read, because the copied data carries
        // the target's own id and position and would overwrite them.
        copy.method_5826(UUID.randomUUID());
        copy.method_5814(target.method_23317() + OFFSET, target.method_23318(), target.method_23321() + OFFSET);

        // A copy the world refuses is not recorded, so copies only holds entities that were added.
        if (!level.method_8649(copy)) return false;
        copies.add(copy);
        return true;
    }

    /** The living, non-player entity the player is looking at within reach, or {@code null}. */
    private static class_1297 looking(class_3222 player) {
        class_243 eye = player.method_33571();
        class_243 reach = player.method_5828(1f).method_1021(REACH);
        // The search box is the player's box stretched along the reach vector and grown by one
        // block, so entities whose hitbox pokes past the line are still found.
        class_238 search = player.method_5829().method_18804(reach).method_1014(1.0);

        // The last argument is REACH squared, 64, the limit on squared distance for a hit.
        class_3966 hit = class_1675.method_18075(player,
                eye, eye.method_1019(reach), search,
                entity -> entity.method_5805() && !entity.method_7325() && !(entity instanceof class_1657),
                REACH * REACH);
        return hit == null ? null : hit.method_17782();
    }

    public int copyCount() {
        // Pruning here keeps dead entities from piling up in the list, since nothing else removes
        // them until onDisable.
        copies.removeIf(entity -> !entity.method_5805());
        return copies.size();
    }
}
