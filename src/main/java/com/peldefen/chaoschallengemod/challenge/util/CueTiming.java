package com.peldefen.chaoschallengemod.challenge.util;

/**
 * The timings of the cue animation, shared by the animation and the phase that waits on it.
 */
public final class CueTiming {
    public static final long ENTER_MILLIS = 250;
    public static final long SPIN_MILLIS = 4200;
    public static final long HOLD_MILLIS = 1900;
    public static final long TOTEM_MILLIS = 2_000;
    public static final long REVEAL_MILLIS = 2_000;
    public static final long EXIT_MILLIS = 400;

    /**
     * 50 ms per tick, which is 20 ticks per second.
     */
    private static final long MILLIS_PER_TICK = 50;

    private CueTiming() {
    }

    /** The animation length in ticks; ceil, so it is never cut short. */
    public static int animationTicks() {
        // 250 + 4200 + 2000 = 6450 ms, rounded up to 129 ticks.
        long total = ENTER_MILLIS + SPIN_MILLIS + REVEAL_MILLIS;
        return (int) ((total + MILLIS_PER_TICK - 1) / MILLIS_PER_TICK);
    }

    /** Ticks until the spin has finished. */
    public static int spinTicks() {
        // 250 + 4200 = 4450 ms, rounded up to 89 ticks.
        return (int) ((ENTER_MILLIS + SPIN_MILLIS + MILLIS_PER_TICK - 1) / MILLIS_PER_TICK);
    }
}
