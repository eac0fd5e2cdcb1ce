package com.peldefen.chaoschallengemod.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stops the server storing the rope entities we spawn: any entity carrying the rope tag answers
 * that it should not be saved with its chunk.
 */
@Mixin(class_1297.class)
public abstract class RopeIsNeverSavedMixin {

    @Inject(method = "shouldBeSaved", at = @At("HEAD"), cancellable = true)
    private void chaos$ourRopeIsNotWorldFurniture(CallbackInfoReturnable<Boolean> cir) {
        class_1297 self = (class_1297) (Object) this;
        // Matched by tag rather than by class.
        if (self.method_5752().contains("chaos_rope")) {
            // Tagged entities report false and stay out of chunk saves. Every other entity keeps
            // its normal answer.
            cir.setReturnValue(false);
        }
    }
}
