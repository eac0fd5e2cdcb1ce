package com.peldefen.chaoschallengemod.mixin;

import com.peldefen.chaoschallengemod.challenge.ChallengeManager;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.modes.RotatingSharedInventoryMode;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Enforces the hotbar-ownership lock server-side.
 *
 * <p>Any click that affects a hotbar slot — a click on a hotbar slot of the player's own inventory,
 * or a {@code SWAP} with a hotbar number key — is intercepted here for non-owners.</p>
 */
@Mixin(class_1703.class)
public abstract class HotbarOwnerMixin {

    /** Number of hotbar slots (container slot indices 0–8). */
    private static final int HOTBAR_SIZE = 9;

    @Shadow
    public abstract void method_7623();

    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void chaos$lockHotbar(int slotId, int button, class_1713 clickType, class_1657 player, CallbackInfo ci) {
        // Only class_3222 players are checked. Anyone else, the current owner, or anyone while the
        // mode is off clicks normally.
        if (!(player instanceof class_3222 sp) || !locked(sp)) {
            return;
        }
        class_1703 self = (class_1703) (Object) this;
        // A swap click's button is the number key pressed. Buttons 0–8 reach a hotbar slot even
        // when slotId points at some other slot.
        boolean touchesHotbar = isHotbar(self, slotId, player)
                || (clickType == class_1713.field_7791 && button >= 0 && button < HOTBAR_SIZE);
        if (touchesHotbar) {
            ci.cancel();
            // Re-sync so the client does not show a moved/phantom item the server refused to grant.
            method_7623();
        }
    }

    /** True if {@code slotId} indexes a hotbar slot (container 0–8) belonging to {@code player}'s own inventory. */
    private static boolean isHotbar(class_1703 menu, int slotId, class_1657 player) {
        // Negative or too-large ids cannot index field_7761, so they count as not hotbar.
        if (slotId < 0 || slotId >= menu.field_7761.size()) {
            return false;
        }
        class_1735 slot = menu.field_7761.get(slotId);
        // The container index is compared, not slotId. The same hotbar slot has different slot ids
        // in different menus, and slots of other containers must not match.
        return slot.field_7871 == player.method_31548() && slot.method_34266() < HOTBAR_SIZE;
    }

    /** True while the shared-hotbar mode is active and {@code player} is not its current owner. */
    private static boolean locked(class_3222 player) {
        ChallengeManager manager = ChallengeManager.get();
        // Without a manager nothing is locked.
        if (manager == null) {
            return false;
        }
        // The first RotatingSharedInventoryMode found decides alone. If none is active, nobody is
        // locked.
        for (ChallengeMode mode : manager.activeModes()) {
            if (mode instanceof RotatingSharedInventoryMode hotbar) {
                return !hotbar.isOwner(player);
            }
        }
        return false;
    }
}
