package com.peldefen.chaoschallengemod.mixin.client;

import com.peldefen.chaoschallengemod.client.ClientSplitView;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Do not smooth the body you are watching through.
 *
 * <p>The followed body and rope entities settle onto the newest position in a single step;
 * every other entity keeps its normal interpolation.</p>
 */
@Mixin(class_1309.class)
public abstract class PartnerLerpMixin {

    /**
     * One step puts the entity directly on the newest received position.
     */
    private static final int CHAOS_FOLLOW_STEPS = 1;

    @ModifyVariable(method = "lerpTo", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private int chaos$followTheBodyWithoutSmoothing(int steps) {
        class_1297 self = (class_1297) (Object) this;
        // Only the followed body and rope-tagged entities are forced to one step. Every other
        // entity keeps the step count it was given.
        if (ClientSplitView.isFollowedBody(self) || self.method_5752().contains("chaos_rope")) {
            return CHAOS_FOLLOW_STEPS;
        }
        return steps;
    }
}
