// Stand-in for Architectury API's InteractionEvent: right clicks on blocks, items and entities.
package dev.architectury.event.events.common;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

public interface InteractionEvent {
    /** Fired when a player right-clicks a block; isFalse() cancels the use. */
    Event<RightClickBlock> RIGHT_CLICK_BLOCK = EventFactory.createEventResult(RightClickBlock.class);
    /** Fired when a player uses the item in a hand; an interrupting result replaces the use. */
    Event<RightClickItem> RIGHT_CLICK_ITEM = EventFactory.createCompoundEventResult(RightClickItem.class);
    /** Fired when a player right-clicks an entity; isFalse() cancels the interaction. */
    Event<InteractEntity> INTERACT_ENTITY = EventFactory.createEventResult(InteractEntity.class);

    interface RightClickBlock {
        EventResult click(class_1657 player, class_1268 hand, class_2338 pos, class_2350 face);
    }

    interface RightClickItem {
        CompoundEventResult<class_1799> click(class_1657 player, class_1268 hand);
    }

    interface InteractEntity {
        EventResult interact(class_1657 player, class_1297 entity, class_1268 hand);
    }
}
