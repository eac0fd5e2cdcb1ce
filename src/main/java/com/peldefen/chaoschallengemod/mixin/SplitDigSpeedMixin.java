package com.peldefen.chaoschallengemod.mixin;

import com.peldefen.chaoschallengemod.challenge.util.SplitCamera;

import net.minecraft.class_1657;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Split Mode in the Fabric build: a player in a split who is off the ground mines at ground speed, the game's
 * airborne penalty multiplied back (the NeoForge build does this in SplitDigSpeed). Both sides compute break speed.
 */
@Mixin(class_1657.class)
public abstract class SplitDigSpeedMixin {

    @Inject(method = "getDestroySpeed", at = @At("RETURN"), cancellable = true)
    private void chaos$splitDigsAtGroundSpeed(class_2680 state, CallbackInfoReturnable<Float> cir) {
        class_1657 player = (class_1657) (Object) this;
        if (!player.method_24828() && SplitCamera.inSplit(player)) {
            cir.setReturnValue(cir.getReturnValueF() * 5.0F);
        }
    }
}
