// Stand-in for Architectury API's BlockEvent: block break and place.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import dev.architectury.utils.value.IntValue;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public interface BlockEvent {
    /** Fired before a player breaks a block (state = the block being broken); isFalse() cancels the break. */
    Event<Break> BREAK = EventFactory.createEventResult(Break.class);
    /** Fired when an entity (may be null) places a block (state = the placed block); isFalse() cancels. */
    Event<Place> PLACE = EventFactory.createEventResult(Place.class);

    interface Break {
        /** xp is null on Fabric. */
        EventResult breakBlock(class_1937 level, class_2338 pos, class_2680 state, class_3222 player, IntValue xp);
    }

    interface Place {
        EventResult placeBlock(class_1937 level, class_2338 pos, class_2680 state, class_1297 placer);
    }
}
