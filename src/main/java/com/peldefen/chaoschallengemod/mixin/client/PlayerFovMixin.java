package com.peldefen.chaoschallengemod.mixin.client;

import com.peldefen.chaoschallengemod.client.ClientSplitView;
import com.peldefen.chaoschallengemod.client.ClientTimeRate;

import net.minecraft.class_310;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Two things bend the camera here.
 *
 * <p>Split View: a viewing seat borrows the FOV modifier of the body it views through.</p>
 *
 * <p>Time Traverser: the local player's FOV widens or narrows with the current time-rate deviation.</p>
 */
@Mixin(class_742.class)
public abstract class PlayerFovMixin {

    @Inject(method = "getFieldOfViewModifier", at = @At("HEAD"), cancellable = true)
    private void chaos$cameraBorrowsBodyFov(CallbackInfoReturnable<Float> cir) {
        // Null means this entity borrows nothing, and the normal modifier is computed.
        class_742 body = ClientSplitView.cameraFovSource((class_742) (Object) this);
        if (body != null) {
            cir.setReturnValue(body.method_3118());
        }
    }

    /**
     * When the HEAD handler sets a borrowed value, the method returns there and this handler is
     * skipped for that call.
     */
    @Inject(method = "getFieldOfViewModifier", at = @At("RETURN"), cancellable = true)
    private void chaos$timeRateBendsTheView(CallbackInfoReturnable<Float> cir) {
        // Only the local player's own view bends. Other rendered players keep their modifier.
        if (!ClientTimeRate.active() || (Object) this != class_310.method_1551().field_1724) return;
        // Applied last, on the already computed result.
        cir.setReturnValue(cir.getReturnValueF() * (1.0f + ClientTimeRate.deviation() * 0.25f));
    }
}
