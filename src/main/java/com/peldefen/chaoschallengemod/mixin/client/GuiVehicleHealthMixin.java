package com.peldefen.chaoschallengemod.mixin.client;

import com.peldefen.chaoschallengemod.client.ClientSplitView;

import net.minecraft.class_1309;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps the HUD from treating the partner being ridden as a mount with a health bar.
 */
@Mixin(class_329.class)
public abstract class GuiVehicleHealthMixin {

    @Inject(method = "getPlayerVehicleWithHealth", at = @At("HEAD"), cancellable = true)
    private void chaos$partnerIsNotAMount(CallbackInfoReturnable<class_1309> cir) {
        // Null tells the HUD no vehicle with health is ridden, so no mount health bar appears.
        // Otherwise the normal lookup runs.
        if (ClientSplitView.ridingPartner()) {
            cir.setReturnValue(null);
        }
    }
}
