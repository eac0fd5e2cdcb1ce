package com.peldefen.chaoschallengemod.mixin.client;

import com.peldefen.chaoschallengemod.client.input.ClientControlLock;

import net.minecraft.class_304;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A locked key does nothing: it reads as not held and as never pressed, for movement (held keys) and for actions
 * (presses) alike.
 */
@Mixin(class_304.class)
public abstract class LockedKeysMixin {

    @Inject(method = "isDown", at = @At("HEAD"), cancellable = true)
    private void chaos$lockedIsNotHeld(CallbackInfoReturnable<Boolean> cir) {
        if (ClientControlLock.isBlocked((class_304) (Object) this)) {
            cir.setReturnValue(false);
        }
    }

    /** At the return: the press is used up all the same, so none is left to fire once the key is unlocked. */
    @Inject(method = "consumeClick", at = @At("RETURN"), cancellable = true)
    private void chaos$lockedIsNotPressed(CallbackInfoReturnable<Boolean> cir) {
        if (ClientControlLock.isBlocked((class_304) (Object) this)) {
            cir.setReturnValue(false);
        }
    }
}
