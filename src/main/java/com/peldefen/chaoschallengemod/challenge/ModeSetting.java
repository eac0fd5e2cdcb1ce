package com.peldefen.chaoschallengemod.challenge;

import com.peldefen.chaoschallengemod.ChaosConstants;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.class_2561;

/**
 * Ajuste numérico de un modo con rango, paso y unidad. Se engancha a valores vivos
 * del modo con un getter/setter.
 */
public record ModeSetting(
        String key,
        int min,
        int max,
        int step,
        String suffix,
        boolean toggle,
        IntSupplier getter,
        IntConsumer setter) {

    public static ModeSetting seconds(String key, int min, int max, int step, IntSupplier getter, IntConsumer setter) {
        return new ModeSetting(key, min, max, step, "s", false, getter, setter);
    }

    public static ModeSetting amount(String key, int min, int max, int step, IntSupplier getter, IntConsumer setter) {
        return new ModeSetting(key, min, max, step, "", false, getter, setter);
    }

    /** Interruptor 0/1: el valor solo vale "encendido" o no. */
    public static ModeSetting toggle(String key, IntSupplier getter, IntConsumer setter) {
        // The range is 0 to 1 with step 1. apply clamps any other value into it, so 5 becomes 1
        // and -2 becomes 0.
        return new ModeSetting(key, 0, 1, 1, "", true, getter, setter);
    }

    public int value() {
        return getter.getAsInt();
    }

    /** Aplica el valor recortado al rango permitido. */
    public void apply(int value) {
        // Example with min 1 and max 10: apply(15) sets 10 and apply(-3) sets 1. step is not
        // enforced here, so an off-step value within range passes unchanged. If min were above
        // max, the result would always be min.
        setter.accept(Math.max(min, Math.min(max, value)));
    }

    public class_2561 displayName(ChallengeMode mode) {
        return class_2561.method_43471(mode.translationKey("setting." + key));
    }

    /** Valor actual con su unidad. */
    public String formatted() {
        // A seconds(...) setting with value 30 gives "30s". amount and toggle settings have no
        // suffix.
        return value() + suffix;
    }

    /** Valor listo para mostrar en pantalla. Los toggles no llevan número: hablan claro. */
    public class_2561 valueText(int shown) {
        // Any nonzero shown value counts as on, not only 1.
        if (toggle) {
            return class_2561.method_43471(
                    ChaosConstants.guiKey(shown != 0 ? "toggle.on" : "toggle.off"));
        }
        return class_2561.method_43470(shown + suffix);
    }

    /** Clave de traducción de la explicación larga de un control. */
    public String descriptionKey(ChallengeMode mode) {
        return mode.translationKey("setting." + key + ".desc");
    }

    /** Clave de traducción del rótulo del panel de controles. */
    public static String settingsTitleKey() {
        return ChaosConstants.guiKey("settings.title");
    }
}
