package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

/**
 * Mundo a cámara lenta / super rápido: cambia la tasa de ticks del servidor cada cierto
 * intervalo, y cada cambio también aplica un efecto de lentitud o velocidad acorde.
 */
public final class RandomTimeRateMode extends AbstractChallengeMode {

    /**
     * Normal ticks per second; the baseline for the effect ratio and the rate restored on disable.
     */
    private static final float VANILLA_TICK_RATE = 20.0F;
    private static final int DEFAULT_INTERVAL_SECONDS = 15;
    private static final int DEFAULT_MIN_RATE = 5;
    private static final int DEFAULT_MAX_RATE = 45;
    private static final int RATE_FLOOR = 1;
    /**
     * Bounds for the min_rate and max_rate settings.
     */
    private static final int RATE_CEILING = 200;
    /** Topes de amplificador para los efectos. */
    private static final int MAX_SPEED_AMPLIFIER = 5;
    private static final int MAX_SLOW_AMPLIFIER = 3;

    private int intervalSeconds = DEFAULT_INTERVAL_SECONDS;
    private int minRate = DEFAULT_MIN_RATE;
    private int maxRate = DEFAULT_MAX_RATE;

    /**
     * Wall-clock milliseconds rather than ticks, because the tick rate itself changes; the
     * interval stays in real seconds.
     */
    private long nextChangeAt;
    private float currentRate = VANILLA_TICK_RATE;

    public RandomTimeRateMode() { super("random_time_rate", ModeCategory.ENVIRONMENT); }

    @Override public class_1799 icon() { return new class_1799(class_1802.field_8557); }
    @Override public StatusColor statusColor() { return StatusColor.BLUE; }

    @Override public List<ModeSetting> settings() {
        return List.of(
            ModeSetting.seconds("interval", 3, 300, 1, () -> intervalSeconds, v -> intervalSeconds = v),
            ModeSetting.amount("min_rate", RATE_FLOOR, RATE_CEILING, 1, () -> minRate, v -> minRate = v),
            ModeSetting.amount("max_rate", RATE_FLOOR, RATE_CEILING, 5, () -> maxRate, v -> maxRate = v)
        );
    }

    /** {@inheritDoc} */
    @Override public void onEnable(ModeContext ctx) {
        currentRate = VANILLA_TICK_RATE;
        // Starts at normal speed, so the first change comes after one full interval.
        ctx.server().method_54833().method_54671(currentRate);
        nextChangeAt = System.currentTimeMillis() + intervalMillis();
    }

    /** {@inheritDoc} */
    @Override public void onDisable(ModeContext ctx) {
        ctx.server().method_54833().method_54671(VANILLA_TICK_RATE);
        // Effects are removed from every player, participating or not.
        for (class_3222 p : ctx.players()) clearEffects(p);
    }

    /** {@inheritDoc} */
    @Override public void onServerTick(ModeContext ctx) {
        long now = System.currentTimeMillis();
        if (now >= nextChangeAt) {
            // Scheduled from now, not from the old deadline, so a late tick cannot trigger
            // back-to-back changes.
            nextChangeAt = now + intervalMillis();
            applyNewRate(ctx);
        }
    }

    /** {@inheritDoc} */
    @Override public class_2561 status(ModeContext ctx) {
        int set = Math.round(currentRate);
        int real = achievedRate(ctx);
        // El servidor no siempre logra la tasa pedida: si lo alcanzado queda muy por debajo
        // de lo pedido, mostrar ambas cifras.
        if (real < set * 0.9f) {
            return class_2561.method_43469(translationKey("bossbar.capped"), set, real);
        }
        return class_2561.method_43469(translationKey("bossbar"), set);
    }

    /** La tasa que el servidor está logrando de verdad, inferida de la duración promedio del
     * tick y limitada a lo pedido. */
    private int achievedRate(ModeContext ctx) {
        // The 0.05 ms floor caps the inferred rate at 20000 and avoids dividing by zero. Example:
        // 50 ms per tick gives 20.
        float ms = Math.max(0.05f, ctx.server().method_54832());
        int inferred = Math.round(1000f / ms);
        return Math.min(Math.round(currentRate), inferred);
    }

    /** {@inheritDoc} */
    @Override public float statusProgress(ModeContext ctx) {
        // Runs from 1 down to 0 over the interval; clamped because a tick can land after the
        // deadline.
        return Math.max(0f, (float) (nextChangeAt - System.currentTimeMillis()) / intervalMillis());
    }

    /**
     * Computed as long.
     */
    private long intervalMillis() { return intervalSeconds * 1000L; }

    /**
     * Game ticks at the current rate, covering the interval plus 3 s of real time. Example: 15 s
     * at rate 40 gives 720 ticks. It must be read after currentRate is updated.
     */
    private int effectTicks() { return Math.round((intervalSeconds + 3) * currentRate); }

    private void applyNewRate(ModeContext ctx) {
        // Order the pair defensively in case min > max.
        float lo = Math.min(minRate, maxRate);
        float hi = Math.max(minRate, maxRate);
        // A uniform pick between lo and hi; equal bounds always give that exact rate.
        currentRate = lo + (hi - lo) * ctx.random().method_43057();
        ctx.server().method_54833().method_54671(currentRate);

        // A rate of exactly 20 counts as slow here for the message, but applyEffects gives no
        // effect at ratio 1.
        boolean fast = currentRate > VANILLA_TICK_RATE;
        for (class_3222 p : ctx.players()) {
            // Non-participants lose any effects from earlier changes.
            if (!ctx.isParticipating(p)) { clearEffects(p); continue; }
            applyEffects(p);
            ModeFeedback.actionBar(p,
                class_2561.method_43469(translationKey("rate"), Math.round(currentRate))
                    .method_27692(fast ? class_124.field_1061 : class_124.field_1075),
                fast ? class_3417.field_14725.comp_349() : class_3417.field_18310.comp_349(),
                0.7f, fast ? 1.8f : 0.5f);
        }
    }

    private void applyEffects(class_3222 p) {
        // Cleared first, so a stronger amplifier from a previous rate doesn't linger.
        clearEffects(p);
        float ratio = currentRate / VANILLA_TICK_RATE;
        if (ratio > 1.0f) {
            // Mas rapido que lo normal -> regalar velocidad, escalando con que tan rapido.
            int amp = Math.min(MAX_SPEED_AMPLIFIER, Math.round((ratio - 1.0f) * 1.5f));
            p.method_6092(new class_1293(class_1294.field_5904, effectTicks(), amp, false, false, true));
        } else if (ratio < 1.0f) {
            // Mas lento que lo normal -> castigar con lentitud, mas fuerte mientras mas lento.
            // El clamp por abajo evita dividir por un ratio casi cero.
            int amp = Math.min(MAX_SLOW_AMPLIFIER, Math.round(1.0f / Math.max(0.05f, ratio) - 1.0f));
            p.method_6092(new class_1293(class_1294.field_5909, effectTicks(), amp, false, false, true));
        }
    }

    private static void clearEffects(class_3222 p) {
        // Removes these effects whatever their source, not only the ones this mode applied.
        p.method_6016(class_1294.field_5904);
        p.method_6016(class_1294.field_5909);
    }
}
