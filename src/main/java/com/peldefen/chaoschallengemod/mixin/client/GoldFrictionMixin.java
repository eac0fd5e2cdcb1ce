package com.peldefen.chaoschallengemod.mixin.client;

import com.peldefen.chaoschallengemod.challenge.modes.ChaosModes;
import com.peldefen.chaoschallengemod.client.ClientModeState;

import net.minecraft.class_2246;
import net.minecraft.class_2248;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes gold blocks slippery on the client while the Midas Touch mode is active.
 */
@Mixin(class_2248.class)
public abstract class GoldFrictionMixin {

    /** Near full slide, not exact zero. */
    private static final float CHAOS_GOLD_FRICTION = 0.98F;

    @Inject(method = "getFriction", at = @At("HEAD"), cancellable = true)
    private void chaos$goldSlips(CallbackInfoReturnable<Float> cir) {
        // Only the single block instance field_10205 changes, and only while the client thinks
        // Midas Touch is active. All other blocks keep their own friction.
        if ((Object) this == class_2246.field_10205
                && ClientModeState.isActive(ChaosModes.MIDAS_TOUCH.id())) {
            cir.setReturnValue(CHAOS_GOLD_FRICTION);
        }
    }
}
