package com.peldefen.chaoschallengemod.mixin;

import com.peldefen.chaoschallengemod.challenge.loot.LootHooks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_47;
import net.minecraft.class_52;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the active modes rewrite loot before it drops. Every roll passes through this method: block drops through
 * generateLoot(LootContext, Consumer), mob drops through generateLoot(LootContextParameterSet, long, Consumer).
 * The rolled stacks are gathered by rolling again behind a guard (so that roll, and a table nested in it, passes
 * straight through), rewritten, then handed to the caller's consumer, which splits them as the game would.
 */
@Mixin(class_52.class)
public abstract class LootDropsMixin {

    private static boolean chaos$gathering;

    @Inject(method = "getRandomItemsRaw", at = @At("HEAD"), cancellable = true)
    private void chaos$rewriteLoot(class_47 context, Consumer<class_1799> output, CallbackInfo ci) {
        chaos$rewrite((class_52) (Object) this, context, output, ci);
    }

    private static void chaos$rewrite(class_52 table, class_47 context, Consumer<class_1799> output, CallbackInfo ci) {
        if (chaos$gathering || LootHooks.isEmpty()) {
            return;
        }
        List<class_1799> drops = new ArrayList<>();
        chaos$gathering = true;
        try {
            table.method_328(context, drops::add);
        } finally {
            chaos$gathering = false;
        }
        LootHooks.rewrite(drops, context);
        drops.forEach(output);
        ci.cancel();
    }
}
