package com.peldefen.chaoschallengemod.challenge;

import java.util.List;

import net.minecraft.class_2561;

/**
 * A mode that does something every {@code interval} seconds.
 *
 * <p>Each server tick: {@link #onEveryTick} always runs; while the clock is held
 * ({@link #holdClock}) nothing else happens; otherwise the countdown falls, with
 * {@link #onWarning} once per whole second over the last {@link #warningSeconds()},
 * and {@link #onInterval} when it reaches zero. The countdown is reset before
 * {@code onInterval} runs, so a {@link #holdClock} or {@link #fireIn} issued there
 * sticks.</p>
 */
public abstract class AbstractTimedMode extends AbstractChallengeMode {

    private static final int TICKS_PER_SECOND = 20;

    private int intervalSeconds;
    /** Ticks until the next {@link #onInterval}. */
    private int ticksRemaining;
    /** Ticks the countdown stays frozen. */
    private int hold;

    protected AbstractTimedMode(String path, ModeCategory category, int intervalSeconds) {
        this(path, category, intervalSeconds, false);
    }

    protected AbstractTimedMode(String path, ModeCategory category, int intervalSeconds, boolean requiresMultiplayer) {
        super(path, category, requiresMultiplayer);
        this.intervalSeconds = Math.max(1, intervalSeconds);
        this.ticksRemaining = intervalTicks();
    }

    // --- Hooks ----------------------------------------------------------------

    /** Runs every {@code interval} seconds. */
    protected abstract void onInterval(ModeContext ctx);

    /** Runs every server tick, the held ones included. */
    protected void onEveryTick(ModeContext ctx) {
    }

    /** How many seconds before each interval {@link #onWarning} is called. 0: no warnings. */
    protected int warningSeconds() {
        return 0;
    }

    /** Called once per whole second over the last {@link #warningSeconds()} of the countdown. */
    protected void onWarning(ModeContext ctx, int secondsLeft) {
    }

    /** The status line, given the seconds left on the clock. */
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        return class_2561.method_43469(translationKey("bossbar"), secondsLeft);
    }

    /** Seconds shown in the status: what is left on the clock, rounded up. */
    protected int statusSeconds(ModeContext ctx) {
        return (ticksRemaining + TICKS_PER_SECOND - 1) / TICKS_PER_SECOND;
    }

    // --- Clock ----------------------------------------------------------------

    /** Freezes the countdown for {@code ticks} ticks, e.g. while a roulette spins. */
    protected void holdClock(int ticks) {
        hold = Math.max(hold, ticks);
    }

    /** The next {@link #onInterval} fires in {@code seconds} seconds; any hold is dropped. */
    protected void fireIn(int seconds) {
        ticksRemaining = Math.max(1, seconds * TICKS_PER_SECOND);
        hold = 0;
    }

    /** Ticks until the next {@link #onInterval}. */
    protected int ticksRemaining() {
        return ticksRemaining;
    }

    protected int intervalTicks() {
        return intervalSeconds * TICKS_PER_SECOND;
    }

    public int intervalSeconds() {
        return intervalSeconds;
    }

    /** Setter of the {@code interval} setting; a running countdown never exceeds the new interval. */
    public void setIntervalSeconds(int seconds) {
        intervalSeconds = Math.max(1, seconds);
        ticksRemaining = Math.min(ticksRemaining, intervalTicks());
    }

    // --- ChallengeMode --------------------------------------------------------

    @Override
    public void onEnable(ModeContext ctx) {
        ticksRemaining = intervalTicks();
        hold = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        ticksRemaining = intervalTicks();
        hold = 0;
    }

    @Override
    public final void onServerTick(ModeContext ctx) {
        onEveryTick(ctx);
        if (hold > 0) {
            hold--;
            return;
        }
        ticksRemaining--;
        if (ticksRemaining > 0) {
            if (ticksRemaining % TICKS_PER_SECOND == 0) {
                int secondsLeft = ticksRemaining / TICKS_PER_SECOND;
                if (secondsLeft <= warningSeconds()) {
                    onWarning(ctx, secondsLeft);
                }
            }
            return;
        }
        ticksRemaining = intervalTicks();
        onInterval(ctx);
    }

    @Override
    public class_2561 status(ModeContext ctx) {
        return statusText(ctx, statusSeconds(ctx));
    }

    /** The fraction of the interval left on the clock. */
    @Override
    public float statusProgress(ModeContext ctx) {
        int total = intervalTicks();
        return total <= 0 ? 0f : Math.min(1f, (float) ticksRemaining / total);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(ModeSetting.seconds("interval", 5, 600, 5, this::intervalSeconds, this::setIntervalSeconds));
    }
}
