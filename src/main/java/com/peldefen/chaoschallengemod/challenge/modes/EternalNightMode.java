package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1588;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

/**
 * Eterna Oscuridad. El ciclo de día se detiene y el reloj se fija en la
 * medianoche: es de noche todo el rato.
 *
 * <p>Y como la noche trae lo que sale con ella, cada intervalo endurece a los
 * monstruos que tienes cerca: más vida, más golpe y un poco más de rapidez. El
 * tiempo juega a favor de ellos, no tuyo.
 */
public final class EternalNightMode extends AbstractTimedMode {
    /**
     * One id serves every modifier this mode adds. Re-applying it replaces the earlier bonus
     * instead of stacking, and strip can remove it by id alone.
     */
    private static final class_2960 MODIFIER_ID = ChaosConstants.id("eternal_night");

    private static final int DEFAULT_INTERVAL_SECONDS = 60;

    /** Medianoche exacta. */
    private static final long MIDNIGHT = 18_000L;

    private static final int DEFAULT_BOOST_PERCENT = 20;
    /**
     * This caps totalBoost. At the default 20 percent per round it is reached after 15 intervals
     * (15 × 20 = 300), and from then on the factor stays at 3.0.
     */
    private static final int MAX_TOTAL_BOOST_PERCENT = 300;

    /** Qué parte del bono se lleva la velocidad (una cuarta parte). */
    private static final double SPEED_SHARE = 0.25;

    /** Hasta dónde alcanza la oscuridad a buscar monstruos para endurecerlos. */
    private static final double SEARCH_RADIUS = 48.0;

    /** Tope de monstruos apuntados, para que la oscuridad no trabe el servidor. */
    private static final int TRACKED_CAP = 600;

    /** Monstruos que ya animó, para quitarles el bono al apagar. */
    private final List<class_1588> boosted = new ArrayList<>();

    /** Con qué reloj entramos, para devolvérselo al apagar. */
    private Boolean previousDaylight;

    /**
     * The setting allows 0–100 in steps of 5. At 0, totalBoost stays 0, yet monsters are still
     * tagged with a zero modifier and counted as new.
     */
    private int boostPercent = DEFAULT_BOOST_PERCENT;

    /** Cuántos intervalos llevan animándose, y con ellos cuánto se ha endurecido. */
    private int rounds;

    public EternalNightMode() {
        super("eternal_night", ModeCategory.ENVIRONMENT, DEFAULT_INTERVAL_SECONDS);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8557);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.PURPLE;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_15117);
    }

    @Override
    public List<ModeSetting> settings() {
        List<ModeSetting> all = new ArrayList<>(super.settings());
        all.add(ModeSetting.amount("boost", 0, 100, 5, () -> boostPercent, value -> boostPercent = value));
        return all;
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("boosted"));
    }

    @Override
    protected class_2561 statusText(ModeContext ctx, int secondsLeft) {
        return class_2561.method_43469(translationKey("bossbar"), totalBoost(), secondsLeft);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        boosted.clear();
        rounds = 0;

        class_1928 rules = ctx.overworld().method_8450();
        // The rule's value is saved before it is forced to false. onDisable restores it only when
        // this is non-null, so disabling without a prior enable leaves the rule as it is.
        previousDaylight = rules.method_8355(class_1928.field_19396);
        rules.method_20746(class_1928.field_19396).method_20758(false, ctx.server());

        // This sets the clock once. onEveryTick then pulls it back whenever it leaves the 13
        // 000–23 000 window.
        ctx.overworld().method_29199(MIDNIGHT);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        if (previousDaylight != null) {
            ctx.overworld().method_8450()
                    .method_20746(class_1928.field_19396)
                    .method_20758(previousDaylight, ctx.server());
            previousDaylight = null;
        }

        /* Sin ventaja sucia: al irse la noche, los monstruos vuelven a su ser. */
        for (class_1588 monster : boosted) {
            strip(monster);
        }
        // Clearing the list and resetting rounds makes a later enable start again at 0 percent.
        boosted.clear();
        rounds = 0;
    }

    @Override
    protected void onEveryTick(ModeContext ctx) {
        /* Fuera de la franja nocturna, el reloj vuelve a la medianoche. */
        long time = ctx.overworld().method_8532() % 24_000L;
        // The check runs on the time modulo 24 000. For example, 47 500 gives 23 500, which is
        // outside the window, so the clock is set to 18 000 again.
        if (time < 13_000L || time > 23_000L) {
            ctx.overworld().method_29199(MIDNIGHT);
        }
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        // rounds rises before any boost, so the first interval already applies one full
        // boostPercent (20 at default).
        rounds++;

        /* Los muertos salen de la lista antes de mirar el tope. */
        boosted.removeIf(monster -> !monster.method_5805());

        int touched = 0;
        for (class_3222 player : ctx.participants()) {
            // The cap is checked per player and again per monster, so the list never grows past
            // 600. Once it is full, monsters already tracked near players stop being raised too.
            if (boosted.size() >= TRACKED_CAP) {
                break;
            }
            List<class_1588> near = player.method_51469().method_18467(
                    class_1588.class, player.method_5829().method_1014(SEARCH_RADIUS));
            for (class_1588 monster : near) {
                // Monsters already tracked also pass through boost, which lifts their modifier to
                // the current total. Only those reported as new are added, so the list holds no
                // duplicates.
                if (boosted.size() < TRACKED_CAP && boost(monster)) {
                    boosted.add(monster);
                    touched++;
                }
            }
        }

        if (touched > 0) {
            // touched counts only monsters newly added this interval, not ones whose bonus was
            // merely raised.
            count(ctx, "boosted", touched);
            ModeFeedback.actionBarAll(ctx,
                    class_2561.method_43469(translationKey("stronger"), touched, totalBoost())
                            .method_27692(class_124.field_1064),
                    class_3417.field_15117, 0.7f);
        }
    }

    /**
     * Endurece a un monstruo cerca: más vida, más fuerza y un poco más de
     * rapidez. Devuelve cierto solo si es UNO NUEVO, para no contar dos veces
     * al que ya venía de antes.
     */
    private boolean boost(class_1588 monster) {
        var health = monster.method_5996(class_5134.field_23716);
        if (health == null) {
            return false;
        }

        // This must be read before apply, because after apply the modifier is always present.
        boolean isNew = !health.method_6196(MODIFIER_ID);

        /* Un único bono: nunca se apila, pero cada intervalo se reemplaza por
           uno más alto (rondas × porcentaje). */
        double factor = totalBoost() / 100.0;

        apply(health, factor);
        apply(monster.method_5996(class_5134.field_23721), factor);
        apply(monster.method_5996(class_5134.field_23719), factor * SPEED_SHARE);

        if (isNew) {
            // Only a newly tagged monster gets this refill. One already tracked keeps its current
            // value while its bonus rises.
            monster.method_6033(monster.method_6063());
        }
        return isNew;
    }

    /**
     * A monster lacking one of the three attributes simply gets fewer modifiers.
     */
    private static void apply(class_1324 attribute, double factor) {
        if (attribute == null) {
            return;
        }
        /* Con un id fijo: el bono reemplaza al anterior en lugar de sumarse. */
        attribute.method_55696(new class_1322(
                MODIFIER_ID, factor, class_1322.class_1323.field_6330));
    }

    private static void strip(class_1588 monster) {
        /* El mismo id está en los tres atributos: hay que quitarlo de cada uno. */
        for (class_6880<class_1320> attribute : List.of(
                class_5134.field_23716, class_5134.field_23721, class_5134.field_23719)) {
            class_1324 instance = monster.method_5996(attribute);
            if (instance != null) {
                instance.method_6200(MODIFIER_ID);
            }
        }
        /* El modificador manda en el tope; ya sin él, baja también la salud. */
        if (monster.method_6032() > monster.method_6063()) {
            monster.method_6033(monster.method_6063());
        }
    }

    /** Porcentaje de bono acumulado, con tope. */
    public int totalBoost() {
        // Example: 4 rounds × 20 = 80. 20 rounds × 20 = 400, which is capped to 300.
        return Math.min(rounds * boostPercent, MAX_TOTAL_BOOST_PERCENT);
    }

    /** Cuántos monstruos ha alcanzado la oscuridad en esta partida. */
    public int boostedCount() {
        /* Solo cuenta a los que siguen vivos: un muerto no está "tocado por la
           noche", aunque su nombre siga en la lista. */
        boosted.removeIf(monster -> !monster.method_5805());
        // Calling this also prunes the list, with the same removeIf that onInterval runs.
        return boosted.size();
    }
}
