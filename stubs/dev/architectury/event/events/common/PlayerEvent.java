// Stand-in for Architectury API's PlayerEvent: only the player events this mod listens to.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public interface PlayerEvent {
    /** Fired when a player has joined the server. */
    Event<PlayerJoin> PLAYER_JOIN = EventFactory.createLoop(PlayerJoin.class);
    /** Fired when a player leaves the server (before removal). */
    Event<PlayerQuit> PLAYER_QUIT = EventFactory.createLoop(PlayerQuit.class);
    /** Fired after a player respawned, with the new player entity. */
    Event<PlayerRespawn> PLAYER_RESPAWN = EventFactory.createLoop(PlayerRespawn.class);
    /** Fired when a player takes a crafted item out of a crafting result slot. */
    Event<CraftItem> CRAFT_ITEM = EventFactory.createLoop(CraftItem.class);
    /** Fired before a player picks up an item entity; isFalse() cancels the pickup. */
    Event<PickupItemPredicate> PICKUP_ITEM_PRE = EventFactory.createEventResult(PickupItemPredicate.class);
    /** Fired when a player drops an item entity; isFalse() cancels the drop. */
    Event<DropItem> DROP_ITEM = EventFactory.createEventResult(DropItem.class);

    interface PlayerJoin {
        void join(class_3222 player);
    }

    interface PlayerQuit {
        void quit(class_3222 player);
    }

    interface PlayerRespawn {
        void respawn(class_3222 newPlayer, boolean conqueredEnd, class_1297.class_5529 removalReason);
    }

    interface CraftItem {
        void craft(class_1657 player, class_1799 constructed, class_1263 inventory);
    }

    interface PickupItemPredicate {
        EventResult canPickup(class_1657 player, class_1542 entity, class_1799 stack);
    }

    interface DropItem {
        EventResult drop(class_1657 player, class_1542 entity);
    }
}
