package com.peldefen.chaoschallengemod.mixin.client;

import com.peldefen.chaoschallengemod.client.ClientPhantoms;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Untargetable players are passed over by the crosshair: the client's pick ray only stops at pickable entities, so
 * they can be neither hit nor interacted with.
 */
@Mixin(class_1309.class)
public abstract class PhantomsUntargetableMixin {

    @Inject(method = "isPickable", at = @At("HEAD"), cancellable = true)
    private void chaos$phantomsAreNotPicked(CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        // Only the client's copies: on a single-player game the server's entities share this class.
        if (self.method_37908().method_8608() && ClientPhantoms.isUntargetable(self.method_5667())) {
            cir.setReturnValue(false);
        }
    }
}
