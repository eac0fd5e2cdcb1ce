/*
 * Replaces a player's pose with the one ClientSplitView supplies, when it supplies one; otherwise
 * the game's pose is computed as usual.
 */
package com.peldefen.chaoschallengemod.mixin.client;

import com.peldefen.chaoschallengemod.client.ClientSplitView;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The split-view camera stands, crouches or swims as its body does.
 */
@Mixin(class_1297.class)
public abstract class SplitViewPoseMixin {

    @Inject(method = "getPose", at = @At("HEAD"), cancellable = true)
    private void chaos$cameraTakesBodyPose(CallbackInfoReturnable<class_4050> cir) {
        // Only players are checked; every other entity keeps the game's pose untouched.
        if ((Object) this instanceof class_1657 player) {
            class_4050 pose = ClientSplitView.cameraPose(player);
            // Null means no override for this player, so the original getPose result stands.
            if (pose != null) {
                cir.setReturnValue(pose);
            }
        }
    }
}
