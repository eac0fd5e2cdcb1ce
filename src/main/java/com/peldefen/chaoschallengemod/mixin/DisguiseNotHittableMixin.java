package com.peldefen.chaoschallengemod.mixin;

import java.util.Set;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes prop-hunt disguises and rope entities unpickable, so they do not block hits aimed
 * through them.
 */
@Mixin(class_1309.class)
public abstract class DisguiseNotHittableMixin {

    @Inject(method = "isPickable", at = @At("HEAD"), cancellable = true)
    private void chaos$disguisesDoNotStopHits(CallbackInfoReturnable<Boolean> cir) {
        Set<String> tags = ((class_1309) (Object) this).method_5752();
        // Either tag alone is enough. For entities with neither tag the callback is left
        // untouched, so the normal answer stands.
        if (tags.contains("chaos_prop_hunt") || tags.contains("chaos_rope")) {
            cir.setReturnValue(false);
        }
    }
}
