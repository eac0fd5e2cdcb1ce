// Stand-in for Minecraft 1.21.1's ServerPlayerInteractionManager (class_3225): only the members this mod calls.
package net.minecraft;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.InteractionEvent;

/**
 * The player's game mode and what the player does to blocks and items. The readable methods are the driver: each does
 * what the game does for that click, firing the Architectury event the game fires.
 */
public class class_3225 {
    private final class_3222 player;
    private class_1934 gameMode = class_1934.field_9215;
    private class_1934 previousGameMode;

    public class_3225(class_3222 player) {
        this.player = player;
    }

    public class_1934 method_14257() { return gameMode; }

    /** ServerPlayerInteractionManager.getPreviousGameMode. */
    public class_1934 method_30119() { return previousGameMode; }

    /** ServerPlayerInteractionManager.changeGameMode: false when already in that mode. */
    public boolean method_14261(class_1934 mode) {
        if (mode == gameMode) return false;
        previousGameMode = gameMode;
        gameMode = mode;
        class_1656 abilities = player.method_31549();
        boolean creative = mode == class_1934.field_9220;
        boolean spectator = mode == class_1934.field_9219;
        abilities.field_7477 = creative;
        abilities.field_7478 = creative || spectator;
        abilities.field_7480 = creative || spectator;
        abilities.field_7479 = spectator || creative && abilities.field_7479;
        return true;
    }

    private boolean survivalLike() {
        return gameMode == class_1934.field_9215 || gameMode == class_1934.field_9216;
    }

    /**
     * tryBreakBlock: spectators and adventure players cannot; BlockEvent.BREAK may refuse; the block is removed and,
     * outside creative and when the held tool can harvest it, its drops are spawned. True when the block was broken.
     */
    public boolean breakBlock(class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return false;
        if (gameMode == class_1934.field_9219 || gameMode == class_1934.field_9216) return false;
        if (!player.method_7337() && state.method_26214(world, pos) < 0.0F) return false;
        if (BlockEvent.BREAK.invoker().breakBlock(world, pos, state, player, null).isFalse()) return false;
        class_2586 blockEntity = world.method_8321(pos);
        class_1799 tool = player.method_6047();
        boolean harvest = !player.method_7337() && (!state.isToolRequired() || tool.method_7951(state));
        java.util.List<class_1799> drops = harvest ? class_2248.method_9609(state, world, pos, blockEntity, player, tool)
                : java.util.List.of();
        if (!world.method_8650(pos, false)) return false;
        for (class_1799 drop : drops) class_2248.method_9577(world, pos, drop);
        player.method_7322(0.005F);
        return true;
    }

    /**
     * Places a block as the player: BlockEvent.PLACE may refuse; the state is set and, outside creative, one item of
     * that block is taken from the main hand when it holds it. True when placed.
     */
    public boolean placeBlock(class_2338 pos, class_2680 state) {
        class_3218 world = player.method_51469();
        if (gameMode == class_1934.field_9219 || gameMode == class_1934.field_9216) return false;
        if (!world.method_8320(pos).method_45474()) return false;
        if (BlockEvent.PLACE.invoker().placeBlock(world, pos, state, player).isFalse()) return false;
        if (!world.method_8652(pos, state, 3)) return false;
        class_1799 hand = player.method_6047();
        if (!player.method_7337() && !hand.method_7960() && hand.method_31574(state.method_26204().method_8389())) {
            hand.method_7934(1);
        }
        return true;
    }

    /** Right-clicks the block with the main hand, on its top face: RIGHT_CLICK_BLOCK may refuse. True when not refused. */
    public boolean useBlock(class_2338 pos) {
        if (gameMode == class_1934.field_9219) return false;
        return !InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(player, class_1268.field_5808, pos, class_2350.field_11036).isFalse();
    }

    /**
     * Uses the main-hand item: RIGHT_CLICK_ITEM may refuse (false) or replace the held stack with the one it returns
     * (as Fabric's interactItem hook: only a stack other than the one held when the use began goes into the hand).
     * True when not refused.
     */
    public boolean useItem() {
        if (gameMode == class_1934.field_9219) return false;
        class_1799 held = player.method_6047();
        if (player.method_7357().method_7904(held.method_7909())) return false;
        CompoundEventResult<class_1799> result = InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(player, class_1268.field_5808);
        if (result.isFalse()) return false;
        if (result.interruptsFurtherEvaluation() && result.object() != null && result.object() != held) {
            player.method_6122(class_1268.field_5808, result.object());
        }
        return true;
    }
}
