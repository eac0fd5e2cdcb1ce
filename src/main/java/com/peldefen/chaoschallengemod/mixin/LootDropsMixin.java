package com.peldefen.chaoschallengemod.mixin;

import com.peldefen.chaoschallengemod.challenge.loot.LootHooks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_47;
import net.minecraft.class_52;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the active modes rewrite loot before it drops: block drops and mob drops both roll through this method.
 * The rolled stacks are gathered, rewritten, then split and passed on as the game would.
 */
@Mixin(class_52.class)
public abstract class LootDropsMixin {

    @Shadow
    public abstract void method_320(class_47 context, Consumer<class_1799> output);

    @Inject(method = "getRandomItems", at = @At("HEAD"), cancellable = true)
    private void chaos$rewriteLoot(class_47 context, Consumer<class_1799> output, CallbackInfo ci) {
        if (LootHooks.isEmpty()) {
            return;
        }
        List<class_1799> drops = new ArrayList<>();
        method_320(context, drops::add);
        LootHooks.rewrite(drops, context);
        drops.forEach(class_52.method_332(context.method_299(), output));
        ci.cancel();
    }
}
