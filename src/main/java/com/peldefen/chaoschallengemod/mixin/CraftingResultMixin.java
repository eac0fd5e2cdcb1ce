package com.peldefen.chaoschallengemod.mixin;

import com.peldefen.chaoschallengemod.challenge.loot.CraftingRewrite;
import com.peldefen.chaoschallengemod.challenge.recipe.BannedRecipes;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1714;
import net.minecraft.class_1731;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_8566;
import net.minecraft.class_8786;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The result a crafting grid shows (table or inventory), as the server has just set it: emptied when the recipe that
 * made it is banned for this player, otherwise handed to the modes that rewrite crafting results.
 */
@Mixin(class_1714.class)
public abstract class CraftingResultMixin {

    @Inject(method = "slotChangedCraftingGrid", at = @At("TAIL"))
    private static void chaos$bannedOrRewritten(class_1703 menu, class_1937 world, class_1657 player, class_8566 grid,
                                                class_1731 result, @Nullable class_8786<?> recipe, CallbackInfo ci) {
        class_1799 made = result.method_5438(0);
        if (world.method_8608() || made.method_7960()) {
            return;
        }
        // The recipe that made it is the one the result slot last remembered.
        class_8786<?> used = result.method_7663();
        BannedRecipes.asking(player);
        boolean banned = used != null && BannedRecipes.isBanned(used.comp_1932());
        BannedRecipes.asking(null);
        class_1799 shown = banned ? class_1799.field_8037 : CraftingRewrite.rewrite(player, made);
        if (shown != made) {
            result.method_5447(0, shown);
        }
    }
}
