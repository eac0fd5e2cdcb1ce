package com.peldefen.chaoschallengemod.mixin.client;

import com.peldefen.chaoschallengemod.client.ClientPlanted;

import net.minecraft.class_1297;
import net.minecraft.class_1313;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A planted local player does not move: no walking, falling or knockback between the ticks that pin it to its cell.
 */
@Mixin(class_1297.class)
public abstract class PlantedStaysPutMixin {

    @Inject(method = "move", at = @At("HEAD"), cancellable = true)
    private void chaos$plantedStaysPut(class_1313 type, class_243 movement, CallbackInfo ci) {
        if (ClientPlanted.isPlanted() && (Object) this == class_310.method_1551().field_1724) {
            ci.cancel();
        }
    }
}
