package com.peldefen.chaoschallengemod.mixin.client;

import com.peldefen.chaoschallengemod.client.ClientSplitView;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Once a frame, just before the camera takes its place from the player: the split-view roles copy from their partner
 * (the body its partner's look, the camera the body's position), so this very frame is drawn from there.
 */
@Mixin(class_4184.class)
public abstract class SplitViewFrameMixin {

    @Inject(method = "setup", at = @At("HEAD"))
    private void chaos$splitViewFollowsPartner(class_1922 area, class_1297 focused, boolean thirdPerson,
                                               boolean inverseView, float partialTick, CallbackInfo ci) {
        ClientSplitView.applyPerFrame(partialTick);
    }
}
