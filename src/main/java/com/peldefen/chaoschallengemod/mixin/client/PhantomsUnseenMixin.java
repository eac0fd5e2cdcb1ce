/*
 * Makes shouldRender answer false for any entity that ClientPhantoms reports as hidden, so that
 * entity is not drawn; every other entity gets the game's own answer.
 */
package com.peldefen.chaoschallengemod.mixin.client;

import com.peldefen.chaoschallengemod.client.ClientPhantoms;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hidden players are not drawn: every entity renderer asks this before drawing an entity.
 */
@Mixin(class_1297.class)
public abstract class PhantomsUnseenMixin {

    @Inject(method = "shouldRender", at = @At("HEAD"), cancellable = true)
    private void chaos$phantomsAreNotDrawn(double cameraX, double cameraY, double cameraZ,
                                           CallbackInfoReturnable<Boolean> cir) {
        // Injected at the head and cancelled, so for a hidden entity the game's own check never
        // runs, whatever the camera coordinates.
        if (ClientPhantoms.isHidden(((class_1297) (Object) this).method_5667())) {
            cir.setReturnValue(false);
        }
    }
}
