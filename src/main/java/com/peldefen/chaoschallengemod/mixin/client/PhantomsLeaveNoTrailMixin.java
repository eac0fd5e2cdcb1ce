/*
 * Hides the sprint dust of any entity that ClientPhantoms reports as hidden, by answering false to
 * the sprint-particle check before the game's own test runs.
 */
package com.peldefen.chaoschallengemod.mixin.client;

import com.peldefen.chaoschallengemod.client.ClientPhantoms;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stops hidden players from leaving a trail of sprint particles.
 */
@Mixin(class_1297.class)
public abstract class PhantomsLeaveNoTrailMixin {

    /**
     * Entities that are not hidden fall through to the normal particle rule unchanged.
     */
    @Inject(method = "canSpawnSprintParticle", at = @At("HEAD"), cancellable = true)
    private void chaos$phantomsLeaveNoDust(CallbackInfoReturnable<Boolean> cir) {
        if (ClientPhantoms.isHidden(((class_1297) (Object) this).method_5667())) {
            // Setting the return value also cancels the call.
            cir.setReturnValue(false);
        }
    }
}
