package com.peldefen.chaoschallengemod.challenge.util;

import java.util.List;

import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * A ring marked in the world with particles.
 *
 * <p>For each player only the arc of the ring facing them is drawn, as
 * vertical particle columns at their height.</p>
 */
public final class RingMarker {

    /** Points along the visible arc. */
    private static final int ARC_POINTS = 28;

    /** Degrees of arc either side of the direction towards the player. */
    private static final double ARC_SPREAD = 75.0D;

    /** Particles per point, so the arc reads as a line rather than a scatter. */
    private static final int COLUMN_PARTICLES = 5;

    /** Vertical reach of each point's column, in blocks. */
    private static final double COLUMN_SPREAD = 1.4D;

    private RingMarker() {}

    /**
     * Draw the ring centred on {@code (cx, cz)} for every player, oriented
     * toward each of them: only the arc nearest the player is drawn.
     */
    public static void draw(List<class_3222> players, double cx, double cz, double radius) {
        // Each player gets their own arc, drawn from their own position.
        for (class_3222 player : players) {
            class_3218 level = player.method_51469();
            // The direction from the centre towards the player, projected
            // flat. The arc spans 75° either side of it.
            double facing = Math.atan2(player.method_23321() - cz, player.method_23317() - cx);
            for (int i = 0; i < ARC_POINTS; i++) {
                // ARC_POINTS must stay above 1 because ARC_POINTS - 1 is the divisor. With 28
                // points, i=0 is -75°, i=27 is +75°, and the step is 150/27 ≈ 5.56°.
                double offset = Math.toRadians(-ARC_SPREAD + (ARC_SPREAD * 2.0D) * i / (ARC_POINTS - 1));
                double angle = facing + offset;
                double x = cx + Math.cos(angle) * radius;
                double z = cz + Math.sin(angle) * radius;
                // One send per point; the spread describes a vertical column.
                level.method_14166(player, class_2398.field_23190, false, x, player.method_23318() + COLUMN_SPREAD, z,
                        COLUMN_PARTICLES, 0.0D, COLUMN_SPREAD, 0.0D, 0.0D);
                // Every fourth point gets a second, higher accent.
                if (i % 4 == 0) {
                    // Accents fall on points 0, 4, …, 24: seven per arc.
                    level.method_14166(player, class_2398.field_29644, false, x, player.method_23318() + 2.2D, z,
                            2, 0.05D, 0.6D, 0.05D, 0.0D);
                }
            }
        }
    }
}
